/*
 * A plain RecyclerView adapter for a strip of image thumbnails. Each KeyValueEntity's key is the
 * image source given to Glide, and its value is the selected flag that shows or hides a marker
 * over the thumbnail. The list and context are stored as passed in, so the list is read at bind
 * time.
 */
package com.tortatix.ghdw.maincity.ui.map.func.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tortatix.ghdw.maincity.R;
import com.zx.zxutils.entity.KeyValueEntity;

import java.util.List;

public class ThunmnailAdapter extends RecyclerView.Adapter<ThunmnailAdapter.ThumbHolder> {

    /**
     * Each value must be a non-null Boolean, because onBindViewHolder casts it to boolean.
     */
    private List<KeyValueEntity> paths;
    private Context context;

    public ThunmnailAdapter(List<KeyValueEntity> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_thumbnail, parent, false);
        return new ThumbHolder(inflate);
    }

    /**
     * Glide shows a loading image until the picture arrives and an error image if loading fails,
     * center-cropped with a cross-fade. An exception thrown while starting the load is printed,
     * and binding still goes on to set the marker.
     */
    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        try {
            Glide.with(context).load(paths.get(position).getKey())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.img_loading2)
                            .error(R.mipmap.img_loaderror2)
                            .centerCrop()
                    )
                    .transition(new DrawableTransitionOptions().crossFade()).into(holder.ivThumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((boolean) (paths.get(position).getValue())) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so thumbnails don't shift when
            // the selection changes.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Looks up both image views once per inflated row, so binding needs no view lookups.
     */
    class ThumbHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelect;
        private ImageView ivThumb;

        public ThumbHolder(View itemView) {
            super(itemView);
            ivSelect = (ImageView) itemView.findViewById(R.id.iv_image_select);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_image_thumb);
        }
    }
}
