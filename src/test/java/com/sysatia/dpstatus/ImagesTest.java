/*
 * Drives the picture screens against a local HTTP server that serves category and image data: the
 * Categories tab, a single category's grid and the Popular tab. Each test launches an activity
 * through Robolectric, waits on the RecyclerView until the server's rows and Glide's bitmaps
 * arrive, then taps a row and checks the intent it starts. setUp and tearDown give every test a
 * new server, an empty shared popular list and a fresh Glide, so nothing loaded in one test can
 * satisfy the waits of the next.
 */
package com.sysatia.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.sysatia.dpstatus.activity.CategoryImagesActivity;
import com.sysatia.dpstatus.activity.FullscreenActivity;
import com.sysatia.dpstatus.activity.MainActivity;
import com.sysatia.dpstatus.bean.ImageItem;
import com.sysatia.dpstatus.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * Recreated in setUp before each test. Its port is read back by picture() to build the exact
     * URLs the app is expected to show.
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        // Constants.populerImageList is static and is filled by the Popular tab. Without clearing
        // it, entries from an earlier test would remain and the three-item order check would fail.
        Constants.populerImageList.clear();
    }

    @After
    public void tearDown() {
        // Stopping with a zero delay closes the port at once. Glide.tearDown then drops Glide's
        // cached images and threads, so the next test's pictures have to come from its own server.
        server.stop(0);
        Glide.tearDown();
    }

    String picture(String file) {
        return "http://localhost:" + server.getAddress().getPort() + "/images/" + file;
    }

    /**
     * The adapter is checked for null first because it can be attached only once the data arrives.
     * The count must match exactly, so a short or overfull list keeps the wait going.
     */
    static void waitForRows(final RecyclerView list, final int count) throws Exception {
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** Waits until Glide has put the server's picture into the first row's image. */
    static void waitForPicture(final RecyclerView list, final int imageId) throws Exception {
        AppDriver.waitFor(() -> {
            // Each check lays the activity out again so that child 0 exists and is bound. Without
            // this, getChildAt(0) could be null or still hold the placeholder. The cast holds
            // because the list was inflated by an activity.
            AppDriver.layout((android.app.Activity) list.getContext());
            return ((ImageView) list.getChildAt(0).findViewById(imageId)).getDrawable() instanceof BitmapDrawable;
        });
    }

    @Test
    public void categoriesTabShowsServerCategoriesAndTapOpensThatCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.recyclerCategories);
        waitForRows(categories, 3);
        List<String> names = AppDriver.rowTexts(categories, R.id.textName);
        // Sorting makes the check independent of the order in which the server returns categories.
        Collections.sort(names);
        assertEquals(Arrays.asList("City", "Love", "Nature"), names);
        // Waiting for a bitmap in the first row shows that the category image URLs from the server
        // load, and not just the names.
        waitForPicture(categories, R.id.imageCategories);

        // The row is found by its text and not by a fixed index, because the rows were not sorted
        // on screen. "Love" is expected to carry catId "2" from the server data.
        AppDriver.tap(categories, AppDriver.positionOf(categories, R.id.textName, "Love"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("catId"));
        assertEquals("Love", opened.getStringExtra("catName"));
    }

    /**
     * Builds the same two extras the Categories tab sends, so CategoryImagesActivity can be opened
     * directly with any category.
     */
    static Intent category(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryImagesActivity.class);
        intent.putExtra("catId", id);
        intent.putExtra("catName", name);
        return intent;
    }

    @Test
    public void categoryImagesShowsOnlyThatCategoryAndTapOpensFullscreen() throws Exception {
        // Category "2" is Love. The server is expected to hold exactly two pictures for it,
        // love_heart and love_rose.
        CategoryImagesActivity activity = Robolectric.buildActivity(CategoryImagesActivity.class, category("2", "Love")).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerCatImage);
        waitForRows(grid, 2);
        waitForPicture(grid, R.id.imageCategory);
        // The row's progress bar must be GONE once its picture has loaded. This checks that the
        // load callback hides it, not merely that a bitmap appeared.
        AppDriver.waitFor(() -> grid.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // Tapping the second cell should open fullscreen at position 1. The whole list of the
        // category goes along with it, in grid order.
        AppDriver.tap(grid, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));
        assertEquals("Love", opened.getStringExtra("catName"));
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) opened.getSerializableExtra("imagelist");
        assertEquals(picture("love_heart.png"), images.get(0).getImage());
        assertEquals(picture("love_rose.png"), images.get(1).getImage());
        assertEquals(2, images.size());
    }

    @Test
    public void categoryWithoutPicturesShowsNoGridAndClosesTheProgressDialog() throws Exception {
        // Category "3", City, has no pictures on the server. The loading dialog must still close,
        // and no adapter is ever set.
        CategoryImagesActivity activity = Robolectric.buildActivity(CategoryImagesActivity.class, category("3", "City")).setup().get();
        // The dialog is taken right after setup, while it is the one the load has just shown.
        // Waiting for it to stop showing proves that the empty result still dismisses it.
        final Dialog progress = ShadowDialog.getLatestDialog();
        AppDriver.waitFor(() -> !progress.isShowing());
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerCatImage)).getAdapter());
    }

    @Test
    public void unreachableServerLeavesNoProgressDialogShowing() throws Exception {
        // The server is stopped before the activity starts, so every request fails. The test then
        // checks that the failure path dismisses each loading dialog.
        server.stop(0);
        // Moving to page 2 brings up the Popular tab, so its fragment starts a request of its own
        // and shows a second dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        // one dialog for the Categories tab, one for the Popular tab
        AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2
                && !ShadowDialog.getShownDialogs().get(0).isShowing()
                && !ShadowDialog.getShownDialogs().get(1).isShowing());
    }

    @Test
    public void popularTabShowsPopularPicturesAndTapOpensFullscreenWithoutAnAd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        RecyclerView popular = (RecyclerView) main.findViewById(R.id.recyclerPopular);
        waitForRows(popular, 3);
        waitForPicture(popular, R.id.imagePopular);
        List<String> pictures = new ArrayList<>();
        // The expected pictures are read from the shared list the tab filled, not from the rows.
        // This checks the order the fullscreen screen receives: nature_forest, then love_heart,
        // then love_rose.
        for (ImageItem item : Constants.populerImageList) {
            pictures.add(item.getImage());
        }
        assertEquals(Arrays.asList(picture("nature_forest.png"), picture("love_heart.png"), picture("love_rose.png")), pictures);

        // Tapping the third row should give position 2 and the full list of three.
        AppDriver.tap(popular, 2);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("position", -1));
        assertEquals(3, ((ArrayList<?>) opened.getSerializableExtra("imagelist")).size());
        // the ad stand-in never loads, so nothing else opens
        assertNull(shadowOf(main).getNextStartedActivity());
        // The latest dialog is the last loading dialog, and it must be closed once the tap has
        // been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
