/*
 * Boots the app from its manifest launcher entry against a local ApiServer, follows one activity
 * switch, and draws the screen into a PNG. The server's base address is put into HttpManager's
 * static heads before any activity is built. The main looper is then idled in rounds so startup
 * results can be posted. The window, with any showing dialog centred on top, is drawn into one
 * bitmap.
 */
package com.pridetix.longteng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bl.manager.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start: launches the manifest's launcher activity under Robolectric, the Android host here, with the server
 * stand-in running, prints what is in front and writes target/start.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Both heads are the server's base address joined to the API path and the image path.
        String server = ApiServer.start();
        HttpManager.HTTP_HEAD = server + "/action3.56.do.php";
        HttpManager.IMAGE_HEAD = server + "/Data/attachment/user";

        Context context = RuntimeEnvironment.getApplication();
        // The first activity is found from the launcher intent rather than named here; asSubclass
        // throws if that class is not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // A hundred rounds of a 10 ms real sleep followed by idle, about 1 s in all, let work from
        // other threads post back to the main looper before the screen is read.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only one hop is followed: an activity the launcher started replaces it, and anything
        // that activity starts is ignored.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("In front: " + activity.getClass().getName()
                + (dialog != null && dialog.isShowing() ? " with " + dialog.getClass().getName() : ""));

        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1 by 1, because createBitmap rejects a zero
        // width or height, as from a root not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Shifts by half the size difference to centre the dialog: a 1080 px root and a 900 px
            // dialog give an offset of 90.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
