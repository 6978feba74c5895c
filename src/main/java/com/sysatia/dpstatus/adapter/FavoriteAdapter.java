/*
 * Fills RecyclerView rows from the image list passed in as favoriteImageList, one image per row,
 * loaded by Glide with a progress bar over it. Each bind makes the bar visible and starts the
 * request. The listener hides the bar when the load succeeds or fails, and Glide still sets the
 * image or the black error color. The adapter keeps the caller's list by reference, and
 * getItemCount reports its size.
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

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.RecommendHolder> {

    /**
     * Used only as the Glide request scope.
     */
    FragmentActivity activity;
    /**
     * Row data; position indexes straight into this list.
     */
    ArrayList<ImageItem> favoriteImageList;

    public FavoriteAdapter(FragmentActivity activity, ArrayList<ImageItem> favoriteImageList) {
        this.activity = activity;
        this.favoriteImageList = favoriteImageList;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row views come from item_favorite, inflated unattached so RecyclerView can add them.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // Shown again on each bind, since a reused holder may carry a hidden bar from its previous
        // row.
        holder.progressBar.setVisibility(View.VISIBLE);

        // Placeholder and error are both black. The callbacks return false, so they do not take
        // over drawing from Glide; they only dismiss the progress bar.
        Glide.with(activity).load(favoriteImageList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.color.black).error(R.color.black))
                .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Hides the bar on failure too, so a failed load doesn't leave it showing.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // Image arrived; the bar is no longer needed.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.imageFavorite);
    }

    @Override
    public int getItemCount() {
        return favoriteImageList.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        protected ImageView imageFavorite;
        ProgressBar progressBar;

        /**
         * Finds the image and progress bar once so binding can reuse them.
         */
        public RecommendHolder(View view) {
            super(view);
            imageFavorite = (ImageView) view.findViewById(R.id.imageFavorite);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
