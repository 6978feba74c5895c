/*
 * Test helpers that make Robolectric screens behave like a laid-out device. startServer runs a
 * local image server on a free port and points Constants at it. layout measures the window to the
 * display size and drains the main looper, and the tap, lookup and text helpers all call it first
 * so rows exist and have bounds. waitFor alternates looper drains with real sleeps so that
 * background work and the results it posts to the main thread can both finish.
 */
package com.sysatia.dpstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.sysatia.dpstatus.utils.Constants;

import imageserver.ImageServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app as a user would: lays screens out, taps rows and waits for the background. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the image server replacement on a free port and points the app at it. */
    public static HttpServer startServer() throws Exception {
        // Port 0 lets the system pick a free port. The data directory is resolved against the
        // working directory the tests run in.
        HttpServer server = ImageServer.start(0, new File("stubs/server/data"));
        // Must run before any screen builds a request, because the endpoint addresses are derived
        // when setServerUrl is called.
        Constants.setServerUrl("http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact specs of the display size give the RecyclerView real bounds. Without them it lays
        // out no rows and findViewByPosition returns null.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms each gives the ten-second limit.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** A finger's tap on the row at this adapter position, through the list's touch listeners. */
    public static void tap(RecyclerView list, int position) {
        layout((Activity) list.getContext());
        View row = list.getLayoutManager().findViewByPosition(position);
        // Taps the centre of the row, since findChildViewUnder picks the row from these
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows 50 ms after the down at the same point, so the detector sees a
        // single tap and not a long press. Both events go through the list so its touch listeners
        // intercept them.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The adapter position of the row whose TextView with this id ends with the text. */
    public static int positionOf(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls before the lookup, because only attached rows can be found by position.
            list.scrollToPosition(i);
            layout((Activity) list.getContext());
            View row = list.getLayoutManager().findViewByPosition(i);
            if (((TextView) row.findViewById(textId)).getText().toString().endsWith(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The text of each TextView with this id, row by row. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        layout((Activity) list.getContext());
        List<String> texts = new ArrayList<>();
        // Only rows currently attached are read, which means the visible rows and not the whole
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
