/*
 * Shows a scenic entry's images in a swipeable pager, with a horizontal strip of thumbnails below,
 * both built from the HtmlBean passed in through the intent. initView wires the views, then
 * initViewPager fills the shared fragment and thumbnail lists and notifies both adapters. The
 * pager and the strip stay in step through the paths entries, whose boolean value marks the one
 * selected thumbnail; scrolling the pager or tapping a thumbnail rewrites those flags. The page
 * closes with result code 1 from the system back key or the change label, or with RESULT_CANCELED
 * from the back arrow.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.component_library.base.BaseActivity;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.map.bean.ScenicImgBean;
import com.tortatix.ghdw.maincity.ui.map.func.adapter.ThunmnailAdapter;
import com.tortatix.ghdw.maincity.ui.module.overall.bean.HtmlBean;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ShowImgsContract;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.model.ShowImgsModel;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.presenter.ShowImgsPresenter;
import com.zx.zxutils.entity.KeyValueEntity;
import com.zx.zxutils.other.ZXItemClickSupport;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 查看图片的页面   展示方式--->可左右滑动，有缩略图下方呈现
 */
public class ShowImgsActivity extends BaseActivity<ShowImgsPresenter, ShowImgsModel> implements ShowImgsContract.View {


    /**
     * Thumbnail entries, one per page in page order: the key is the thumbnail image address and
     * the value is true only for the page now shown.
     */
    private List<KeyValueEntity> paths = new ArrayList<>();
    /**
     * Pager pages; the pager adapter holds this same list object, so adding here and then
     * notifying that adapter changes the pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyViewPagerAdater myViewPagerAdater;
    private ViewPager mVpImgs;
    private ImageView mIvAlbumBack;
    private TextView mTvAlbumChange;
    private ImageView mIvImgLeft;
    private ImageView mIvImgRight;
    private RecyclerView mRvAlbumThumbnail;
    private ThunmnailAdapter thunmnailAdapter;
    private HtmlBean htmlBean;

    /**
     * 跳转到查看图片的页面
     *
     * @param activity
     * @param closeCurrent 是否关闭当前页面
     * @param htmlBean
     */
    public static void startAction(Activity activity, boolean closeCurrent, HtmlBean htmlBean) {
        Intent intent = new Intent(activity, ShowImgsActivity.class);
        intent.putExtra("htmlBean", htmlBean);
        // Started for a result with request code 0, so the caller's onActivityResult gets 1 when
        // the change label or the system back key closed this page, and RESULT_CANCELED for the
        // back arrow.
        activity.startActivityForResult(intent, 0);
        if (closeCurrent) activity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_imgs;
    }

    @Override
    public void onImgsResult(List<ScenicImgBean> imgs) {

    }

    @Override
    protected void initFindViewByIdView() {
        mVpImgs = (ViewPager) findViewById(R.id.vp_imgs);
        mIvAlbumBack = (ImageView) findViewById(R.id.iv_album_back);
        mTvAlbumChange = (TextView) findViewById(R.id.tv_album_change);
        mIvImgLeft = (ImageView) findViewById(R.id.iv_img_left);
        mIvImgRight = (ImageView) findViewById(R.id.iv_img_right);
        mRvAlbumThumbnail = (RecyclerView) findViewById(R.id.rv_album_thumbnail);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Expects the htmlBean extra written by startAction, holding a non-null scenic bean.
        htmlBean = (HtmlBean) getIntent().getSerializableExtra("htmlBean");
        // The change label is offered only when getMs720Server returns a value.
        if (htmlBean.getScenicBean().getMs720Server() == null)
            mTvAlbumChange.setVisibility(View.GONE);
        myViewPagerAdater = new MyViewPagerAdater(getSupportFragmentManager(), fragments);
        mVpImgs.setAdapter(myViewPagerAdater);
        mVpImgs.setOffscreenPageLimit(20);//设置缓存的界面，可以使界面快速显示出来
        mRvAlbumThumbnail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thunmnailAdapter = new ThunmnailAdapter(paths, this);
        mRvAlbumThumbnail.setAdapter(thunmnailAdapter);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRvAlbumThumbnail);
        // Each scroll change of the pager, including mid-swipe, re-marks the selected thumbnail
        // from getCurrentItem, scrolls the strip to it and redraws every thumbnail; for example,
        // on current item 2 of 4 pages the flags become false, false, true, false.
        mVpImgs.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                for (int j = 0; j < paths.size(); j++) {
                    paths.get(j).setValue(j == mVpImgs.getCurrentItem());
                }
                mRvAlbumThumbnail.scrollToPosition(mVpImgs.getCurrentItem());
                thunmnailAdapter.notifyDataSetChanged();
            }
        });
        ZXItemClickSupport zi = ZXItemClickSupport.addTo(mRvAlbumThumbnail);
        zi.setOnItemClickListener(new ZXItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A thumbnail tap drives the other direction: it moves the pager to the tapped
                // index and sets only that flag, so both views show the same position.
                mRvAlbumThumbnail.scrollToPosition(position);
                mVpImgs.setCurrentItem(position);
                for (int i = 0; i < paths.size(); i++) {
                    paths.get(i).setValue(i == position);
                }
                thunmnailAdapter.notifyDataSetChanged();
            }
        });
        // An RxManager event named anim_thunmnail toggles the strip; its Boolean payload is not
        // read.
        mRxManager.on("anim_thunmnail", new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // The animation is chosen from the visibility before the flip below, so a visible
                // strip plays thunmnail_out and goes GONE, while a hidden one plays thunmnail_in
                // and becomes VISIBLE; swapping these steps would pair each animation with the
                // wrong state.
                Animation anim = AnimationUtils.loadAnimation(ShowImgsActivity.this,
                        (mRvAlbumThumbnail.getVisibility() == View.VISIBLE) ? R.anim.thunmnail_out : R.anim.thunmnail_in);
                mRvAlbumThumbnail.startAnimation(anim);
                mRvAlbumThumbnail.setVisibility((mRvAlbumThumbnail.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        });
        // Pages are loaded only after both adapters exist, because initViewPager notifies them.
        initViewPager();
        mIvAlbumBack.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        mTvAlbumChange.setOnClickListener(v -> {
            setResult(1);
            finish();
        });
        mIvImgLeft.setOnClickListener(v -> {
            // With one page or none, the arrows do nothing; the left arrow stops at index 0.
            if (fragments.size() > 1)
                mVpImgs.setCurrentItem(mVpImgs.getCurrentItem() > 0 ? mVpImgs.getCurrentItem() - 1 : 0);
        });
        mIvImgRight.setOnClickListener(v -> {
            // Steps forward one page but never past the last: with 5 pages, index 2 goes to 3,
            // index 3 goes to 4, and index 4 stays at 4.
            if (fragments.size() > 1)
                mVpImgs.setCurrentItem(mVpImgs.getCurrentItem() < fragments.size() - 2 ? mVpImgs.getCurrentItem() + 1 : fragments.size() - 1);
        });


    }

    private void initViewPager() {
        // A non-null image source list gives one page per entry; otherwise the single first page
        // is used if present, and with neither both lists stay empty.
        if (htmlBean.getScenicBean().getMsImageSource() != null) {
            for (int i = 0; i < htmlBean.getScenicBean().getMsImageSource().size(); i++) {
                // The page image address joins a fixed server prefix, the entry's file path and
                // its quality suffix; the thumbnail uses the same path with the thumbnail name
                // instead.
                fragments.add(ImageItemFragment.newInstance("http://img-server.example/app_business" + htmlBean.getScenicBean().getMsImageSource().get(i).getFilePath() + htmlBean.getScenicBean().getMsImageSource().get(i).getFileQuality()));
            }
            myViewPagerAdater.notifyDataSetChanged();
            for (int i = 0; i < htmlBean.getScenicBean().getMsImageSource().size(); i++) {
                KeyValueEntity kv = new KeyValueEntity();
                kv.setKey("http://img-server.example/app_business" + htmlBean.getScenicBean().getMsImageSource().get(i).getFilePath() + htmlBean.getScenicBean().getMsImageSource().get(i).getThumbnailName());
                // Only the first thumbnail starts selected, matching the pager's initial page 0.
                kv.setValue(i == 0);
                paths.add(kv);
            }
            thunmnailAdapter.notifyDataSetChanged();
        } else {
            if (htmlBean.getScenicBean().getFirstPage() != null) {
                fragments.add(ImageItemFragment.newInstance("http://img-server.example/app_business" + htmlBean.getScenicBean().getFirstPage().getFilePath() + htmlBean.getScenicBean().getFirstPage().getFileQuality()));
                KeyValueEntity kv = new KeyValueEntity();
                kv.setKey("http://img-server.example/app_business" + htmlBean.getScenicBean().getFirstPage().getFilePath() + htmlBean.getScenicBean().getFirstPage().getThumbnailName());
                kv.setValue(true);
                paths.add(kv);
            }
            myViewPagerAdater.notifyDataSetChanged();
            thunmnailAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key reports code 1, the same as the change label, not the back arrow's
        // RESULT_CANCELED.
        setResult(1);
        finish();
    }

    /**
     * Serves pages straight from the activity's fragments list, so getCount follows that list's
     * size after each notify.
     */
    class MyViewPagerAdater extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private Context context;

        public MyViewPagerAdater(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


}
