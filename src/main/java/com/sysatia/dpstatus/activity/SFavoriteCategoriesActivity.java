/*
 * Lists the status categories of one language that hold favourites, read from the local database
 * through StatusDatabaseHelper. The category and status table names come from the intent and are
 * passed to each query. It prepares the database and loads statusCategoryList once in onCreate,
 * showing textNotFound when nothing is found. A tap opens SFavoriteListActivity with that
 * category's id and name plus the same two table names. The list is not reloaded on return.
 */
package com.sysatia.dpstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.adapter.StatusCategoriesAdapter;
import com.sysatia.dpstatus.bean.StatusCategoryItem;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class SFavoriteCategoriesActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerStatusCategory;
    /**
     * The two table names select which category and status tables the helper queries here and on
     * the next screen.
     */
    String strLanguageId, strLanguageName, strTableName, strStatusTableName;
    ArrayList<StatusCategoryItem> statusCategoryList;
    StatusDatabaseHelper statusDatabaseHelper;
    LinearLayout linearAds;
    TextView textNotFound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfavorite_category);

        Intent iGet = getIntent();
        if (iGet != null) {
            strLanguageId = iGet.getStringExtra("catId");
            strLanguageName = iGet.getStringExtra("catName");
            strTableName = iGet.getStringExtra("tableName");
            strStatusTableName = iGet.getStringExtra("statusTableName");
        }
        statusDatabaseHelper = new StatusDatabaseHelper(this);
        try {
            // The favourites path can be the first to open the database, so it is prepared here
            // as the language tap prepares it.
            statusDatabaseHelper.createDatabase();
        } catch (IOException e) {
            // A failed createDatabase is only logged, and the query below still runs.
            e.printStackTrace();
        }
        // The click listener reads this same list by position, so its order must match the
        // adapter's rows.
        statusCategoryList = statusDatabaseHelper.getAllFavoriteCategory(strTableName, strStatusTableName);

        textNotFound = (TextView) findViewById(R.id.textNotFound);
        recyclerStatusCategory = (RecyclerView) findViewById(R.id.recyclerStatusCategory);
        recyclerStatusCategory.addItemDecoration(new MarginDecoration(this));
        recyclerStatusCategory.setHasFixedSize(true);
        recyclerStatusCategory.setLayoutManager(new LinearLayoutManager(this));
        // A null or empty result shows the not-found text; the adapter below is still set with
        // that list.
        if (statusCategoryList != null && statusCategoryList.size() > 0) {
            textNotFound.setVisibility(View.GONE);
        } else {
            textNotFound.setVisibility(View.VISIBLE);
        }
        recyclerStatusCategory.setAdapter(new StatusCategoriesAdapter(this, statusCategoryList));


        recyclerStatusCategory.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerStatusCategory, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent in = new Intent(SFavoriteCategoriesActivity.this, SFavoriteListActivity.class);
                // SFavoriteListActivity reads "catId" with getIntExtra, so the value arrives only
                // if getId yields an int; otherwise that screen falls back to 0.
                in.putExtra("catId", statusCategoryList.get(position).getId());
                in.putExtra("catName", statusCategoryList.get(position).getName());
                in.putExtra("tableName", strTableName);
                in.putExtra("statusTableName", strStatusTableName);
                startActivity(in);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
