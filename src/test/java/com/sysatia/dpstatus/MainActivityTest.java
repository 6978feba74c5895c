/*
 * Checks the main screen's four tabs and the page-turn effect setting. The effect is chosen from a
 * twelve-item dialog, stored in AppPreferences under ANIMATION_KEY, and read by the JazzyViewPager
 * of both fullscreen screens. openImages and openStatuses start those screens with fixed in-memory
 * data, so no server is needed. dragToNextPage then fake-drags part of a page and returns the
 * incoming page, whose transform properties show which effect was applied.
 */
package com.sysatia.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.sysatia.dpstatus.activity.FullscreenActivity;
import com.sysatia.dpstatus.activity.MainActivity;
import com.sysatia.dpstatus.activity.StatusFullscreenActivity;
import com.sysatia.dpstatus.bean.ImageItem;
import com.sysatia.dpstatus.bean.StatusContentItem;
import com.sysatia.dpstatus.utils.AppPreferences;
import com.sysatia.dpstatus.utils.JazzyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Each test builds its own fullscreen activities that use Glide, so Glide is reset to keep
        // its state from carrying into the next test.
        Glide.tearDown();
    }

    @Test
    public void launcherOpensMainActivityWithFourTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is taken from the package manager, so the test follows whatever the manifest
        // marks as the launcher and does not name MainActivity itself.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are read from the TabLayout in tab order. The expected order is Status,
            // Categories, Popular, Favorite.
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("Status", "Categories", "Popular", "Favorite"), titles);
    }

    @Test
    public void chosenEffectIsStoredAndUsedByBothFullscreenPagers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_animation);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the saved effect, by default 11, is the one checked
        assertEquals(11, dialog.getListView().getCheckedItemPosition());
        // Twelve entries, indexed 0 to 11, matching the twelve effects looped over in the next
        // test.
        assertEquals(12, dialog.getListView().getCount());
        // Picking item 3 must store the string "3", not an int, and close the dialog without any
        // button being pressed.
        dialog.getListView().performItemClick(null, 3, 3);
        assertEquals("3", AppPreferences.getPreference(AppPreferences.ANIMATION_KEY, "", main));
        assertFalse(dialog.isShowing());

        // CubeOut turns the incoming page about its left edge
        View incoming = dragToNextPage(openImages());
        assertTrue(incoming.getRotationY() > 0);
        // A pivot of 0 is the page's left edge. A positive rotationY on the incoming page shows
        // that CubeOut was applied, and the second pager checks that the status screen reads the
        // same preference.
        assertEquals(0f, incoming.getPivotX(), 0f);
        incoming = dragToNextPage(openStatuses());
        assertTrue(incoming.getRotationY() > 0);
        assertEquals(0f, incoming.getPivotX(), 0f);
    }

    @Test
    public void eachEffectAnimatesItsOwnWayAndStandardNotAtAll() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            // The preference is written before each new pager is opened, so every screen picks up
            // the effect while it is being set up.
            AppPreferences.setPreference(AppPreferences.ANIMATION_KEY, String.valueOf(i), main);
            View page = dragToNextPage(openImages());
            // Nine transform properties are joined into one string, so two effects count as equal
            // only when all nine match.
            String look = page.getTranslationX() + " " + page.getRotation() + " " + page.getRotationX() + " "
                    + page.getRotationY() + " " + page.getScaleX() + " " + page.getScaleY() + " "
                    + page.getAlpha() + " " + page.getPivotX() + " " + page.getPivotY();
            if (i == 0) {
                // Effect 0 must leave the page untouched, with the pivot at its centre. For
                // example, a 480 by 800 page must read "0.0 0.0 0.0 0.0 1.0 1.0 1.0 240.0 400.0".
                assertEquals("0.0 0.0 0.0 0.0 1.0 1.0 1.0 " + page.getWidth() / 2f + " " + page.getHeight() / 2f, look);
            }
            // Set.add returns false when the string was already seen, so two effects that look the
            // same fail here, and the message names the later one.
            assertTrue("effect " + i + " looks like another: " + look, seen.add(look));
        }
    }

    /**
     * Two images are enough for a page 1 to exist. The pager is laid out before it is returned
     * because dragToNextPage works from its width.
     */
    static JazzyViewPager openImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem("1", "http://localhost:9/a.png"));
        images.add(new ImageItem("1", "http://localhost:9/b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class);
        intent.putExtra("imagelist", images);
        Activity activity = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        AppDriver.layout(activity);
        return (JazzyViewPager) activity.findViewById(R.id.viewPager);
    }

    /**
     * Two statuses, with ids 1 and 2, passed under "statusList", the key StatusFullscreenActivity
     * reads.
     */
    static JazzyViewPager openStatuses() {
        ArrayList<StatusContentItem> statuses = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            StatusContentItem item = new StatusContentItem();
            item.setStatusId(i);
            item.setStatus("status " + i);
            statuses.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusFullscreenActivity.class);
        intent.putExtra("statusList", statuses);
        Activity activity = Robolectric.buildActivity(StatusFullscreenActivity.class, intent).setup().get();
        AppDriver.layout(activity);
        return (JazzyViewPager) activity.findViewById(R.id.viewPagerStatus);
    }

    /** Drags a quarter page toward page 1 and returns page 1's view. */
    static View dragToNextPage(JazzyViewPager pager) {
        pager.beginFakeDrag();
        // A negative offset moves the content left, toward page 1. For a 480-pixel pager that is
        // -120, a quarter of a page.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        // The page is read before endFakeDrag, so its transform is the one from the middle of the
        // drag and not from after the pager settles.
        View page = pager.findViewFromObject(1);
        pager.endFakeDrag();
        return page;
    }
}
