/*
 * Lists every status category of one language from the local database through
 * StatusDatabaseHelper, using the category and status table names passed in the intent. Back and
 * home buttons sit in the layout instead of an action bar. The list is loaded once in onCreate,
 * and its order matches the adapter. A tap opens StatusListActivity with the category id and name
 * and the same two table names.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.adapter.StatusCategoriesAdapter;
import com.sysatia.dpstatus.bean.StatusCategoryItem;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.util.ArrayList;

public class StatusCategoriesActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerStatusCategory;
    /**
     * strTableName and strStatusTableName select the tables queried here and are forwarded
     * unchanged to the list screen.
     */
    String strLanguageId, strLanguageName, strTableName, strStatusTableName;
    ArrayList<StatusCategoryItem> statusCategoryList;
    StatusDatabaseHelper statusDatabaseHelper;
    LinearLayout linearAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_category);

        Intent iGet = getIntent();
        if (iGet != null) {
            strLanguageId = iGet.getStringExtra("catId");
            strLanguageName = iGet.getStringExtra("catName");
            strTableName = iGet.getStringExtra("tableName");
            strStatusTableName = iGet.getStringExtra("statusTableName");
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(StatusCategoriesActivity.this, MainActivity.class);
                startActivity(in);
            }
        });

        statusDatabaseHelper = new StatusDatabaseHelper(this);
        // Unlike the favourites path, no createDatabase call precedes this query. The result is
        // kept so the click listener can index it.
        statusCategoryList = statusDatabaseHelper.getAllCategory(strTableName, strStatusTableName);

        recyclerStatusCategory = (RecyclerView) findViewById(R.id.recyclerStatusCategory);
        recyclerStatusCategory.addItemDecoration(new MarginDecoration(this));
        recyclerStatusCategory.setHasFixedSize(true);
        recyclerStatusCategory.setLayoutManager(new LinearLayoutManager(this));
        // Set even when the query returned nothing; no empty-state view exists on this screen.
        recyclerStatusCategory.setAdapter(new StatusCategoriesAdapter(this, statusCategoryList));

        recyclerStatusCategory.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerStatusCategory, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent in = new Intent(StatusCategoriesActivity.this, StatusListActivity.class);
                // The position from RecyclerItemClickListener indexes statusCategoryList, the same
                // list the adapter shows.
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
