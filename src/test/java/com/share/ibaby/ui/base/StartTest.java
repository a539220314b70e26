/*
 * Runs the app's start as a phone would: the launcher intent is resolved and built, and the screen
 * WelcomeActivity opens next decides the path. A first run goes to GuideActivity with an
 * unregistered user fetched from the server, and the guide then registers the device with its id
 * and channel. Once the first-run preference is false, the main pager opens instead, and each of
 * its four tabs shows its own fragment. Further tests cover a stopped server and the city lookup
 * done with the location client.
 */
package com.share.ibaby.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import com.dv.Utils.PreferenceUtils;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.kdg.KdgFragment;
import com.share.ibaby.ui.main.InquiryFragment;
import com.share.ibaby.ui.main.MainFragment;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.main.MeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's start: MyApplication, then the launcher WelcomeActivity, then the guide or the main tabs. */
public class StartTest extends ServerTest {

    @After
    public void forgetCity() {
        // The city property is process-wide and is set by the location test, so it is removed
        // after each test.
        System.clearProperty("baidu.location.city");
    }

    /** Starts the launcher as a phone does and returns the screen it goes on to. */
    private Intent launch() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must declare WelcomeActivity as the launcher.
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // The next started activity is read only after the welcome screen has finished.
        waitFor(() -> welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstRunLogsTheDeviceInAndShowsTheGuide() throws Exception {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The first run leaves an unregistered user that has an Id.
        assertNotNull(MyApplication.getInstance().getUnRegUser());
        assertNotNull(MyApplication.getInstance().getUnRegUser().Id);

        // the guide registers the phone with the app's channel (UMENG_CHANNEL of the manifest)
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a device id are given so that the guide can read the phone's id.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
        Robolectric.buildActivity(GuideActivity.class, next).setup();
        // The devices record carries the channel as channelNum, and the wait ends once the server
        // has stored it.
        waitFor(() -> server.records("devices").toJSONString().contains("\"channelNum\":\"ibaby\""));
    }

    @Test
    public void laterRunOpensTheMainTabs() throws Exception {
        // The first launch takes the first-run path; the preference is then set so that the second
        // launch is a later run.
        launch();
        PreferenceUtils.putPreference(MyApplication.getInstance(), AppConfig.firstRunKey, false);
        Intent next = launch();
        assertEquals(MainPagerActivity.class.getName(), next.getComponent().getClassName());

        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class, next).setup().get();
        int[] tabs = {R.id.rb_home, R.id.rb_ask, R.id.rb_kno, R.id.rb_me};
        Class<?>[] fragments = {MainFragment.class, InquiryFragment.class, KdgFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction posted by the tab complete.
            shadowOf(Looper.getMainLooper()).idle();
            // visible takes the first added, non-hidden fragment, so the check holds only if one
            // fragment is shown at a time.
            Fragment shown = visible(main.getSupportFragmentManager().getFragments());
            assertEquals(fragments[i], shown.getClass());
            assertNotNull(shown.getView());
        }
    }

    private static Fragment visible(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            // Null entries in the fragment list are skipped, and null is returned when no fragment
            // is shown.
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void withTheServerUnreachableTheAppStillGoesOn() throws Exception {
        // With the server stopped, the start still reaches the guide, just without an unregistered
        // user.
        server.stop();
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertNull(MyApplication.getInstance().getUnRegUser());
    }

    @Test
    public void aNewCityAsksTheServerForItsCodeAndAKnownOneStopsLocating() throws Exception {
        MyApplication app = MyApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle(); // the location the app asked for at its start comes first
        System.setProperty("baidu.location.city", "北京");
        // A city that is not stored yet makes the app ask the server for its code and then stop
        // the location client.
        app.refreshLocation();
        waitFor(() -> "北京".equals(PreferenceUtils.getPreference(app, "my_city", "")));
        assertEquals("101010100", PreferenceUtils.getPreference(app, "my_city_code", ""));
        assertFalse(app.locationClient.isStarted());

        // The resolved flag and the code are cleared, but the city 北京 stays stored from the step
        // above.
        app.setCityResolved(false);
        PreferenceUtils.putPreference(app, "my_city_code", "");
        app.locationClient.start();
        waitFor(() -> !app.locationClient.isStarted());
        // With the city already known, locating stops without a new request to the server, so the
        // code stays empty.
        assertEquals("", PreferenceUtils.getPreference(app, "my_city_code", ""));
        assertTrue("北京".equals(app.location.getCity()));
    }
}
