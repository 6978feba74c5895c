/*
 * Shows a fixed menu of nine languages as the entry point for browsing favourite statuses. Each
 * StatusLanguageItem carries an id, a label, a third string value and a pair of names: one for the
 * category table and one for the status table. A tap opens SFavoriteCategoriesActivity with the
 * id, the label and both table names. That screen and the ones after it use those names directly
 * as database tables. The back and home buttons handle navigation.
 */
package com.sysatia.dpstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.adapter.StatusLanguageAdapter;
import com.sysatia.dpstatus.bean.StatusLanguageItem;
import com.sysatia.dpstatus.utils.MarginDecoration;
import com.sysatia.dpstatus.utils.RecyclerItemClickListener;

import java.util.ArrayList;

public class StatusFavoritesActivity extends AppCompatActivity {

    RecyclerView recyclerStatus;
    ArrayList<StatusLanguageItem> statusLanguageList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_favorite);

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
                Intent in = new Intent(StatusFavoritesActivity.this, MainActivity.class);
                startActivity(in);
            }
        });

        // The list is built in code, not loaded from storage. Adding a language means adding an
        // entry whose two table names exist in the database the helper opens.
        statusLanguageList = new ArrayList<StatusLanguageItem>();
        statusLanguageList.add(new StatusLanguageItem("1", "English Status", "10", "english_cat", "english_status"));
        statusLanguageList.add(new StatusLanguageItem("2", "Hindi Status ", "15", "hindi_cat", "hindi_status"));
        statusLanguageList.add(new StatusLanguageItem("3", "Tamil Status", "12", "tamil_cat", "tamil_status"));
        statusLanguageList.add(new StatusLanguageItem("4", "Bangla Status", "20", "bangla_cat", "bangla_status"));
        statusLanguageList.add(new StatusLanguageItem("5", "Kannada Status", "12", "kannad_cat", "kannad_status"));
        statusLanguageList.add(new StatusLanguageItem("6", "Marathi Status", "12", "marathi_cat", "marathi_status"));
        statusLanguageList.add(new StatusLanguageItem("7", "Punjabi Status", "5", "punjabi_cat", "punjabi_status"));
        statusLanguageList.add(new StatusLanguageItem("8", "Gujarati Status", "10", "gujarati_cat", "gujarati_status"));
        statusLanguageList.add(new StatusLanguageItem("9", "Telugu Status", "12", "telugu_cat", "telugu_status"));

        recyclerStatus = (RecyclerView) findViewById(R.id.recyclerStatus);
        recyclerStatus.addItemDecoration(new MarginDecoration(this));
        recyclerStatus.setHasFixedSize(true);
        recyclerStatus.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the click listener share statusLanguageList, so a tapped position maps
        // straight to the entry it shows.
        recyclerStatus.setAdapter(new StatusLanguageAdapter(this, statusLanguageList));


        recyclerStatus.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerStatus, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // "catId" is the id string such as "1", which SFavoriteCategoriesActivity reads
                // with getStringExtra. "catName" carries the language label shown in the list.
                Intent in = new Intent(StatusFavoritesActivity.this, SFavoriteCategoriesActivity.class);
                in.putExtra("catId", statusLanguageList.get(position).getId());
                in.putExtra("catName", statusLanguageList.get(position).getLanguage());
                in.putExtra("tableName", statusLanguageList.get(position).getTableName());
                // Both table names go on unchanged; the next screen passes them to
                // getAllFavoriteCategory and forwards them again to the favourite list.
                in.putExtra("statusTableName", statusLanguageList.get(position).getStatusTableName());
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
