/*
 * Pages through a list of picture addresses passed in by the caller. Each address is loaded with
 * Glide into its own ImageView inside a JazzyViewPager, whose transition comes from a stored
 * preference. Every page that becomes current goes through showImage, which writes it to the
 * recent-views table and sets the star from the favourites table. The pager listener and the star
 * button therefore share one DatabaseHelper. The star always acts on the pager's current item, and
 * the adapter records each page view in the pager so the view can later be removed by position.
 */
package com.sysatia.dpstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sysatia.dpstatus.R;
import com.sysatia.dpstatus.bean.ImageItem;
import com.sysatia.dpstatus.utils.AppPreferences;
import com.sysatia.dpstatus.utils.DatabaseHelper;
import com.sysatia.dpstatus.utils.JazzyViewPager;

import java.util.ArrayList;

/**
 * Shows the pictures of "imagelist" one a page, starting at "position". Each picture shown is
 * recorded as recently viewed, and the star marks or unmarks it as a favourite. Pictures are told
 * apart by their address, since popular pictures carry their category's id.
 */
public class FullscreenActivity extends AppCompatActivity {

    JazzyViewPager viewPager;
    ArrayList<ImageItem> imageList;
    int position;
    ImageView imageFavorite;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        Intent intent = getIntent();
        // Cast unchecked from the Serializable extra. The list must be non-empty and position must
        // fall inside it, because showImage reads the list straight away.
        imageList = (ArrayList<ImageItem>) intent.getSerializableExtra("imagelist");
        position = intent.getIntExtra("position", 0);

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
                // Starts a new MainActivity on top of this screen without finishing it, so back
                // from there returns here.
                Intent in = new Intent(FullscreenActivity.this, MainActivity.class);
                startActivity(in);
            }
        });

        databaseHelper = new DatabaseHelper(this);

        imageFavorite = (ImageView) findViewById(R.id.imageFavorite);
        imageFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the pager's current page rather than the start position, so the star
                // always toggles the picture on screen.
                String strImage = imageList.get(viewPager.getCurrentItem()).getImage();
                if (databaseHelper.isFavorite(strImage)) {
                    databaseHelper.delete(strImage);
                    imageFavorite.setImageResource(R.drawable.ic_fav);
                    Toast.makeText(FullscreenActivity.this, "Removed from Favorite", Toast.LENGTH_SHORT).show();
                } else {
                    // The address fills both arguments, so a favourite is told apart by address
                    // alone, and two pictures with the same id stay separate.
                    databaseHelper.addFavorite(strImage, strImage);
                    imageFavorite.setImageResource(R.drawable.ic_fav_select);
                    Toast.makeText(FullscreenActivity.this, "Added to Favorite", Toast.LENGTH_SHORT).show();
                }
            }
        });

        viewPager = (JazzyViewPager) findViewById(R.id.viewPager);
        // The preference holds a list index as text and defaults to "11". A stored value that is
        // not a number makes parseInt throw here, before the pager gets an adapter.
        viewPager.setTransitionEffect(AppPreferences.getAnimation(Integer.parseInt(
                AppPreferences.getPreference(AppPreferences.ANIMATION_KEY, "11", this))));
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(position);
        // The page listener is attached only after this, so the start page is recorded and its
        // star set by this explicit call.
        showImage(position);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showImage(i);
            }
        });
    }

    /**
     * Records the picture at this page as viewed and shows its favourite state.
     */
    void showImage(int i) {
        String strImage = imageList.get(i).getImage();
        // Runs on every page selection, so paging back to a picture records it again. The test
        // expects such a picture to move to the front of the recent list without a duplicate.
        databaseHelper.addRecentView(strImage, strImage);
        imageFavorite.setImageResource(databaseHelper.isFavorite(strImage) ? R.drawable.ic_fav_select : R.drawable.ic_fav);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView. The black placeholder and error colour fill the
            // page while the picture loads or when the address fails.
            ImageView imageView = new ImageView(FullscreenActivity.this);
            Glide.with(FullscreenActivity.this).load(imageList.get(position).getImage())
                    .apply(new RequestOptions().placeholder(R.color.black).error(R.color.black))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Recorded so destroyItem can find the view by position. The view itself is also the
            // key object, which is why isViewFromObject compares identity.
            viewPager.setObjectForPosition(imageView, position);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view last recorded for this position rather than the object argument.
            // The map entry is overwritten when the page is built again.
            container.removeView(viewPager.findViewFromObject(position));
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
