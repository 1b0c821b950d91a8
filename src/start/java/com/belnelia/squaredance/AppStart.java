/*
 * Robolectric run that boots the app as a launcher would. It resolves the launcher activity
 * through the package manager instead of naming a class, then builds it with setup(). The run
 * waits for the home list to hold rows beyond its headers before reading the screen. GraphicsMode
 * NATIVE is what lets draw() produce real pixels for the PNG.
 */
package com.belnelia.squaredance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.squaredance.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the server stand-in, launches the app's launcher activity under Robolectric as
 * the manifest names it, waits for the home list, prints the screen's texts and writes
 * target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Registers a duration with ShadowMediaPlayer for each StubServer catalog item, so players
        // the home screen starts can prepare those URLs.
        AppHarness.mediaInfoForCatalog();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first match is taken; with no launcher activity, get(0) throws
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(name);
        // setClassName makes the intent explicit for the resolved class; setup() drives create,
        // start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(launch.getPackage(), name)).setup().get();
        View screen = activity.getWindow().getDecorView();
        ListView list = (ListView) screen.findViewById(R.id.lv_video_list);
        // Data arrives asynchronously, so each round idles the main looper and sleeps 50 ms, for
        // at most 400 rounds (about 20 s); if it gives up, nothing fails and the output shows the
        // list without items.
        for (int i = 0; i < 400 && list.getCount() <= list.getHeaderViewsCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle lets work posted by the final data change finish before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + name);
        printTexts(screen);
        // Uses the decor view's laid-out size; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect on lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk; a view that is not VISIBLE prunes its whole subtree, and empty texts are
     * skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
