/*
 * Checks the home tab of MainPagerActivity: the pregnancy week, the days left, the week tips,
 * today's focus, the doctor's reading and the banner pager, and where two header controls lead.
 * The first test signs in a server user whose due date it has just changed. The second saves a
 * user straight into MyApplication, with no server sign-in, to show that a logged-in user reaches
 * the chat history.
 */
package com.share.ibaby.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.inquiry.ChatHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab, as MainPagerActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends PregnancyTest {

    @Test
    public void showsTheWeekTheDaysLeftAndTheHomePage() throws Exception {
        // The due date is put on the first user record before signIn, so the signed-in user gets
        // it.
        server.records("users").getJSONObject(0).put("DueDate", dateIn(140)); // 140 days pregnant: the server's week tips of week 20
        signIn();
        final MainPagerActivity activity = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        final LinearLayout weekTips = (LinearLayout) activity.findViewById(R.id.lyt_yun_week_tips);
        // The week tips arrive asynchronously; their layout has children only once they are
        // loaded.
        waitFor(() -> weekTips.getChildCount() > 0);

        // 140 days is exactly 20 weeks, shown as 孕20周+1天, and the days left as 139, one fewer than
        // the days to the due date.
        assertEquals("孕20周+1天", ((TextView) activity.findViewById(R.id.tv_bron_day)).getText().toString());
        assertEquals("距离预产期还有139天", ((TextView) activity.findViewById(R.id.tv_bron_day_detail)).getText().toString());
        String tips = texts(weekTips);
        assertTrue(tips, tips.contains("宝宝的变化") && tips.contains("妈妈的变化"));
        assertTrue(texts(activity.findViewById(R.id.lyt_today_focus_one)).contains("补钙"));
        assertTrue(texts(activity.findViewById(R.id.lyt_doctor_read)).contains("王芳"));
        // The pager holds one page for this seed data.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager1)).getAdapter().getCount());

        activity.findViewById(R.id.tv_yun_week_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PregnancyDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messageIconOpensTheChatHistoryOfALoggedInUser() throws Exception {
        // The fields set here are what the saved user needs for the home tab to treat the app as
        // logged in.
        UserReg user = new UserReg();
        user.Id = "1";
        user.NickName = "小雨妈妈";
        user.Phone = "13800000001";
        user.Pwd = "123456";
        user.DueDate = dateIn(147);
        user.CurrentIntegral = "0";
        MyApplication.getInstance().saveUser(user);
        MainPagerActivity activity = Robolectric.buildActivity(MainPagerActivity.class).setup().get();

        View messages = activity.findViewById(R.id.im_right);
        // With a saved user, the message icon opens ChatHistoryActivity.
        messages.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatHistoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
