package com.share.ibaby.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dv.Utils.PreferenceUtils;
import com.share.ibaby.modle.service.DyanmicServer;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ImTest {

    @Test
    public void aPushedReplyIsStoredAndShownAndItsNotificationOpensTheReplies() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", "新回复").putExtra("content", "王医生回复了你")
                .putExtra("custom_content", "{\"messagetype\":\"6\",\"messageId\":\"1\"}"));
        ShadowLooper.idleMainLooper();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.share.ibaby.ui.doctor.ReplyRemindActivity", opens.getComponent().getClassName());

        Intent store = shadowOf(app).getNextStartedService();
        assertEquals(DyanmicServer.class.getName(), store.getComponent().getClassName());
        Robolectric.buildService(DyanmicServer.class, store).startCommand(0, 1);
        assertEquals("王医生回复了你", PreferenceUtils.getPreference(app, "share_comments_content", ""));
        assertEquals(1, PreferenceUtils.getPreference(app, "new_comment_count", 0));
    }
}
