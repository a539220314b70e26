/*
 * Covers the signed-in user's doctors: the grouped doctor list reached from the main pager, adding
 * a main doctor by invite code, and pushes from the XG receiver. Each test signs in first through
 * @Before. myDoctors() follows the real path of screens, from MainPagerActivity through
 * LoginActivity to PrivateDoctorsActivity, and returns the grouped adapter. push() sends a
 * broadcast only to this package and idles the main looper, so the receiver has run before the
 * test continues.
 */
package com.share.ibaby.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dv.Utils.PreferenceUtils;
import com.dv.View.PullToRefresh.DvExpandableListView;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.modle.service.DyanmicServer;
import com.share.ibaby.modle.service.NotificationStore;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.PrivateDoctorsActivity;
import com.share.ibaby.ui.doctor.ReplyRemindActivity;
import com.share.ibaby.ui.inquiry.AddMyMainDoctor;
import com.share.ibaby.ui.login.LoginActivity;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My doctors (the slide menu of the main pager), my main doctor, pushes and the doctors' replies. */
public class MyDoctorsTest extends ServerTest {

    @Before
    public void signedIn() {
        signIn();
    }

    /** Starts the screen that the last one started, checking it is of that class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call reads a screen's next start
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    private ExpandableListAdapter myDoctors() throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        ((View) findText(main.getWindow().getDecorView(), "我的医生").getParent()).performClick();
        // Being signed in, LoginActivity starts PrivateDoctorsActivity as soon as it is set up.
        PrivateDoctorsActivity doctors = next(next(main, LoginActivity.class), PrivateDoctorsActivity.class);
        ExpandableListView list = ((DvExpandableListView) doctors.findViewById(R.id.elv_pull)).getRefreshableView();
        // More than one group means the list has loaded from the server.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1);   // 主管医生, 问诊医生 (and 关注医生)
        return list.getExpandableListAdapter();
    }

    /** The seeded doctor of that name, as the server keeps it. */
    private JSONObject doctor(String name) {
        // A linear scan over the seeded doctors that returns null if none matches; callers read
        // fields from the result directly, so the name must be seeded.
        for (Object doctor : server.records("doctors")) {
            if (name.equals(((JSONObject) doctor).getString("RealName"))) {
                return (JSONObject) doctor;
            }
        }
        return null;
    }

    @Test
    public void buyingAFollowedDoctorsServiceOpensThePayScreenWithTheirPrice() throws Exception {
        // Added to the server's records before the screen loads, so 张医生 shows up in the followed
        // group, group 2.
        server.records("follows").add(new JSONObject().fluentPut("Id", "4").fluentPut("UserId", "1").fluentPut("DoctorId", "102"));   // she follows 张医生
        ExpandableListAdapter adapter = myDoctors();
        assertEquals("我要提问", ((TextView) adapter.getChildView(1, 0, true, null, null).findViewById(R.id.bt_for_talk)).getText().toString());
        View followed = adapter.getChildView(2, 0, true, null, null);
        assertEquals("张医生", ((TextView) followed.findViewById(R.id.tv_name)).getText().toString());
        TextView buy = (TextView) followed.findViewById(R.id.bt_for_talk);
        assertEquals("购买服务", buy.getText().toString());
        buy.performClick();
        // The button's context is the PrivateDoctorsActivity hosting the list, whose started
        // intents are read below.
        Activity doctors = (Activity) buy.getContext();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity on the
        // next line.
        waitFor(() -> shadowOf(doctors).peekNextStartedActivity() != null);
        Intent pay = shadowOf(doctors).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The price comes as a double extra under "id", compared within 0.001.
        assertEquals(19.9, pay.getDoubleExtra("id", 0), 0.001);
    }

    @Test
    public void myMainDoctorIsAddedByTheDoctorsInviteCode() throws Exception {
        // With no main doctor, group 0's only child offers 添加主管医生.
        View noMainDoctor = myDoctors().getChildView(0, 0, false, null, null);
        findText(noMainDoctor, "添加主管医生").performClick();
        AddMyMainDoctor add = next((Activity) noMainDoctor.getContext(), AddMyMainDoctor.class);
        ((EditText) add.findViewById(R.id.det_doctor_code)).setText("NOPE-4711");
        add.otherText.performClick();
        // A wrong code shows the toast and leaves the screen open for another try.
        waitFor(() -> "邀请码无效，请确认后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.det_doctor_code)).setText(doctor("王医生").getString("InviteCode"));   // also a doctor she asked
        add.otherText.performClick();
        waitFor(add::isFinishing);

        // 王医生 now shows both as main doctor (group 0) and among the doctors she asked (group 1).
        ExpandableListAdapter doctors = myDoctors();
        assertEquals("王医生", ((TextView) doctors.getChildView(0, 0, false, null, null).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王医生", ((TextView) doctors.getChildView(1, 0, false, null, null).findViewById(R.id.tv_name)).getText().toString());
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        // The main pager shows its main-doctor block only once the doctor has loaded.
        waitFor(() -> main.findViewById(R.id.ryt_my_doctor).getVisibility() == View.VISIBLE);
        assertEquals("王医生", ((TextView) main.findViewById(R.id.tv_doctor_name)).getText().toString());
        DoctorInfoActivity page = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent().putExtra("id", "101")).setup().get();
        waitFor(() -> page.doctorInfo != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fy_btn_ask).getVisibility());   // her main doctor: 我要提问
    }

    @Test
    public void anEmptyInviteCodeIsNotSent() throws Exception {
        AddMyMainDoctor add = Robolectric.buildActivity(AddMyMainDoctor.class).setup().get();
        add.otherText.performClick();
        // The pause gives any request that was sent time to reach the server, so the checks below
        // can see that nothing was sent.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(add.isFinishing());
        assertEquals(null, server.records("users").getJSONObject(0).get("MainDoctorId"));
    }

    private static void push(Intent broadcast) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage keeps the broadcast to this app's receivers; idling the main looper runs
        // onReceive before push returns.
        app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushedReplyIsStoredAndItsNotificationOpensTheRepliesWhereIAnswer() throws Exception {
        push(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "新回复")
                .putExtra("content", "王医生回复了你").putExtra("custom_content", "{\"messagetype\":\"6\",\"messageId\":\"1\"}"));
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the test takes the
        // receiver's service intent and runs DyanmicServer itself.
        Intent store = shadowOf((Application) app).getNextStartedService();
        Robolectric.buildService(DyanmicServer.class, store).startCommand(0, 1);
        assertEquals("王医生回复了你", PreferenceUtils.getPreference(app, "share_comments_content", ""));
        assertEquals(1, PreferenceUtils.getPreference(app, "new_comment_count", 0));

        // The service posts its notification with id 1.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("王医生回复了你", shown.extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent opens the replies screen, which is built from its
        // saved intent.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        ReplyRemindActivity replies = Robolectric.buildActivity(ReplyRemindActivity.class, opens).setup().get();
        ListView list = ((DvListView) replies.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("回复 小雨妈妈：水果也要适量", ((TextView) row.findViewById(R.id.tv_reply_text)).getText().toString());
        // tv_reply_it picks the row being answered before the text is typed and sent.
        row.findViewById(R.id.tv_reply_it).performClick();
        ((EditText) replies.findViewById(R.id.im_content_ed)).setText("谢谢王医生");
        // The count before sending gives the index of the new comment.
        int before = server.records("comments").size();
        replies.findViewById(R.id.im_btn_send).performClick();
        waitFor(() -> server.records("comments").size() > before);
        assertEquals("谢谢王医生", server.records("comments").getJSONObject(before).getString("CommentInfo"));
    }

    @Test
    public void aNotificationXgShowedIsStored() {
        // An XG feedback broadcast that reports a shown notification, carrying its message id,
        // title and content.
        push(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).putExtra("type", XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED)
                .putExtra("msgId", 7L).putExtra("title", "系统消息").putExtra("content", "本周产检提醒"));
        // The notification's message id and content end up as a row in the notification table of
        // NotificationStore's database.
        Cursor stored = NotificationStore.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT msg_id, content FROM notification", null);
        assertTrue(stored.moveToFirst());
        assertEquals(7, stored.getLong(0));
        assertEquals("本周产检提醒", stored.getString(1));
        stored.close();
    }
}
