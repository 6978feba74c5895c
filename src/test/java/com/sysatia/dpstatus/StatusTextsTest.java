/*
 * Tests the status text features, which run on a bundled SQLite database named dpstatus.db. The
 * path covered is language list, categories, status list, then fullscreen pages, plus the
 * favourites screens and StatusDatabaseHelper called directly. openEnglish, openLove and
 * openFullscreen each build on the one before. next() takes the intent the current screen started,
 * and that intent builds the next screen, so each step receives exactly the extras the app sent.
 * openEnglish also shows that the database file is written only after storage permission is
 * granted. Robolectric gives each test a fresh application, so every test starts from an uncopied
 * database and empty preferences.
 */
package com.sysatia.dpstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sysatia.dpstatus.activity.MainActivity;
import com.sysatia.dpstatus.activity.SFavoriteCategoriesActivity;
import com.sysatia.dpstatus.activity.SFavoriteListActivity;
import com.sysatia.dpstatus.activity.StatusCategoriesActivity;
import com.sysatia.dpstatus.activity.StatusFavoritesActivity;
import com.sysatia.dpstatus.activity.StatusFullscreenActivity;
import com.sysatia.dpstatus.activity.StatusListActivity;
import com.sysatia.dpstatus.bean.StatusContentItem;
import com.sysatia.dpstatus.utils.StatusDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusTextsTest {

    /**
     * The Love category's three statuses in the order its list shows them. Several tests rely on
     * this order for positions and for the text of the current page.
     */
    static final String LOVE_1 = "Love is not what you say, it is what you do.";
    static final String LOVE_2 = "You are my today and all of my tomorrows.";
    static final String LOVE_3 = "Home is wherever you are.";

    final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Removes the next started intent from the activity's record and checks its target class. The
     * same intent is then returned so the caller can build that screen with its real extras.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** English, as a user reaches it: tap, grant storage, tap again; returns its categories screen. */
    StatusCategoriesActivity openEnglish() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView languages = (RecyclerView) main.findViewById(R.id.recyclerStatus);
        // The row is found by its text, so the test does not depend on where English sits in the
        // language list.
        int english = AppDriver.positionOf(languages, R.id.textName, "English Status");
        AppDriver.tap(languages, english);
        // the first tap only asks for the permission
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting in the shadow application and then calling the result callback is the same
        // order a real grant follows. The database file has content only after this.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(context.getDatabasePath("dpstatus.db").length() > 0);

        // The second tap finds the permission already granted, so it opens the categories screen.
        // The table names in its extras pick the English tables.
        AppDriver.tap(languages, english);
        Intent opened = next(main, StatusCategoriesActivity.class);
        assertEquals("english_cat", opened.getStringExtra("tableName"));
        assertEquals("english_status", opened.getStringExtra("statusTableName"));
        return Robolectric.buildActivity(StatusCategoriesActivity.class, opened).setup().get();
    }

    ActivityController<StatusListActivity> openLove() {
        StatusCategoriesActivity categories = openEnglish();
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.recyclerStatusCategory);
        // Row 0 is Love, as the category test shows.
        AppDriver.tap(list, 0);
        return Robolectric.buildActivity(StatusListActivity.class, next(categories, StatusListActivity.class)).setup();
    }

    static int starOf(View row) {
        // getCreatedFromResId gives the drawable resource the star was loaded from, which tells
        // ic_fav apart from ic_fav_select.
        return shadowOf(((ImageView) row.findViewById(R.id.imageFavorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void languageTapCopiesDatabaseAndListsItsCategories() {
        RecyclerView list = (RecyclerView) openEnglish().findViewById(R.id.recyclerStatusCategory);
        assertEquals(Arrays.asList("1. Love", "2. Life", "3. Friendship"), AppDriver.rowTexts(list, R.id.textName));
        // Every English category holds three statuses on a freshly copied database.
        assertEquals(Arrays.asList("3 Status", "3 Status", "3 Status"), AppDriver.rowTexts(list, R.id.textTotal));
    }

    @Test
    public void categoryTapListsStatusesAndStarTogglesTheStoredFlag() {
        ActivityController<StatusListActivity> controller = openLove();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerStatusList);
        assertEquals(Arrays.asList("1. " + LOVE_1, "2. " + LOVE_2, "3. " + LOVE_3), AppDriver.rowTexts(list, R.id.textStatus));

        list.getChildAt(1).findViewById(R.id.imageFavorite).performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        StatusDatabaseHelper helper = new StatusDatabaseHelper(context);
        // Category id 1 is Love, and the only favourite in it must be the status that was starred.
        assertEquals(LOVE_2, helper.getAllFavoriteByCategoryId(1, "english_status").get(0).getStatus());
        // Pausing and resuming makes the list load again from the database. The layout that
        // follows rebinds the rows, so the star icons reflect the stored flag and not just the
        // click.
        controller.pause().resume();
        AppDriver.layout(controller.get());
        assertEquals(R.drawable.ic_fav_select, starOf(list.getChildAt(1)));
        assertEquals(R.drawable.ic_fav, starOf(list.getChildAt(0)));

        // A second click on the same star clears the flag, and the category's favourites become
        // empty again.
        list.getChildAt(1).findViewById(R.id.imageFavorite).performClick();
        assertEquals("Removed from Favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, helper.getAllFavoriteByCategoryId(1, "english_status").size());

        // A click on the row itself, away from the star, opens fullscreen at that row's position
        // with the whole list of three.
        list.getChildAt(2).performClick();
        Intent opened = next(controller.get(), StatusFullscreenActivity.class);
        assertEquals(2, opened.getIntExtra("position", -1));
        assertEquals(3, ((ArrayList<?>) opened.getSerializableExtra("statusList")).size());
    }

    ActivityController<StatusFullscreenActivity> openFullscreen(int position) {
        ActivityController<StatusListActivity> list = openLove();
        ((RecyclerView) list.get().findViewById(R.id.recyclerStatusList)).getChildAt(position).performClick();
        ActivityController<StatusFullscreenActivity> controller = Robolectric.buildActivity(StatusFullscreenActivity.class,
                next(list.get(), StatusFullscreenActivity.class)).setup();
        AppDriver.layout(controller.get());
        return controller;
    }

    /** The page view that shows this status. */
    static View pageOf(StatusFullscreenActivity activity, String status) {
        // Pages are matched by their text and not by child index, because a ViewPager's child
        // order need not follow page positions. Only pages the pager has already built can be
        // found.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerStatus);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.textStatus)).getText().toString().equals(status)) {
                return page;
            }
        }
        throw new AssertionError("no page shows " + status);
    }

    @Test
    public void fullscreenPagesSharesCopiesAndStars() {
        StatusFullscreenActivity activity = openFullscreen(1).get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerStatus);
        assertEquals(1, pager.getCurrentItem());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        // One tab per status. The last tab's label is its number counted from 1, here "3".
        assertEquals(3, tabs.getTabCount());
        assertEquals("3", tabs.getTabAt(2).getText().toString());

        // Share and copy act on the current page, position 1, so both must carry LOVE_2.
        activity.findViewById(R.id.imageViewShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(LOVE_2, share.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.imageViewCopy).performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LOVE_2, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.imageViewNext).performClick();
        assertEquals(2, pager.getCurrentItem());
        // On the last page, next shows "Last Page" and leaves the position unchanged. Back on page
        // 0 likewise shows "First Page".
        activity.findViewById(R.id.imageViewNext).performClick();
        assertEquals("Last Page", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        activity.findViewById(R.id.imageViewBack).performClick();
        assertEquals("First Page", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // Each page has its own star, so starring the page that shows LOVE_1 stores that status
        // even though it was not the page first opened.
        pageOf(activity, LOVE_1).findViewById(R.id.imageFavorite).performClick();
        assertEquals("Added to Favorite", ShadowToast.getTextOfLatestToast());
        List<StatusContentItem> favorites = new StatusDatabaseHelper(context).getAllFavoriteByCategoryId(1, "english_status");
        assertEquals(LOVE_1, favorites.get(0).getStatus());
    }

    @Test
    public void zoomStaysBetween18And26AndIsKept() {
        ActivityController<StatusFullscreenActivity> controller = openFullscreen(0);
        View page = pageOf(controller.get(), LOVE_1);
        TextView text = (TextView) page.findViewById(R.id.textStatus);
        // Dividing by scaledDensity turns pixels back into sp, so the checks do not depend on the
        // test device's density.
        float scale = text.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(20f, text.getTextSize() / scale, 0.01f);
        // Six zoom-ins from 20 end at 26, and six zoom-outs from 26 end at 18. The extra clicks
        // push past each limit, so the size is capped at 26 and floored at 18, whatever the step.
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.imageZoomIn).performClick();
        }
        assertEquals(26f, text.getTextSize() / scale, 0.01f);
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.imageZoomOut).performClick();
        }
        assertEquals(18f, text.getTextSize() / scale, 0.01f);
        // By the time the screen is destroyed, the last size must have been saved as "fontsize" in
        // the default shared preferences.
        controller.pause().stop().destroy();
        assertEquals(18, PreferenceManager.getDefaultSharedPreferences(context).getInt("fontsize", 0));
        // the screen opened next starts at the kept size
        controller = Robolectric.buildActivity(StatusFullscreenActivity.class, controller.get().getIntent()).setup();
        text = (TextView) pageOf(controller.get(), LOVE_1).findViewById(R.id.textStatus);
        assertEquals(18f, text.getTextSize() / scale, 0.01f);
    }

    /** Types the text into the "Go To Status" dialog, presses Go and returns the toast, if any. */
    static String goTo(StatusFullscreenActivity activity, String number) {
        // Earlier toasts are cleared, so a null result means this attempt showed no toast at all.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_goto);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message states the valid range from 1 to the number of statuses, here 3.
        assertEquals("Enter Status Number 1 to 3", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The input field has no known id, so it is found by searching the dialog's view tree.
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets any page change and toast posted by the Go
        // button happen before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search that returns the first EditText found, with children visited in index
     * order. It returns null when the tree has none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void goToOpensNumberOrSaysWhatIsWrong() {
        StatusFullscreenActivity activity = openFullscreen(0).get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerStatus);
        // "3" is counted from 1, so it goes to page index 2 and shows no toast.
        assertNull(goTo(activity, "3"));
        assertEquals(2, pager.getCurrentItem());
        // 0 and 4 lie outside 1 to 3. They show the range message and leave the page where it was.
        assertEquals("Enter Status Number 1 to 3", goTo(activity, "0"));
        assertEquals("Enter Status Number 1 to 3", goTo(activity, "4"));
        assertEquals(2, pager.getCurrentItem());
        // An empty field and non-numeric text both give "Enter Valid Number" instead of the range
        // message.
        assertEquals("Enter Valid Number", goTo(activity, ""));
        assertEquals("Enter Valid Number", goTo(activity, "x"));
    }

    @Test
    public void favouritesPathWorksOnAFreshInstallAndListsStarredStatuses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Favourites are opened before any language tap on a fresh install, so this path must
        // prepare the database itself.
        main.findViewById(R.id.buttonFavorite).performClick();
        StatusFavoritesActivity languages = Robolectric.buildActivity(StatusFavoritesActivity.class,
                next(main, StatusFavoritesActivity.class)).setup().get();
        RecyclerView languageList = (RecyclerView) languages.findViewById(R.id.recyclerStatus);
        AppDriver.tap(languageList, 0);
        Intent english = next(languages, SFavoriteCategoriesActivity.class);
        SFavoriteCategoriesActivity none = Robolectric.buildActivity(SFavoriteCategoriesActivity.class, english).setup().get();
        // With nothing starred yet, the screen shows its not-found text.
        assertEquals(View.VISIBLE, none.findViewById(R.id.textNotFound).getVisibility());

        // the database was prepared, so a status starred now shows on the same path
        new StatusDatabaseHelper(context).updateFavourite("english_status", 5, 1);
        // A new screen is built from the same intent, so the category list is read again after the
        // change.
        SFavoriteCategoriesActivity categories = Robolectric.buildActivity(SFavoriteCategoriesActivity.class, english).setup().get();
        assertEquals(View.GONE, categories.findViewById(R.id.textNotFound).getVisibility());
        RecyclerView categoryList = (RecyclerView) categories.findViewById(R.id.recyclerStatusCategory);
        assertEquals(Arrays.asList("1. Life"), AppDriver.rowTexts(categoryList, R.id.textName));
        // Only the Life category has a favourite now, and its count is 1.
        assertEquals(Arrays.asList("1 Status"), AppDriver.rowTexts(categoryList, R.id.textTotal));

        AppDriver.tap(categoryList, 0);
        ActivityController<SFavoriteListActivity> list = Robolectric.buildActivity(SFavoriteListActivity.class,
                next(categories, SFavoriteListActivity.class)).setup();
        assertEquals("Life", list.get().getSupportActionBar().getTitle().toString());
        RecyclerView statusList = (RecyclerView) list.get().findViewById(R.id.recyclerStatusList);
        assertEquals(Arrays.asList("1. Every day is a new beginning."), AppDriver.rowTexts(statusList, R.id.textStatus));
        statusList.getChildAt(0).performClick();
        // The only row opens fullscreen at position 0 of the favourites list, not at its position
        // in the category.
        assertEquals(0, next(list.get(), StatusFullscreenActivity.class).getIntExtra("position", -1));

        statusList.getChildAt(0).findViewById(R.id.imageFavorite).performClick();
        // Unstarring the last favourite and then reloading leaves the list empty, so the not-found
        // text shows again.
        list.pause().resume();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.textNotFound).getVisibility());
    }

    @Test
    public void helperInsertsUpdatesAndReadsTheFavouriteTable() throws Exception {
        StatusDatabaseHelper helper = new StatusDatabaseHelper(context);
        // createDatabase is called directly here, with no screen involved, so the helper can be
        // used on its own.
        helper.createDatabase();
        assertEquals(0, helper.getAllFavourite().size());
        // The row helper always sets favourite to 1, so every inserted row counts as a favourite.
        assertTrue(helper.insertIntoTable("favourite", row(2, 7, "second")));
        assertTrue(helper.insertIntoTable("favourite", row(1, 8, "first")));
        // status_id is the key, so a second row with it fails
        assertFalse(helper.insertIntoTable("favourite", row(1, 7, "again")));

        ContentValues update = row(2, 7, "changed");
        // The update row carries status_id 7, the same as the first insert, and the read-back
        // shows that row's text changed in place rather than a third row added.
        helper.updateTable("favourite", update);
        List<StatusContentItem> favourites = helper.getAllFavourite();
        assertEquals(2, favourites.size());
        // Favourites come back with cat 1's row before cat 2's, even though cat 2's row was
        // inserted first.
        assertEquals("first", favourites.get(0).getStatus());
        assertEquals("changed", favourites.get(1).getStatus());
        assertEquals(7, favourites.get(1).getStatusId());
    }

    @Test
    public void categoryCountsCloseTheirCursors() throws Exception {
        new StatusDatabaseHelper(context).createDatabase();
        final List<Cursor> cursors = new ArrayList<>();
        // The cursor factory records every cursor that queries on this connection create, so the
        // test can check afterwards that each was closed.
        final SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("dpstatus.db").getPath(),
                (database, driver, editTable, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, editTable, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        // Overriding getWritableDatabase makes the helper's count queries run on the recording
        // connection.
        StatusDatabaseHelper helper = new StatusDatabaseHelper(context) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                return db;
            }
        };
        assertEquals(3, helper.getTotalMessageByCatId("english_status", 1));
        assertEquals(0, helper.getTotalFavoriteByCatId("english_status", 1));
        // Exactly one cursor per count query, two in all, and both must be closed once the counts
        // have been returned.
        assertEquals(2, cursors.size());
        assertTrue(cursors.get(0).isClosed());
        assertTrue(cursors.get(1).isClosed());
        // The connection was opened by the test and not by the helper, so the test closes it.
        db.close();
    }

    static ContentValues row(int catId, int statusId, String status) {
        ContentValues values = new ContentValues();
        values.put("cat_id", catId);
        values.put("status_id", statusId);
        values.put("status", status);
        values.put("favourite", 1);
        return values;
    }

    @Test
    public void statusScreensGoBackAndHome() {
        StatusCategoriesActivity categories = openEnglish();
        // Home starts MainActivity, while back finishes the current screen without starting
        // anything.
        categories.findViewById(R.id.home).performClick();
        next(categories, MainActivity.class);
        categories.findViewById(R.id.back).performClick();
        assertTrue(categories.isFinishing());
    }
}
