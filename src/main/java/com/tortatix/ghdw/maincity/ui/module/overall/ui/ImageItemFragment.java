/*
 * Shows one image, given as a path or URL, in a fragment. newInstance stores the path in the
 * fragment arguments, initView reads it back and loads it with Glide, and a tap posts an event on
 * the RxBus. Keeping the path in the arguments rather than a field means it is still there when
 * the system recreates the fragment.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tortatix.component_library.base.BaseFragment;
import com.tortatix.ghdw.maincity.R;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ImageItemContract;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.model.ImageItemModel;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.presenter.ImageItemPresenter;
import com.frame.zxmvp.baserx.RxBus;

public class ImageItemFragment extends BaseFragment<ImageItemPresenter, ImageItemModel> implements ImageItemContract.View {
    private ImageView mPvImage;

    /**
     * The "imgPath" key must match the one read in initView. A fragment made with the plain
     * constructor has no arguments, and getArguments() returns null there.
     */
    public static ImageItemFragment newInstance(String path) {
        ImageItemFragment fragment = new ImageItemFragment();
        Bundle args = new Bundle();
        args.putString("imgPath", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initFindViewByIdView() {
        mPvImage = rootView.findViewById(R.id.pv_image);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The black background fills whatever area the image leaves uncovered. mPvImage must
        // already have been set by initFindViewByIdView.
        mPvImage.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black));
        // Glide shows img_loading2 while loading, cross-fades the result in, and shows
        // img_loaderror2 if the load fails.
        Glide.with(this)
                .load(getArguments().getString("imgPath"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.img_loading2)
                        .error(R.mipmap.img_loaderror2))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide put the error image into the view.
                        return false;
                    }

                    // Returning false lets Glide set the loaded drawable on the view itself.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(mPvImage);
        mPvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap posts true under the "anim_thunmnail" tag, so any receiver must subscribe
                // with exactly that spelling.
                RxBus.getInstance().post("anim_thunmnail", true);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_item;
    }

}
