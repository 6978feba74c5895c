/*
 * Shows the status texts passed in the launching Intent as swipeable full-screen pages, starting
 * at the chosen index, with numbered tabs, arrow buttons, a go-to dialog, and share and copy
 * actions. onCreate reads the extras and wires the views, then builds the pager through
 * changeAnimationFromOptionItem, which applies the saved transition effect and attaches a new
 * StatusMainAdapter. The adapter builds each page with its text, zoom buttons and favorite toggle.
 * The text size is one activity field shared by all pages: it is loaded from default preferences
 * when the adapter is built and written back in onDestroy. Favorite changes go both to the
 * in-memory list and to the status table through StatusDatabaseHelper.
 */
package com.sysatia.dpstatus.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.StatusContentItem;
import com.sysatia.dpstatus.utils.AppPreferences;
import com.sysatia.dpstatus.utils.JazzyViewPager;
import com.sysatia.dpstatus.utils.OutlineContainer;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import java.util.ArrayList;

public class StatusFullscreenActivity extends AppCompatActivity {

    JazzyViewPager viewPagerStatus;

    /**
     * Index of the page to open first, taken from the "position" extra, or 0 when that extra is
     * absent.
     */
    int position;
    /**
     * Page index equals list index, so getCount, the arrows, share, copy and go-to all index
     * straight into this list.
     */
    ArrayList<StatusContentItem> statusContentList;

    ImageView imageViewBack, imageViewNext, imageViewShare, imageViewCopy;

    String strCatName;
    LinearLayout linearAds;

    /**
     * Shared text size for every page. The adapter constructor replaces this 20 with the saved
     * "fontsize", and onDestroy saves it back. The zoom buttons move it by 2 and stop at 18 and
     * 26, so starting from 20 the reachable sizes are 18, 20, 22, 24 and 26.
     */
    int fontSize = 20;
    SharedPreferences sharedPreferences;

    TabLayout tabLayout;

    StatusDatabaseHelper statusDatabaseHelper;
    String strStatusTableName, strTableName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_fullscreen);

        Intent intent = getIntent();
        if (intent != null) {
            // These keys must match the ones StatusListActivity puts; the list comes back as a
            // Serializable ArrayList.
            statusContentList = (ArrayList<StatusContentItem>) intent.getSerializableExtra("statusList");
            position = intent.getIntExtra("position", 0);
            strCatName = intent.getStringExtra("catName");
            strTableName = intent.getStringExtra("tableName");
            strStatusTableName = intent.getStringExtra("statusTableName");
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
                Intent intent = new Intent(StatusFullscreenActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

        // Must be assigned before changeAnimationFromOptionItem runs, because the adapter
        // constructor reads the saved font size from it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        statusDatabaseHelper = new StatusDatabaseHelper(this);

        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewCopy = (ImageView) findViewById(R.id.imageViewCopy);
        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);
        viewPagerStatus = (JazzyViewPager) findViewById(R.id.viewPagerStatus);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.setupWithViewPager(viewPagerStatus);
        // The first child of the TabLayout is the strip holding the tab views. When it is a
        // LinearLayout, it gets a 2 by 1 pixel divider in the divider color between tabs, inset 25
        // pixels at each end.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(25);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // Sets the transition effect and the adapter, so it needs viewPagerStatus and
        // sharedPreferences to be assigned first.
        changeAnimationFromOptionItem();

        viewPagerStatus.addOnPageChangeListener(pageChangeListener);

        // ViewPager reports a selection only when the index changes, so setCurrentItem(0) on a new
        // pager reports nothing. The listener is therefore called directly for page 0, while any
        // other start position is reported by the setCurrentItem call below.
        if(position==0){
            pageChangeListener.onPageSelected(0);
        }

        viewPagerStatus.setCurrentItem(position);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Index 0 is the first page, so the back arrow shows a toast there instead of
                // stepping to -1.
                int i = viewPagerStatus.getCurrentItem();
                if (i == 0) {
                    Toast.makeText(getApplicationContext(), "First Page", Toast.LENGTH_SHORT).show();
                } else {
                    viewPagerStatus.setCurrentItem(i - 1);
                }
            }
        });

        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int i = viewPagerStatus.getCurrentItem();
                // The last index is size minus 1; for example, with 10 items the next arrow stops
                // at index 9.
                if (i == statusContentList.size() - 1) {
                    Toast.makeText(getApplicationContext(), "Last Page", Toast.LENGTH_SHORT).show();
                } else {
                    viewPagerStatus.setCurrentItem(i + 1);
                }
            }
        });

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visible page's status is sent as plain text in an ACTION_SEND intent, which
                // is started directly without a chooser.
                String strStatus = statusContentList.get(viewPagerStatus.getCurrentItem()).getStatus();

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, strStatus);
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

        imageViewCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The status text serves both as the clip label and as the clip text.
                ClipData clip = ClipData.newPlainText(statusContentList.get(viewPagerStatus.getCurrentItem()).getStatus(), statusContentList.get(viewPagerStatus.getCurrentItem()).getStatus());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });



    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Registered on the pager in onCreate. All three callbacks have empty bodies, so page changes,
     * including the direct call in onCreate, have no further effect here.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.status_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_goto is handled, and the method returns false for every item, including that
        // one.
        switch (item.getItemId()) {
            case R.id.action_goto:
                AlertDialog.Builder builder = new AlertDialog.Builder(StatusFullscreenActivity.this);
                final EditText editText = new EditText(StatusFullscreenActivity.this);
                // A blank entry, or a number too large for an int, makes Integer.valueOf throw,
                // and the catch then shows "Enter Valid Number".
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setMaxLines(1);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(50, 0, 50, 0);
                editText.setLayoutParams(lp);
                // N is the list size; for example, 25 items give "Enter Status Number 1 to 25".
                builder.setMessage("Enter Status Number 1 to " + statusContentList.size());
                builder.setTitle("Go To Status");
                builder.setView(editText);
                builder.setPositiveButton("Go", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        try {
                            int intNumber = Integer.valueOf(editText.getText().toString());
                            // Numbers outside 1 to N give the range message. For example, 5 opens
                            // page index 4.
                            if (intNumber < 1 || intNumber > statusContentList.size()) {
                                Toast.makeText(StatusFullscreenActivity.this, "Enter Status Number 1 to " + statusContentList.size(), Toast.LENGTH_SHORT).show();
                            } else {
                                viewPagerStatus.setCurrentItem(intNumber - 1);
                            }
                        } catch (Exception e) {
                            Toast.makeText(StatusFullscreenActivity.this, "Enter Valid Number", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
                break;
        }
        return false;
    }


    /**
     * Reads the stored effect under AppPreferences.ANIMATION_KEY, defaulting to "11", parses it as
     * an int and maps it through AppPreferences.getAnimation. Each call builds a new adapter
     * through setupJazziness, so the saved font size is read again.
     */
    public void changeAnimationFromOptionItem() {
        JazzyViewPager.TransitionEffect effect = null;
        String fromPreference = AppPreferences.getPreference(AppPreferences.ANIMATION_KEY,
                "11", this);

        int effectRes = Integer.parseInt(fromPreference);
        effect = AppPreferences.getAnimation(effectRes);
        setupJazziness(effect);
    }

    /**
     * The effect is set before the adapter, and pages are separated by a 30 pixel gap.
     */
    private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
        viewPagerStatus.setTransitionEffect(effect);
        viewPagerStatus.setAdapter(new StatusMainAdapter());
        viewPagerStatus.setPageMargin(30);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // commit writes synchronously; the next StatusMainAdapter constructor reads this value
        // back.
        sharedPreferences.edit().putInt("fontsize", fontSize).commit();

    }

    /**
     * Builds each page from statusContentList and registers it with JazzyViewPager by position, so
     * that destroyItem can find the page again by its index.
     */
    private class StatusMainAdapter extends PagerAdapter {

        public StatusMainAdapter(){
            fontSize = sharedPreferences.getInt("fontsize",20);
        }
        /**
         * The size is shared, so every page the pager has already built takes it, not only the
         * page whose button was pressed.
         */
        private void setTextSizeOfBuiltPages() {
            for (int i = 0; i < viewPagerStatus.getChildCount(); i++) {
                ((TextView) viewPagerStatus.getChildAt(i).findViewById(R.id.textStatus)).setTextSize(fontSize);
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = LayoutInflater.from(StatusFullscreenActivity.this).inflate(
                    R.layout.item_fullscreen_status, null);

            final TextView textStatus = (TextView) view.findViewById(R.id.textStatus);
            final ImageView imageZoomIn = (ImageView) view.findViewById(R.id.imageZoomIn);
            final ImageView imageZoomOut = (ImageView) view.findViewById(R.id.imageZoomOut);
            final ImageView imageFavorite = (ImageView) view.findViewById(R.id.imageFavorite);

            textStatus.setText(statusContentList.get(position).getStatus());

            // A favourite flag of 0 shows the plain icon, and any other value shows the selected
            // icon.
            if (statusContentList.get(position).getFavourite() == 0) {
                imageFavorite.setImageResource(R.drawable.ic_fav);
            } else {
                imageFavorite.setImageResource(R.drawable.ic_fav_select);
            }

            imageZoomIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Grows by 2 only while the size is below 26, so 24 goes to 26 and further
                    // presses do nothing.
                    if(fontSize<26){
                        fontSize = fontSize + 2;
                        setTextSizeOfBuiltPages();
                    }
                }
            });

            imageZoomOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shrinks by 2 only while the size is above 18, so 20 goes to 18 and then
                    // stops.
                    if(fontSize>18){
                        fontSize = fontSize - 2;
                        setTextSizeOfBuiltPages();
                    }
                }
            });
            // A page built after a zoom takes the current shared size, so it matches the pages
            // already shown.
            textStatus.setTextSize(fontSize);

            imageFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured for this page, so the toggle acts on the item this page
                    // shows. It updates the icon, the list item, and the row in strStatusTableName
                    // by status id; StatusListActivity reloads in onResume, so the new state shows
                    // there on return.
                    if (statusContentList.get(position).getFavourite() == 0) {
                        imageFavorite.setImageResource(R.drawable.ic_fav_select);
                        statusContentList.get(position).setFavourite(1);
                        statusDatabaseHelper.updateFavourite(strStatusTableName, statusContentList.get(position).getStatusId(), 1);
                        Toast.makeText(StatusFullscreenActivity.this, "Added to Favorite", Toast.LENGTH_SHORT).show();
                    } else {
                        imageFavorite.setImageResource(R.drawable.ic_fav);
                        statusContentList.get(position).setFavourite(0);
                        statusDatabaseHelper.updateFavourite(strStatusTableName, statusContentList.get(position).getStatusId(), 0);
                        Toast.makeText(StatusFullscreenActivity.this, "Remove from Favorite", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The view was inflated without a parent, so it gets full-size layout params here,
            // when it is added to the pager.
            container.addView(view,
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            // Registers the view under its position; destroyItem looks it up by that position
            // rather than through its object argument.
            viewPagerStatus.setObjectForPosition(view, position);
            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position,
                                final Object object) {
            container.removeView(viewPagerStatus.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return statusContentList.size();
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // A page may be wrapped in an OutlineContainer. In that case its first child is the
            // view returned by instantiateItem, so that child is compared with the object.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == object;
            } else
                return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are 1-based, so position 0 shows "1", matching the numbers used in the
            // go-to dialog.
            return String.valueOf(position + 1);
        }

    }
}
