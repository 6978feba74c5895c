/*
 * Shows the favourite statuses of one category. onCreate reads the category id, name and the two
 * table names from the intent, titles the toolbar and prepares an empty list. onResume queries
 * StatusDatabaseHelper each time and builds a fresh StatusListAdapter, so changes made on the
 * fullscreen screen show up on return. A tap opens StatusFullscreenActivity with the whole list,
 * the tapped position and the table names.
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
import com.sysatia.dpstatus.adapter.StatusListAdapter;
import com.sysatia.dpstatus.bean.StatusContentItem;
import com.sysatia.dpstatus.utils.Constants;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.util.ArrayList;

public class SFavoriteListActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerStatusList;
    /**
     * Read with getIntExtra, so it is 0 when the extra is missing or was not put as an int.
     */
    int intCatId;
    String strCatName, strTableName, strStatusTableName;
    ArrayList<StatusContentItem> statusContentList;
    StatusListAdapter statusListAdapter;
    StatusDatabaseHelper statusDatabaseHelper;
    LinearLayout linearAds;
    TextView textNotFound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfavorite_list);
        Intent iGet = getIntent();
        if (iGet != null) {
            intCatId = iGet.getIntExtra("catId", 0);
            strCatName = iGet.getStringExtra("catName");
            strTableName = iGet.getStringExtra("tableName");
            strStatusTableName = iGet.getStringExtra("statusTableName");
        }

        linearAds = (LinearLayout) findViewById(R.id.linearAds);
        if (Constants.isConnectingToInternet(this)) {
            if (Constants.ADS_STATUS) {
                if (Constants.ADS_TYPE.equals("admob")) {
                } else if (Constants.ADS_TYPE.equals("facebook")) {
                }
            }
        }

        statusDatabaseHelper = new StatusDatabaseHelper(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here. Its up arrow reaches onSupportNavigateUp, which goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(strCatName);
        textNotFound = (TextView) findViewById(R.id.textNotFound);
        recyclerStatusList = (RecyclerView) findViewById(R.id.recyclerStatusList);
        recyclerStatusList.addItemDecoration(new MarginDecoration(this));
        recyclerStatusList.setHasFixedSize(true);
        recyclerStatusList.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so a status removed from
        // favourites elsewhere is gone when the user comes back.
        statusContentList = statusDatabaseHelper.getAllFavoriteByCategoryId(intCatId, strStatusTableName);
        if (statusContentList != null && statusContentList.size() > 0) {
            textNotFound.setVisibility(View.GONE);
        } else {
            textNotFound.setVisibility(View.VISIBLE);
        }
        // A new adapter replaces the old one on each resume, and the click listener must be
        // attached to this new instance.
        statusListAdapter = new StatusListAdapter(this, statusContentList, strStatusTableName);
        recyclerStatusList.setAdapter(statusListAdapter);
        statusListAdapter.setOnClickListenerItem(new StatusListAdapter.OnClickListenerItem() {
            @Override
            public void onClickedItem(int position) {
                Intent in = new Intent(SFavoriteListActivity.this, StatusFullscreenActivity.class);
                // The list goes through the Serializable overload of putExtra, so the receiving
                // screen works on its own copy rather than this field.
                in.putExtra("statusList", statusContentList);
                in.putExtra("position", position);
                in.putExtra("catName", strCatName);
                in.putExtra("tableName", strTableName);
                in.putExtra("statusTableName", strStatusTableName);
                startActivity(in);
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
