package com.pridetix.longteng;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bl.manager.HttpManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Runs the app under Robolectric against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void pointAtServer() {
        // Runs before each test, so every test sends HttpManager to the loopback server that
        // ApiServer.start returns.
        String server = ApiServer.start();
        // These fields are static, so the change applies to the whole process.
        HttpManager.HTTP_HEAD = server + "/action3.56.do.php";
        HttpManager.IMAGE_HEAD = server + "/Data/attachment/user";
    }

    /** Lets the main looper run while the app's own threads work, until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) {
        // 1000 rounds of 10 ms give the 10 s cap. Idling the main looper runs what the app's
        // threads posted with runOnUiThread.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition that became true on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible, so the work done in onResume has run
        // when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Starts the activity that the given one asked the host to start, as the host would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        // Starts the recorded Intent with its extras as a new activity; fails when nothing was
        // started.
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
}
