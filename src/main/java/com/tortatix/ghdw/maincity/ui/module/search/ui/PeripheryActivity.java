/*
 * Lets the user choose a keyword for a nearby search and returns it to the screen that opened this
 * one, together with the coordinate that screen passed in. startAction stores the LatLng under
 * "latlng" and starts this activity for a result with request code 1. initView reads the
 * coordinate back, wires the list and input listeners, and then asks the presenter for the
 * suggested items. onHotAroundResult fills the list. doResult is reached from a tapped item or
 * from the keyboard's search action; it sends back the text and the coordinate with result code
 * 1001 and closes the screen.
 */
package com.tortatix.ghdw.maincity.ui.module.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.ui.module.search.bean.PeripheryBean;
import com.tortatix.ghdw.maincity.ui.module.search.func.adapter.PeripheryAdapter;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.contract.PeripheryContract;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.model.PeripheryModel;
import com.tortatix.ghdw.maincity.ui.module.search.mvp.presenter.PeripheryPresenter;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;
import com.zxmap.zxmapsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * @news 周边搜索
 */
public class PeripheryActivity extends BaseActivity<PeripheryPresenter, PeripheryModel> implements PeripheryContract.View {
	private View	 mStatusBar;
	private ImageView				mIvTitleBack;
	private ImageView				mIvSearchIcon;
	private EditText				mEtSearchText;
	private RecyclerView			mRvPeripheryList;

	/**
	 * The adapter wraps this same list instance, so the list is only ever changed in place and
	 * never reassigned.
	 */
	private List<PeripheryBean> peripheryBeans = new ArrayList<>();
	private PeripheryAdapter peripheryAdapter;
	private LatLng latLng;

	/**
	 * When isFinish is true, the calling activity is finished right after this one is launched.
	 */
	public static void startAction(Activity context, boolean isFinish, LatLng latLng) {
		Intent intent = new Intent(context, PeripheryActivity.class);
		intent.putExtra("latlng", latLng);
		context.startActivityForResult(intent, 1);
		if(isFinish){
			context.finish();
		}
	}

	@Override
	protected void initFindViewByIdView() {
		mStatusBar = findViewById(R.id.status_bar);
		mIvTitleBack = findViewById(R.id.iv_title_back);
		mIvSearchIcon = findViewById(R.id.iv_search_icon);
		mEtSearchText = findViewById(R.id.et_search_text);
		mRvPeripheryList = findViewById(R.id.rv_periphery_list);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		ZXSwipeBackHelper.onCreate(this)
				.setSwipeBackEnable(true)
				.setSwipeRelateEnable(true);

		// Read back under the same "latlng" key that startAction writes, and passed unchanged to
		// the caller in doResult.
		latLng = (LatLng) getIntent().getExtras().get("latlng");

		LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sizes the placeholder view to the system status bar height so the title row sits below
		// the status bar.
		statusBarParams.height = ZXScreenUtil.getStatusHeight();
		mStatusBar.setLayoutParams(statusBarParams);

		mRvPeripheryList.setLayoutManager(new LinearLayoutManager(this));
		peripheryAdapter = new PeripheryAdapter(peripheryBeans);
		mRvPeripheryList.setAdapter(peripheryAdapter);

		// A tapped item's text is returned exactly as the adapter supplies it, without the
		// trimming applied to typed text.
		peripheryAdapter.setHotItemClickListener(hotAroundTitle ->{
            doResult(hotAroundTitle);
        });

		// Only the keyboard's search action is consumed; other actions return false and keep their
		// default handling. A blank entry trims to "" and is still returned.
		mEtSearchText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				doResult(mEtSearchText.getText().toString().trim());
				return true;
			}
			return false;
		});

		mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		// The request is issued after the adapter is attached, so the list is ready when
		// onHotAroundResult fills it.
		mPresenter.getHotAround(ApiParamUtil.getHotAround());
	}

	/**
	 * The caller tells this result apart by code 1001 and reads the "peripheryText" and "latlng"
	 * extras.
	 */
	private void doResult(String name) {
		Intent intent = new Intent();
		intent.putExtra("peripheryText", name);
		intent.putExtra("latlng", latLng);
		setResult(1001,intent);
		finish();
	}

	@Override
	public void onHotAroundResult(List<PeripheryBean> list) {
		// Clears and refills the shared list rather than replacing it, because the adapter holds
		// that same reference.
		peripheryBeans.clear();
		peripheryBeans.addAll(list);
		peripheryAdapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_periphery;
	}
}
