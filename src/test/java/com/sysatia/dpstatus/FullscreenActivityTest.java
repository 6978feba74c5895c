/*
 * Exercises FullscreenActivity through Robolectric with its database and Intents. The first test
 * stars a picture, checks the favourites tab on a running MainActivity after a pause and resume,
 * taps the favourite through AppDriver, and unstars it from the screen that opens. The second
 * pages through twelve pictures and checks the recent list's order, uniqueness and limit. The
 * third checks the back and home buttons. Pictures share one id but differ by address, so the
 * tests show that favourites and recent views are keyed by address.
 */
package com.sysatia.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sysatia.dpstatus.activity.FullscreenActivity;
import com.sysatia.dpstatus.activity.MainActivity;
import com.sysatia.dpstatus.bean.ImageItem;
import com.sysatia.dpstatus.utils.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    @After
    public void tearDown() {
        // Resets Glide's shared instance so one test's loads and caches do not carry into the
        // next.
        Glide.tearDown();
    }

    static ArrayList<ImageItem> images(int count) {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // popular pictures carry their category's id, so ids repeat
            images.add(new ImageItem("2", "http://localhost:9/images/" + i + ".png"));
        }
        return images;
    }

    static FullscreenActivity open(ArrayList<ImageItem> images, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class);
        intent.putExtra("imagelist", images);
        intent.putExtra("position", position);
        intent.putExtra("catName", "Love");
        // setup runs the activity through create, start and resume, so showImage has already
        // recorded the start page when this returns.
        return Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
    }

    static int starOf(FullscreenActivity activity) {
        // Reads the resource id the star was last set from, which is either ic_fav or
        // ic_fav_select.
        return shadowOf(((ImageView) activity.findViewById(R.id.imageFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starredPictureShowsOnFavoriteTabUntilUnstarred() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(3);
        RecyclerView favorites = (RecyclerView) main.get().findViewById(R.id.recyclerFavorite);
        // Each test starts with an empty database, so there are no favourites yet.
        assertEquals(0, favorites.getAdapter().getItemCount());

        ArrayList<ImageItem> images = images(2);
        FullscreenActivity fullscreen = open(images, 1);
        assertEquals(R.drawable.ic_fav, starOf(fullscreen));
        // The first click stars the picture on screen, which is position 1.
        fullscreen.findViewById(R.id.imageFavorite).performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_fav_select, starOf(fullscreen));
        // the other picture of the same category is not marked
        ((ViewPager) fullscreen.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Switching pages runs showImage, which resets the star for picture 0.
        assertEquals(R.drawable.ic_fav, starOf(fullscreen));

        // Pausing and resuming runs FavoriteFragment.onResume, which reloads the list with the new
        // favourite.
        main.pause().resume();
        assertEquals(1, favorites.getAdapter().getItemCount());
        AppDriver.tap(favorites, 0);
        // The tap starts FullscreenActivity with the favourites list instead of the original
        // images.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<ImageItem> favoriteList = (ArrayList<ImageItem>) opened.getSerializableExtra("imagelist");
        assertEquals(images.get(1).getImage(), favoriteList.get(0).getImage());

        // Built from the exact Intent the tap produced, so this screen pages through the
        // favourites list.
        FullscreenActivity fromFavorites = Robolectric.buildActivity(FullscreenActivity.class, opened).setup().get();
        assertEquals(R.drawable.ic_fav_select, starOf(fromFavorites));
        fromFavorites.findViewById(R.id.imageFavorite).performClick();
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        // After unstarring, the reload finds no favourites.
        assertEquals(0, favorites.getAdapter().getItemCount());
    }

    @Test
    public void viewedPicturesAreRecentNewestFirstOnceEachAtMostTenWithLimit() {
        ArrayList<ImageItem> images = images(12);
        FullscreenActivity activity = open(images, 0);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        for (int i = 1; i < 12; i++) {
            // Each page change fires onPageSelected, and so showImage, recording pages 1 to 11
            // after page 0 recorded at open.
            pager.setCurrentItem(i);
        }
        // Revisiting page 3 moves it to the front without adding a second entry.
        pager.setCurrentItem(3);

        DatabaseHelper databaseHelper = new DatabaseHelper(activity);
        ArrayList<ImageItem> recent = databaseHelper.getRecentList(false);
        assertEquals(12, recent.size());
        assertEquals(images.get(3).getImage(), recent.get(0).getImage());
        // Picture 11 was the last new page before returning to 3, so it comes second.
        assertEquals(images.get(11).getImage(), recent.get(1).getImage());
        assertEquals(images.get(0).getImage(), recent.get(11).getImage());
        ArrayList<ImageItem> limited = databaseHelper.getRecentList(true);
        // Passing true caps the list at the ten newest, still led by picture 3.
        assertEquals(10, limited.size());
        assertEquals(images.get(3).getImage(), limited.get(0).getImage());
    }

    @Test
    public void backClosesAndHomeOpensMainActivity() {
        FullscreenActivity activity = open(images(1), 0);
        activity.findViewById(R.id.home).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        // The back button goes through onBackPressed, which finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
