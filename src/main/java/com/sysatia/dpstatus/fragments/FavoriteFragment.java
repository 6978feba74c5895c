/*
 * Shows favourite pictures in a two-column grid. A tap on a cell opens FullscreenActivity at that
 * cell, carrying the whole list. The list is reloaded from DatabaseHelper with a new adapter in
 * every onResume, so stars changed on the fullscreen screen show once this tab comes back into
 * view. The list field is shared between the reload and the click handler.
 */
package com.sysatia.dpstatus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.activity.FullscreenActivity;
import com.sysatia.dpstatus.adapter.FavoriteAdapter;
import com.sysatia.dpstatus.bean.ImageItem;
import com.sysatia.dpstatus.utils.DatabaseHelper;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Two-column grid of the pictures marked as favourite, re-read from the database on every resume.
 */
public class FavoriteFragment extends Fragment {

    RecyclerView recyclerFavorite;
    ArrayList<ImageItem> favoriteList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        recyclerFavorite = (RecyclerView) view.findViewById(R.id.recyclerFavorite);
        // Adds a margin on every side of each cell, so two neighbouring cells end up twice the
        // margin apart.
        recyclerFavorite.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerFavorite.setHasFixedSize(true);
        // Two cells per row. The positions reported by taps are indexes into favoriteList, because
        // the adapter is built from that same list.
        recyclerFavorite.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        recyclerFavorite.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerFavorite, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent fullscreenIntent = new Intent(getActivity(), FullscreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // Sends the list loaded by the last onResume, so the pager pages through exactly
                // the cells shown and starts on the one tapped.
                bundle.putSerializable("imagelist", favoriteList);
                fullscreenIntent.putExtras(bundle);
                startActivity(fullscreenIntent);
            }

            // Long presses are detected but deliberately do nothing.
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume rather than once, so a picture unstarred elsewhere is gone
        // when the user returns. The false argument is passed straight through to the helper.
        favoriteList = new DatabaseHelper(getActivity()).getFavoriteList(false);
        // A new adapter each time instead of a change notice, since the list object itself is
        // replaced.
        recyclerFavorite.setAdapter(new FavoriteAdapter(getActivity(), favoriteList));
    }
}
