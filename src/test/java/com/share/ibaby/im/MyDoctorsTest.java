package com.share.ibaby.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dv.View.PullToRefresh.DvExpandableListView;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.doctor.PrivateDoctorsActivity;
import com.share.ibaby.ui.doctor.ReplyRemindActivity;
import com.share.ibaby.ui.inquiry.AddMyMainDoctor;
import com.share.ibaby.ui.login.LoginActivity;
import com.share.ibaby.ui.main.MainPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** My doctors (the slide menu of the main pager), my main doctor, and the doctors' replies. */
public class MyDoctorsTest extends ServerTest {

    @Before
    public void signIn() {
        MyApplication.getInstance().saveUser(UserReg.getReg(server.records("users").getJSONObject(0).toJSONString()));
    }

    /** Starts the screen that the last one started, checking it is of that class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ExpandableListAdapter myDoctors() throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        ((View) findText(main.getWindow().getDecorView(), "我的医生").getParent()).performClick();
        PrivateDoctorsActivity doctors = next(next(main, LoginActivity.class), PrivateDoctorsActivity.class);
        ExpandableListView list = ((DvExpandableListView) doctors.findViewById(R.id.elv_pull)).getRefreshableView();
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 3);
        return list.getExpandableListAdapter();
    }

    @Test
    public void buyingAFollowedDoctorsServiceOpensThePayScreenWithTheirPrice() throws Exception {
        ExpandableListAdapter adapter = myDoctors();
        View followed = adapter.getChildView(2, 0, true, null, null);
        assertEquals("张医生", ((TextView) followed.findViewById(R.id.tv_name)).getText().toString());
        TextView buy = (TextView) followed.findViewById(R.id.bt_for_talk);
        assertEquals("购买服务", buy.getText().toString());
        buy.performClick();
        Activity doctors = (Activity) buy.getContext();
        waitFor(() -> shadowOf(doctors).peekNextStartedActivity() != null);
        Intent pay = shadowOf(doctors).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(19.9, pay.getDoubleExtra("id", 0), 0.001);
    }

    @Test
    public void addingMyMainDoctorSendsTheInviteCode() throws Exception {
        View noMainDoctor = myDoctors().getChildView(0, 0, false, null, null);
        findText(noMainDoctor, "添加主管医生").performClick();
        AddMyMainDoctor add = next((Activity) noMainDoctor.getContext(), AddMyMainDoctor.class);
        ((EditText) add.findViewById(R.id.det_doctor_code)).setText("D1001");
        add.otherText.performClick();
        waitFor(add::isFinishing);
        assertEquals("D1001", server.records("attentions").getJSONObject(0).getString("inviteCode"));
    }

    @Test
    public void anEmptyInviteCodeIsNotSent() throws Exception {
        AddMyMainDoctor add = Robolectric.buildActivity(AddMyMainDoctor.class).setup().get();
        add.otherText.performClick();
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(add.isFinishing());
        assertEquals(0, server.records("attentions").size());
    }

    @Test
    public void showsTheDoctorsReplyAndSendsMine() throws Exception {
        ReplyRemindActivity replies = Robolectric.buildActivity(ReplyRemindActivity.class).setup().get();
        ListAdapter adapter = ((DvListView) replies.findViewById(R.id.lv_pull)).getRefreshableView().getAdapter();
        waitFor(() -> adapter.getCount() > 1);
        View row = adapter.getView(1, null, (ViewGroup) replies.findViewById(R.id.lv_pull));
        assertEquals("回复 小雨妈妈：水果也要适量", ((TextView) row.findViewById(R.id.tv_reply_text)).getText().toString());
        row.findViewById(R.id.tv_reply_it).performClick();
        ((EditText) replies.findViewById(R.id.im_content_ed)).setText("谢谢王医生");
        int before = server.records("comments").size();
        replies.findViewById(R.id.im_btn_send).performClick();
        waitFor(() -> server.records("comments").size() > before);
        assertEquals("谢谢王医生", server.records("comments").getJSONObject(before).getString("CommentInfo"));
    }
}
