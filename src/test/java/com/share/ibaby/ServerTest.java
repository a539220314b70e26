package com.share.ibaby;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.share.ibaby.modle.db.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server = new StandInServer(StandInServer.DEFAULT_DATA, 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper (and its delayed posts) until the condition holds: the app's answers come back on it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("the app did not get there in time", condition.getAsBoolean());
    }
}
