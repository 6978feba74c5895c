/*
 * Shows status category records as numbered text rows, with no images. Each row shows a 1-based
 * index and the name, and a second text shows the item's total followed by " Status". It inflates
 * item_status_language, the same row layout the language adapter uses, so both lists look alike.
 * The list passed to the constructor is kept by reference and gives the row count.
 */
package com.sysatia.dpstatus.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.StatusCategoryItem;

import java.util.ArrayList;

public class StatusCategoriesAdapter extends RecyclerView.Adapter<StatusCategoriesAdapter.RecommendHolder> {

    FragmentActivity activity;
    ArrayList<StatusCategoryItem> statusCategoryList;

    public StatusCategoriesAdapter(FragmentActivity activity, ArrayList<StatusCategoryItem> statusCategoryList) {
        this.activity = activity;
        this.statusCategoryList = statusCategoryList;

    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shared row layout: it must provide textName and textTotal, which the holder looks up.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status_language, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // Positions start at 0, so 1 is added: position 0 with name X reads "1. X".
        holder.textName.setText((position + 1) + ". " + statusCategoryList.get(position).getName());
        // The total is joined by string concatenation: a total of 12 shows "12 Status".
        holder.textTotal.setText(statusCategoryList.get(position).getTotal() + " Status");
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return statusCategoryList.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        TextView textName, textTotal;

        /**
         * Both text views are looked up once per holder.
         */
        public RecommendHolder(View view) {
            super(view);
            textName = (TextView) view.findViewById(R.id.textName);
            textTotal = (TextView) view.findViewById(R.id.textTotal);
        }
    }

}
