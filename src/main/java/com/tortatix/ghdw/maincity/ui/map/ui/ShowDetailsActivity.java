/*
 * Shows a titled, scrollable list of strings handed over in the launching Intent. startAction
 * stores the title and list under the keys "title" and "loadDatas", and initView reads them back
 * by the same keys, so the two must change together. initView also pads the top by the status bar
 * height, enables swipe-back and wires the back arrow. A zero result code from a screen started
 * here closes this one too.
 */
package com.tortatix.ghdw.maincity.ui.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.ShowDatailsAdapter;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.ShowDetailContract;
import com.tortatix.ghdw.maincity.ui.map.mvp.model.ShowDetailModel;
import com.tortatix.ghdw.maincity.ui.map.mvp.presenter.ShowDetailPresenter;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.ArrayList;

public class ShowDetailsActivity extends BaseActivity<ShowDetailPresenter, ShowDetailModel> implements ShowDetailContract.View {
    private View mStatusBar;
    private RelativeLayout mRlTitleBar;
    private ImageView mIvBack;
    private TextView mTvName;
    private RecyclerView mRecyclerview;
    private ArrayList<String> loadData;

    /**
     * Starts this screen with the given title and strings; when isAnimate is true the calling
     * activity is finished right after launch, so pressing back does not return to it.
     */
    public static void startAction(FragmentActivity activity, boolean isAnimate, String title, ArrayList<String> loadDatas) {
        Intent intent = new Intent(activity, ShowDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("loadDatas", loadDatas);
        activity.startActivity(intent);
        if (isAnimate) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_datails;
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvName = findViewById(R.id.tv_name);
        mRecyclerview = findViewById(R.id.recyclerview);
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        ZXSwipeBackHelper.onCreate(this).setSwipeRelateEnable(true).setSwipeBackEnable(true);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A spacer view is sized to the status bar height so the title bar sits below the status
        // bar area.
        linearParams.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(linearParams);

        // getStringArrayListExtra yields null when the launcher supplied no list, and that value
        // is passed straight to the adapter.
        loadData= getIntent().getStringArrayListExtra("loadDatas");

        mTvName.setText(getIntent().getStringExtra("title"));
        // Fixed size lets RecyclerView skip re-measuring itself when items change; this class
        // hands the list over once and never swaps it.
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        //设置适配器
        ShowDatailsAdapter adapter = new ShowDatailsAdapter(loadData);
        mRecyclerview.setAdapter(adapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the back arrow and the system back key take the
                // same path.
                ShowDetailsActivity.this.onBackPressed();
            }
        });
    }

    // A result code of 0 from the started screen closes this one as well
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
