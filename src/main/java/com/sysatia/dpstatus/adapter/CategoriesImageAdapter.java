/*
 * Binds a list of image records to RecyclerView rows, each an ImageView loaded by Glide under a
 * progress bar. onBindViewHolder shows the bar before it starts the request. The Glide listener
 * hides the bar on both success and failure, so the bar shows only while that row's load is
 * pending. The list from the constructor is held by reference, and its size sets the row count.
 */
package com.sysatia.dpstatus.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.ImageItem;

import java.util.ArrayList;

public class CategoriesImageAdapter extends RecyclerView.Adapter<CategoriesImageAdapter.RecommendHolder> {

    /**
     * Scope for Glide requests, so loads follow this activity's lifecycle.
     */
    FragmentActivity activity;
    /**
     * Source of the image for each row position.
     */
    ArrayList<ImageItem> categoryImageList;

    public CategoriesImageAdapter(FragmentActivity activity, ArrayList<ImageItem> categoryImageList) {
        this.activity = activity;
        this.categoryImageList = categoryImageList;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, as RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cat_image, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // Reset on every bind because a recycled holder may still have the bar hidden from a load
        // finished for an earlier row.
        holder.progressBar.setVisibility(View.VISIBLE);

        // Black is both the placeholder and the error image. The listener only hides the bar;
        // returning false lets Glide draw the image or the error color as usual.
        Glide.with(activity).load(categoryImageList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.color.black).error(R.color.black))
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Failure path: without this the bar would keep spinning over the black error
                // color.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imageCategory);
    }

    @Override
    public int getItemCount() {
        return categoryImageList.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        protected ImageView imageCategory;
        ProgressBar progressBar;

        /**
         * Looks up the image and progress views once per holder.
         */
        public RecommendHolder(View view) {
            super(view);
            imageCategory = (ImageView) view.findViewById(R.id.imageCategory);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
