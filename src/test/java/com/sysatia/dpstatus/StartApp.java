/*
 * Runs the app like a user would for one session. It starts the local server and launches the
 * activity class named by the manifest's launcher intent, resolved by reflection. It then lays the
 * screen out, prints the tab titles and status rows, and draws the decor view into a PNG file.
 * Next it switches to the second page and waits until the first category row shows a loaded bitmap
 * before printing and capturing that page too. Native graphics mode is what makes the drawn
 * bitmaps contain real pixels.
 */
package com.sysatia.dpstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the image server replacement, launches the manifest's
 * launcher activity, prints what the Status and Categories tabs show and saves screenshots of them
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppDriver.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity, rather than when it
        // is built.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launch).setup().get();
        // Layout gives the views their sizes and binds the rows. Without it the row texts would be
        // empty and the decor view would have no width or height for the screenshot.
        AppDriver.layout(activity);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView status = (RecyclerView) activity.findViewById(R.id.recyclerStatus);
        for (String row : AppDriver.rowTexts(status, R.id.textName)) {
            System.out.println("Status row: " + row);
        }
        screenshot(activity, "target/start-status.png");

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        final RecyclerView categories = (RecyclerView) activity.findViewById(R.id.recyclerCategories);
        // The categories come from the server, so the screenshot waits until the first row's image
        // is a real bitmap. The screen is laid out again on each check so that new rows get bound.
        AppDriver.waitFor(() -> {
            AppDriver.layout(activity);
            return categories.getChildCount() > 0
                    && ((ImageView) categories.getChildAt(0).findViewById(R.id.imageCategories)).getDrawable()
                    instanceof BitmapDrawable;
        });
        for (String row : AppDriver.rowTexts(categories, R.id.textName)) {
            System.out.println("Category: " + row);
        }
        screenshot(activity, "target/start-categories.png");
        server.stop(0);
        Glide.tearDown();
    }

    /**
     * The bitmap takes the decor view's current size, so the activity must already be laid out.
     * Bitmap.createBitmap rejects a width or height of 0.
     */
    static void screenshot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output path is relative to the working directory, and the target directory must
        // already exist or FileOutputStream throws. PNG is lossless, so the quality of 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
