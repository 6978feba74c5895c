/*
 * Shows a numbered list of status texts; each row has a favourite icon that shows and toggles the
 * item's favourite flag. Tapping the icon flips the flag on the in-memory item, writes the new
 * value through StatusDatabaseHelper.updateFavourite into the table named at construction, and
 * redraws the row. Tapping elsewhere in the row passes the holder's adapter position to the
 * listener given through setOnClickListenerItem, so set it before rows can be tapped. The list is
 * held by reference and gives the row count.
 */
package com.sysatia.dpstatus.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.StatusContentItem;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.util.ArrayList;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.RecommendHolder> {

    FragmentActivity activity;
    ArrayList<StatusContentItem> statusContentList;
    /**
     * Receives whole-row taps; the holder calls it directly.
     */
    private OnClickListenerItem onClickListenerItem;
    /**
     * Built once in the constructor from the activity and used for every favourite write.
     */
    StatusDatabaseHelper statusDatabaseHelper;
    /**
     * Table that favourite updates go to, passed with each item's status id.
     */
    String strStatusTableName;

    /**
     * Callback for row taps; pos is the holder's adapter position at the moment of the tap.
     */
    public interface OnClickListenerItem {
        void onClickedItem(int pos);
    }

    public void setOnClickListenerItem(OnClickListenerItem onClickListenerItem) {
        this.onClickListenerItem = onClickListenerItem;
    }

    public StatusListAdapter(FragmentActivity activity, ArrayList<StatusContentItem> statusContentList, String strStatusTableName) {
        this.activity = activity;
        this.statusContentList = statusContentList;
        this.strStatusTableName = strStatusTableName;
        statusDatabaseHelper = new StatusDatabaseHelper(activity);
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status_list, parent, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecommendHolder holder, final int position) {
        // The 0-based position gets 1 added: position 0 reads "1. " before the status text.
        holder.textStatus.setText((position + 1) + ". " + statusContentList.get(position).getStatus());

        // A flag of 0 shows the plain icon and any other value the selected one. The icon is set
        // on every bind because holders are reused.
        if (statusContentList.get(position).getFavourite() == 0) {
            holder.imageFavorite.setImageResource(R.drawable.ic_fav);
        } else {
            holder.imageFavorite.setImageResource(R.drawable.ic_fav_select);
        }

        // Toggles the favourite flag and stores the new value in the status table
        holder.imageFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle order: change the icon, update the item, write the same value to the
                // database, then call notifyItemChanged so the row is rebound from the updated
                // flag. A flag of 0 becomes 1; any other value becomes 0. The position used is the
                // one captured when this row was bound.
                if (statusContentList.get(position).getFavourite() == 0) {
                    holder.imageFavorite.setImageResource(R.drawable.ic_fav_select);
                    statusContentList.get(position).setFavourite(1);
                    statusDatabaseHelper.updateFavourite(strStatusTableName, statusContentList.get(position).getStatusId(), 1);
                    notifyItemChanged(position);
                    Toast.makeText(activity, "Added to Favorite", Toast.LENGTH_SHORT).show();
                } else {
                    holder.imageFavorite.setImageResource(R.drawable.ic_fav);
                    statusContentList.get(position).setFavourite(0);
                    statusDatabaseHelper.updateFavourite(strStatusTableName, statusContentList.get(position).getStatusId(), 0);
                    notifyItemChanged(position);
                    Toast.makeText(activity, "Removed from Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count tracks the current size of the shared list.
        return statusContentList.size();
    }

    public class RecommendHolder extends RecyclerView.ViewHolder {
        TextView textStatus;
        ImageView imageFavorite;

        public RecommendHolder(View view) {
            super(view);
            textStatus = (TextView) view.findViewById(R.id.textStatus);
            imageFavorite = (ImageView) view.findViewById(R.id.imageFavorite);
            // getAdapterPosition gives the holder's current position, or RecyclerView.NO_POSITION
            // (-1) if it has none at tap time.
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    StatusListAdapter.this.onClickListenerItem.onClickedItem(RecommendHolder.this.getAdapterPosition());
                }
            });
        }
    }

}
