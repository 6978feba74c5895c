/*
 * Hosts four tabs on a ViewPager, where each tab is a new fragment chosen by position and titled
 * from a string resource. The options menu has one action, which opens a single-choice dialog of
 * transition names and stores the picked index under AppPreferences.ANIMATION_KEY.
 * FullscreenActivity reads that key in onCreate, so a change applies from the next fullscreen
 * screen opened.
 */
package com.sysatia.dpstatus.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.fragments.AllCategoriesFragment;
import com.sysatia.dpstatus.fragments.FavoriteFragment;
import com.sysatia.dpstatus.fragments.PopularFragment;
import com.sysatia.dpstatus.fragments.StatusFragment;
import com.sysatia.dpstatus.utils.AppPreferences;

/**
 * The start screen: status languages, picture categories, popular pictures and favourite pictures
 * as tabs, and a menu to choose the page transition of the fullscreen screens.
 */
public class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // Makes one tab per adapter page and takes each tab label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_animation) {
            // The stored index preselects its row. With nothing stored, the default "11" is the
            // same one FullscreenActivity falls back to, so both screens agree on the starting
            // effect.
            int selected = Integer.parseInt(AppPreferences.getPreference(AppPreferences.ANIMATION_KEY, "11", this));
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle(R.string.action_animation);
            builder.setSingleChoiceItems(R.array.animations, selected, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The position is what AppPreferences.getAnimation maps back to an effect.
                    AppPreferences.setPreference(AppPreferences.ANIMATION_KEY, String.valueOf(i), MainActivity.this);
                    // Closes on the first pick, with no confirm button. The choice is saved before
                    // the dialog goes away.
                    dialogInterface.dismiss();
                }
            });
            builder.show();
            return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order must match the cases of getItem, and the array's length sets the page count.
         * Adding a tab means adding both a title and a case.
         */
        int[] titles = {R.string.tab_status, R.string.tab_categories, R.string.tab_popular, R.string.tab_favorite};

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new StatusFragment();
                case 1:
                    return new AllCategoriesFragment();
                case 2:
                    return new PopularFragment();
                default:
                    // Position 3, and any position past it, gets the favourites tab.
                    return new FavoriteFragment();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Resolved on each call, so the label follows the current locale's strings.
            return getString(titles[position]);
        }
    }
}
