/*
 * Shows each item of the popular image list in a RecyclerView row, loading its image with Glide
 * while a progress bar is visible. The bind step shows the bar and starts the request. Listener
 * callbacks hide the bar on completion, whether the load succeeded or failed. Unlike the other
 * image adapters here, the request applies centerCrop, so each image fills its view and the
 * overflow is cut off.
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

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.RecommendHolder> {

    /**
     * Glide scope; requests are tied to this activity.
     */
    FragmentActivity activity;
    /**
     * Held by reference; its size is the row count.
     */
    ArrayList<ImageItem> popularImageList;

    public PopularAdapter(FragmentActivity activity, ArrayList<ImageItem> popularImageList) {
        this.activity = activity;
        this.popularImageList = popularImageList;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_popular, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // Made visible per bind because holders are recycled with whatever visibility the last
        // load left.
        holder.progressBar.setVisibility(View.VISIBLE);

        // centerCrop scales the image until it covers the view, then trims the edges, so images of
        // any aspect ratio fill the same area. Black covers both the loading and the error state.
        Glide.with(activity).load(popularImageList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.color.black).error(R.color.black).centerCrop())
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Failed loads must clear the bar as well, or it stays over the error color.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Returning false after hiding the bar lets Glide place the drawable itself.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imagePopular);
    }

    @Override
    public int getItemCount() {
        return popularImageList.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        protected ImageView imagePopular;
        ProgressBar progressBar;

        /**
         * Caches the image and progress bar for reuse across binds.
         */
        public RecommendHolder(View view) {
            super(view);
            imagePopular = (ImageView) view.findViewById(R.id.imagePopular);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
