/*
 * Lists nine fixed status languages in a vertical list and opens a favourites screen from a
 * floating button. A tap on a language prepares the local status database and then opens the
 * categories screen for it. On Android M and above, a tap first needs the WRITE_EXTERNAL_STORAGE
 * permission. If it is missing, checkAndRequestPermissions asks for it and the tap goes no
 * further; onRequestPermissionsResult only creates the database once it is granted, so the user
 * must tap again to open the screen. Below M, the database is created and the screen opened
 * straight away.
 */
package com.sysatia.dpstatus.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.activity.StatusCategoriesActivity;
import com.sysatia.dpstatus.activity.StatusFavoritesActivity;
import com.sysatia.dpstatus.adapter.StatusLanguageAdapter;
import com.sysatia.dpstatus.bean.StatusLanguageItem;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusFragment extends Fragment {

    RecyclerView recyclerStatus;
    /**
     * Rebuilt on each onCreateView; the click listener reads entries from it by tap position.
     */
    ArrayList<StatusLanguageItem> statusLanguageList;
    FloatingActionButton buttonFavorite;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);

        statusLanguageList = new ArrayList<>();
        // The last two arguments are the category table and status table names, passed on as the
        // tableName and statusTableName extras.
        statusLanguageList.add(new StatusLanguageItem("1","English Status","10","english_cat","english_status"));
        statusLanguageList.add(new StatusLanguageItem("2", "Hindi Status ", "15","hindi_cat","hindi_status"));
        statusLanguageList.add(new StatusLanguageItem("3","Tamil Status","12","tamil_cat","tamil_status"));
        statusLanguageList.add(new StatusLanguageItem("4", "Bangla Status", "20","bangla_cat","bangla_status"));
        statusLanguageList.add(new StatusLanguageItem("5","Kannada Status","12","kannad_cat","kannad_status"));
        statusLanguageList.add(new StatusLanguageItem("6", "Marathi Status", "12","marathi_cat","marathi_status"));
        statusLanguageList.add(new StatusLanguageItem("7", "Punjabi Status", "5","punjabi_cat","punjabi_status"));
        statusLanguageList.add(new StatusLanguageItem("8", "Gujarati Status", "10","gujarati_cat","gujarati_status"));
        statusLanguageList.add(new StatusLanguageItem("9", "Telugu Status", "12","telugu_cat","telugu_status"));

        recyclerStatus = (RecyclerView)view.findViewById(R.id.recyclerStatus);
        recyclerStatus.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerStatus.setHasFixedSize(true);
        // LinearLayoutManager lays the languages out one per row, unlike the two-column grids
        // elsewhere.
        recyclerStatus.setLayoutManager(new LinearLayoutManager(getActivity()));

        buttonFavorite = (FloatingActionButton) view.findViewById(R.id.buttonFavorite);
        buttonFavorite.setOnClickListener(new FavoriteClickListener());

        // The adapter and the click listener both get the list before it is shuffled below.
        recyclerStatus.setAdapter(new StatusLanguageAdapter(getActivity(), statusLanguageList));
        recyclerStatus.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerStatus, new StatusClickListener()));


        // Shuffled on each view creation, so the language order changes every time; clicks look up
        // entries by position in this shuffled list.
        Collections.shuffle(statusLanguageList);

        return view;
    }

    /**
     * Opens StatusFavoritesActivity with no extras.
     */
    class FavoriteClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent statusFavIntent = new Intent(getActivity(), StatusFavoritesActivity.class);
            startActivity(statusFavIntent);
        }
    }

    class StatusClickListener implements RecyclerItemClickListener.OnItemClickListener{

        @Override
        public void onItemClick(View view, int position) {

            // Below M, storage permission is granted at install time, so no runtime check is done.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    StatusDatabaseHelper dbHelper = new StatusDatabaseHelper(getActivity());
                    // A failure to create the database is only logged, and the categories screen
                    // opens anyway.
                    dbHelper.createDatabase();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent statusCategoryIntent = new Intent(getActivity(), StatusCategoriesActivity.class);
                // Four extras identify the language: its id, display name and the two table names.
                statusCategoryIntent.putExtra("catId", statusLanguageList.get(position).getId());
                statusCategoryIntent.putExtra("catName", statusLanguageList.get(position).getLanguage());
                statusCategoryIntent.putExtra("tableName", statusLanguageList.get(position).getTableName());
                statusCategoryIntent.putExtra("statusTableName", statusLanguageList.get(position).getStatusTableName());

                startActivity(statusCategoryIntent);
            } else {
                // A false result means a permission request is now pending, and this tap does
                // nothing more.
                if (checkAndRequestPermissions()) {

                    try {
                        StatusDatabaseHelper dbHelper = new StatusDatabaseHelper(getActivity());
                        dbHelper.createDatabase();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Intent statusCategoryIntent = new Intent(getActivity(), StatusCategoriesActivity.class);
                    statusCategoryIntent.putExtra("catId", statusLanguageList.get(position).getId());
                    statusCategoryIntent.putExtra("catName", statusLanguageList.get(position).getLanguage());
                    statusCategoryIntent.putExtra("tableName", statusLanguageList.get(position).getTableName());
                    statusCategoryIntent.putExtra("statusTableName", statusLanguageList.get(position).getStatusTableName());

                    startActivity(statusCategoryIntent);
                }
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests the
     * permission through the fragment with code MY_PERMISSIONS_REQUEST and returns false; the
     * answer arrives in onRequestPermissionsResult. Because the permissions are collected in a
     * list, more can be asked for in one request.
     */
    private boolean checkAndRequestPermissions() {
        int storagePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST);
            return false;
        }
        return true;
    }

    /**
     * Request code that ties the permission request in checkAndRequestPermissions to its result
     * callback.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // An empty result array means the request was interrupted, so nothing is done.
                if (grantResults.length > 0) {
                    // Only index 0 is checked, which matches the single permission requested. On a
                    // grant the database is created, but no screen is opened.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        try {
                            StatusDatabaseHelper dbHelper = new StatusDatabaseHelper(getActivity());
                            dbHelper.createDatabase();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }
}
