package com.share.ibaby.doctor;

import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Starts the stand-in server for each test and points the app's HTTP at it. */
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.DEFAULT_DATA, 0).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in the seeded user (13800000001) as the app keeps it after login. */
    protected void signIn() {
        UserReg user = UserReg.getReg(server.records("users").getJSONObject(0).toJSONString());
        MyApplication.getInstance().saveUser(user);
    }

    /** Lets the HTTP answers arrive and their callbacks run on the main looper until the screen shows them. */
    protected void waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 100 && !shown.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
