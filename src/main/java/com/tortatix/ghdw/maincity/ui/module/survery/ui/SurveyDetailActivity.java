/*
 * Shows one survey handed over by the list screen: its description, a three-column grid of its
 * photos and a list of its audio recordings. In initView the bean's files are split by type into
 * photoPaths and recordPaths, each given the storage prefix, and these two lists feed the two
 * adapters. The presenter is then asked to download the recordings for playback, and any section
 * without files is hidden. Tapping the photo grid opens a read-only gallery at the tapped picture,
 * and onDestroy releases the record adapter's player.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.func.adapter.SurveyFileAdapter;
import com.tortatix.ghdw.maincity.ui.module.survery.func.adapter.SurveyRecordAdapter;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveyDetailContract;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.model.SurveyDetailModel;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.presenter.SurveyDetailPresenter;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;
import com.zx.zxutils.util.ZXRecordUtil;
import com.zx.zxutils.util.ZXScreenUtil;
import com.zx.zxutils.views.SwipeBack.ZXSwipeBackHelper;

import java.util.ArrayList;

//探勘详情Activity

public class SurveyDetailActivity extends BaseActivity<SurveyDetailPresenter, SurveyDetailModel> implements SurveyDetailContract.View {

    /**
     * The bean travels as a Serializable extra under the key "dataBean", the same key that
     * initView reads back.
     */
    public static void startAction(Activity activity, boolean isFinish, SurveyInfoEntity.ListBean bean) {
        Intent intent = new Intent(activity, SurveyDetailActivity.class);
        intent.putExtra("dataBean", bean);
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    private View mStatusBar;
    private ImageView mIvTitleBack;
    private TextView mTvSurveyDes;
    private LinearLayout mLlRecordMedia;
    private RecyclerView mRvSurveyRecord;
    private LinearLayout mLlRecordImg;
    private RecyclerView mRvSurveyDetailFile;

    private ArrayList<String> photoPaths = new ArrayList<>();   //图片 URL 集合
    private ArrayList<String> recordPaths = new ArrayList<>();  //录音 URL 集合

    private SurveyRecordAdapter recordAdapter;                  //录音 播放
    /**
     * Built when the activity object is constructed, before onCreate runs.
     */
    private ZXRecordUtil recordUtil = new ZXRecordUtil(this);

    private SurveyFileAdapter mSurveyFileAdapter;               //图片查看

    /**
     * Holds the first non-empty point value among the survey's files; later non-empty values are
     * ignored.
     */
    private String mPoint;

    /**
     * Being static, this holds the survey most recently opened on this screen; initView overwrites
     * it on each start.
     */
    private static SurveyInfoEntity.ListBean dataBean;


//=======================================Activity 框架代码=======================================


    @Override
    public int getLayoutId() {
        return R.layout.activity_survey_detail;
    }

    @Override
    protected void initFindViewByIdView() {
        mStatusBar = findViewById(R.id.status_bar);
        mIvTitleBack = findViewById(R.id.iv_title_back);
        mTvSurveyDes = findViewById(R.id.tv_survey_des);
        mLlRecordMedia = findViewById(R.id.ll_record_media);
        mRvSurveyRecord = findViewById(R.id.rv_survey_record);
        mLlRecordImg = findViewById(R.id.ll_record_img);
        mRvSurveyDetailFile = findViewById(R.id.rv_survey_detail_file);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = ZXScreenUtil.getStatusHeight();
        mStatusBar.setLayoutParams(lp);

        //布局滑动返回监听
        ZXSwipeBackHelper.onCreate(this).setSwipeBackEnable(true).setSwipeRelateEnable(true);

        //获取传递过来的 mDataBean 值
        dataBean = (SurveyInfoEntity.ListBean) getIntent().getSerializableExtra("dataBean");
        // Reads the bean sent by startAction. The loop below needs getFiles() and every file's
        // getPoint() to be non-null.
        mTvSurveyDes.setText(dataBean.getDescript());

        //遍历传递过来的 Point 值判断不为空，获取录音和图片的路径方法值
        for (int i = 0; i < dataBean.getFiles().size(); i++) {
            // Only the first file with a non-empty point sets mPoint. For example, points "", "A",
            // "B" give mPoint "A".
            if (dataBean.getFiles().get(i).getPoint().length() > 0) {
                if (mPoint == null) {
                    mPoint = dataBean.getFiles().get(i).getPoint();
                }
            }

            //类型为 2 时是录音，否则是图片
            if (dataBean.getFiles().get(i).getType() == 2) {
                // Both lists keep the files' order, and any type other than 2 lands in the photo
                // list.
                recordPaths.add("http://files.example/storage" + dataBean.getFiles().get(i).getPath());
            } else {
                photoPaths.add("http://files.example/storage" + dataBean.getFiles().get(i).getPath());
            }
        }

        //图片RecyclerView
        mSurveyFileAdapter = new SurveyFileAdapter(photoPaths);
        mRvSurveyDetailFile.setAdapter(mSurveyFileAdapter);
        // Three photos per row.
        mRvSurveyDetailFile.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The grid and the gallery both read photoPaths, so the tapped grid position is also the
        // gallery index. The gallery is view-only: checkable is false, and its result and cancel
        // callbacks do nothing.
        mSurveyFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // 预览图片
                Album.gallery(mContext)
                        .widget(Widget.newLightBuilder(mContext).title("踏勘").build())
                        .currentPosition(position)
                        .checkedList(photoPaths)
                        .checkable(false)
                        .onResult(new Action<ArrayList<String>>() {
                            @Override
                            public void onAction(ArrayList<String> result) {
                            }
                        }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {
                    }
                }).start();
            }
        });

        recordAdapter = new SurveyRecordAdapter(this, recordPaths);
        mRvSurveyRecord.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter.hasLoadMore = false;
        mRvSurveyRecord.setAdapter(recordAdapter);
        //下载录音以供播放
        mPresenter.downloadRecord(recordPaths);


        // A section is hidden only when it has no files. Its adapter was still attached above,
        // with an empty list.
        if (recordPaths.size() == 0) {
            mLlRecordMedia.setVisibility(View.GONE);
        }

        if (photoPaths.size() == 0) {
            mLlRecordImg.setVisibility(View.GONE);
        }


        mIvTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recordAdapter stays null if initView never reached the line that creates it, for example
        // when reading the extra threw an exception.
        if (recordAdapter != null) {
            recordAdapter.releasePlayer();
        }
    }

}
