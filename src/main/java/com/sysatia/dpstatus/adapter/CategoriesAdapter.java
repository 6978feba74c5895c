/*
 * Binds a list of category records to RecyclerView rows, each showing the category name as text
 * and the category image loaded by Glide. onCreateViewHolder inflates the row layout, and the
 * holder finds its child views once; onBindViewHolder then only fills those views for a given
 * position. The list from the constructor is kept by reference, so the row count follows whatever
 * that list holds when the RecyclerView asks.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.CategoryItem;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.RecommendHolder> {

    /**
     * Passed to Glide.with, so image requests are scoped to this activity's lifecycle.
     */
    FragmentActivity activity;
    /**
     * Backing data: index i feeds row i, and getItemCount reads its size.
     */
    ArrayList<CategoryItem> categoryList;

    public CategoriesAdapter(FragmentActivity activity, ArrayList<CategoryItem> categoryList) {
        this.activity = activity;
        this.categoryList = categoryList;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's own size parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_categories, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        holder.textName.setText(categoryList.get(position).getCategory_name());
        // Black shows while loading and after a failure. Both listener callbacks return false, so
        // Glide still puts the result or the error color into the ImageView. Binding a reused
        // holder starts a new request into the same view, and Glide cancels the older one.
        Glide.with(activity).load(categoryList.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.color.black).error(R.color.black))
                 .listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                return false;
            }
        }).into(holder.imageCategories);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Caches the image and name views so each bind skips findViewById.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {
        protected ImageView imageCategories;
        TextView textName;

        public RecommendHolder(View view) {
            super(view);
            imageCategories = (ImageView) view.findViewById(R.id.imageCategories);
            textName = (TextView) view.findViewById(R.id.textName);
        }
    }

}
