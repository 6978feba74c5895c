/*
 * Lists the statuses of one category, read from the status table named in the launching Intent,
 * and opens StatusFullscreenActivity at the tapped row. onCreate only reads the extras and sets up
 * the views and the RecyclerView. Each onResume then rereads the list through StatusDatabaseHelper
 * and attaches a new StatusListAdapter, so changes made in the full-screen view, such as
 * favorites, show on return.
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
import com.sysatia.dpstatus.adapter.StatusListAdapter;
import com.sysatia.dpstatus.bean.StatusContentItem;
import com.sysatia.dpstatus.utils.Constants;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.util.ArrayList;

public class StatusListActivity extends AppCompatActivity {

    Toolbar toolbar;
    int intCatId;
    String strCatName, strTableName, strStatusTableName;

    RecyclerView recyclerStatusList;
    StatusListAdapter statusListAdapter;

    StatusDatabaseHelper statusDatabaseHelper;
    ArrayList<StatusContentItem> statusContentList;

    LinearLayout linearAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "catId" gives 0 and missing string extras give null; these values choose
            // the rows loaded in onResume.
            intCatId = intent.getIntExtra("catId", 0);
            strCatName = intent.getStringExtra("catName");
            strTableName = intent.getStringExtra("tableName");
            strStatusTableName = intent.getStringExtra("statusTableName");
        }

        linearAds = (LinearLayout)findViewById(R.id.linearAds);
        // Ads are not loaded here; the checks have no effect
        if (Constants.isConnectingToInternet(this) && Constants.ADS_STATUS) {
            if (!Constants.ADS_TYPE.equals("admob")) {
            } else if (Constants.ADS_TYPE.equals("facebook")) {
            }
        }

        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView home = (ImageView)findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusListActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

        statusDatabaseHelper = new StatusDatabaseHelper(this);

        recyclerStatusList = (RecyclerView) findViewById(R.id.recyclerStatusList);
        recyclerStatusList.addItemDecoration(new MarginDecoration(this));
        // Tells RecyclerView that changes to the items do not change its own size.
        recyclerStatusList.setHasFixedSize(true);
        recyclerStatusList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loaded here rather than in onCreate, so each return to this screen shows the current
        // database state.
        statusContentList = statusDatabaseHelper.getAllMessageByCategoryId(intCatId, strStatusTableName);
        statusListAdapter = new StatusListAdapter(this, statusContentList, strStatusTableName);
        recyclerStatusList.setAdapter(statusListAdapter);
        statusListAdapter.setOnClickListenerItem(new StatusListAdapter.OnClickListenerItem() {
            @Override
            public void onClickedItem(int position) {
                Intent intent = new Intent(StatusListActivity.this, StatusFullscreenActivity.class);
                // Sends the whole list as a Serializable extra along with the tapped index. These
                // keys must match the ones StatusFullscreenActivity reads.
                intent.putExtra("statusList", statusContentList);
                intent.putExtra("position", position);
                intent.putExtra("catName", strCatName);
                intent.putExtra("tableName", strTableName);
                intent.putExtra("statusTableName", strStatusTableName);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
