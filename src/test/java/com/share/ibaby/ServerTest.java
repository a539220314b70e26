package com.share.ibaby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.Utils.DataCache;
import com.easemob.chat.EMChatManager;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.tools.security.AESUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Base of the tests that run the app against the stand-in server: starts it on a free port and
 * points the app at it through the proxy setting, as the README's start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // each test is a fresh start of the app: its database helper opens this test's database,
        // and nobody is signed in to the IM stand-in (both keep their state in statics)
        DbHelper.database = null;
        DbHelper.instance = null;
        EMChatManager.getInstance().logout();
        HttpRequest.reset(); // nobody's certificate in the requests' token
        // Port 0 picks a free port, and getPort gives the one in use.
        server = new StandInServer(StandInServer.DEFAULT_DATA, 0).start();
        // These proxy properties send the app's plain-HTTP requests to this server, whatever host
        // they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that nothing after this test goes to the stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Signs the seeded user in, as the app keeps a signed-in user (and the login its certificate, which the token carries). */
    protected void signIn() {
        MyApplication app = MyApplication.getInstance();
        app.saveUser(UserReg.getReg(server.records("users").getJSONObject(0).toJSONString()));
        // The certificate is stored before the reset below, so that the rebuilt token carries it.
        DataCache.getInstance(app).putString("certificate", AESUtil.Encode("1+" + app.getUserReg().Id + "+" + app.getDeviceId2() + "+20160301"));
        HttpRequest.reset();
    }

    /** The view under root that shows exactly that text, or null. */
    protected static View findText(View root, String text) {
        return find(root, text, TextView::getText);
    }

    /** The field under root that its hint names, or null. */
    protected static TextView findHint(View root, String hint) {
        return find(root, hint, TextView::getHint);
    }

    /** Taps the line of that text in the dialog on top. */
    protected static void tapInDialog(String text) {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Runs the work the click posted, such as opening the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View root, String text, java.util.function.Function<TextView, CharSequence> part) {
        // The root is checked first, then children depth-first in order, so the first match wins.
        // Text must be equal in full.
        if (root instanceof TextView && text.equals(String.valueOf(part.apply((TextView) root)))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds: the app's answers come back on it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 s of real time, checked before every round.
        long end = System.currentTimeMillis() + 20000;
        for (int i = 0; !condition.getAsBoolean() && System.currentTimeMillis() < end; i++) {
            // up to 20 s of the app's clock, then only real time for the server's answer
            if (i < 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Gives the server's thread real time to answer between rounds.
            Thread.sleep(20);
        }
        // Fails the test when the condition still does not hold at the limit.
        assertTrue("the app did not get there in time", condition.getAsBoolean());
    }
}
