package com.share.ibaby;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): starts the stand-in server, points the app at it through the proxy
 * setting, starts the manifest's launcher under Robolectric and prints each screen it opens with
 * its visible texts. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port. Since this is not a ServerTest, it sets up the proxy itself.
        StandInServer server = new StandInServer(StandInServer.DEFAULT_DATA, 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // At most 5 screens. The walk ends when a screen starts nothing.
            for (int screen = 0; intent != null && screen < 5; screen++) {
                // The next screen's class comes from the intent's component and must be an
                // Activity.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                intent = settle(activity);
                StringBuilder texts = new StringBuilder();
                collect(activity.getWindow().getDecorView(), texts);
                System.out.println("Screen: " + activity.getClass().getName() + "\n  texts:" + texts);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the screen's requests come back, and returns the next screen it starts, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // Up to 100 rounds of 500 ms on the app's clock (50 s), with a 50 ms real pause each for
        // the server. The first screen started ends the wait.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are not visible are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
