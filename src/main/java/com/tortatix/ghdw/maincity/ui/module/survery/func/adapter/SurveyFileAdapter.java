/*
 * Shows each string in the list as one image in an item_survey_tool_file_view row, loading it with
 * Glide. Every bind sets a loading placeholder, an error image and a cross-fade transition. Both
 * listener callbacks return false, so Glide itself places the image or the error drawable into the
 * view.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.func.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tortatix.ghdw.maincity.R;

import java.util.List;

public class SurveyFileAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public SurveyFileAdapter(List<String> photoPaths) {
        super(R.layout.item_survey_tool_file_view, photoPaths);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The options are built on every bind: the placeholder shows while loading, and the error
        // image replaces it when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.img_loading2)
                .error(R.mipmap.img_loaderror2);
        Glide.with(mContext)
                .load(item)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide notify the target, which shows the error
                        // drawable.
                        return false;
                    }
                    // Returning false lets Glide set the loaded drawable on the target and run the
                    // cross-fade.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into((ImageView) helper.getView(R.id.iv_survey_tool_album));
    }
}
