/*
 * Shows status language records as numbered text rows: a 1-based index with the language, and a
 * second text with its total followed by " Categories". It inflates the same item_status_language
 * layout as the category adapter. There are no images or click handlers. The constructor's list is
 * held by reference and its size is the row count.
 */
package com.sysatia.dpstatus.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.StatusLanguageItem;

import java.util.ArrayList;

public class StatusLanguageAdapter extends RecyclerView.Adapter<StatusLanguageAdapter.RecommendHolder> {

    FragmentActivity activity;
    ArrayList<StatusLanguageItem> statusLanguageList;

    public StatusLanguageAdapter(FragmentActivity activity, ArrayList<StatusLanguageItem> statusLanguageList) {
        this.activity = activity;
        this.statusLanguageList = statusLanguageList;

    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from item_status_language, which must contain textName and textTotal.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status_language, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // The 0-based position gets 1 added, so the third item, position 2, is labelled "3. ".
        holder.textName.setText((position + 1) + ". " + statusLanguageList.get(position).getLanguage());
        // A total of 5 is shown as "5 Categories".
        holder.textTotal.setText(statusLanguageList.get(position).getTotal() + " Categories");
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is empty.
        return statusLanguageList.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        TextView textName, textTotal;

        /**
         * Caches the two text views so each bind only sets text.
         */
        public RecommendHolder(View view) {
            super(view);
            textName = (TextView) view.findViewById(R.id.textName);
            textTotal = (TextView) view.findViewById(R.id.textTotal);
        }
    }

}
