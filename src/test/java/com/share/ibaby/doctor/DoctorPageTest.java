/*
 * Drives the doctor screens under Robolectric against the test server that ServerTest provides.
 * Each test builds an activity, waits on its asynchronous loads with waitFor, then checks views,
 * toasts, started intents or the records the server stored. Tests that follow, post or comment
 * sign in first, because those actions belong to the current user. When a tap leads to another
 * screen, the test takes the intent the first activity started and builds the next activity from
 * it, so a flow runs one screen at a time. The package-visible helpers rows and text read a
 * pull-to-refresh list's adapter and a TextView's text.
 */
package com.share.ibaby.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dv.Utils.PreferenceUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.DoctorPost;
import com.share.ibaby.modle.service.DyanmicServer;
import com.share.ibaby.ui.PostingActivity;
import com.share.ibaby.ui.doctor.CommentActivity;
import com.share.ibaby.ui.doctor.DoctorDynamicActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.ScheduleActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;
import com.share.ibaby.ui.inquiry.AddMyMainDoctor;
import com.share.ibaby.ui.doctor.fragment.ClinicFragment;
import com.share.ibaby.ui.doctor.fragment.EvaluationFragment;
import com.share.ibaby.ui.doctor.fragment.ExpertsClassFragment;
import com.share.ibaby.ui.doctor.fragment.IntroductionFragment;
import com.share.ibaby.ui.me.AllDynamicActivity;
import com.share.ibaby.ui.me.MyAttentionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A doctor's page (tabs, follow, schedule), the doctors' posts and comments, the doctors I follow, the push service. */
public class DoctorPageTest extends ServerTest {

    /**
     * Reaches through the DvListView wrapper at R.id.lv_pull to its inner ListView. The adapter it
     * returns counts header rows too, so a count of 2 can mean a header plus one item, and the
     * first item then sits at position 1.
     */
    static ListAdapter rows(Activity activity) {
        return ((ListView) ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView()).getAdapter();
    }

    /**
     * Assumes the view with that id exists and is a TextView. A missing id gives a
     * NullPointerException and a wrong type a ClassCastException, and either fails the test.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Passes the doctor's id as the "id" extra. It returns only once the activity's doctorInfo
     * field is filled, that is, once the page has its doctor from the server, so callers can read
     * the header fields straight away.
     */
    private DoctorInfoActivity open(String id) throws Exception {
        DoctorInfoActivity activity = Robolectric.buildActivity(DoctorInfoActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> activity.doctorInfo != null);
        return activity;
    }

    /** The doctor's page's tab that shows. */
    private static Fragment shown(DoctorInfoActivity activity) {
        // Returns the first visible fragment. Null entries in the manager's list are skipped
        // before isVisible is asked.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        // Null when no tab is visible. That makes tab.isInstance false, so the waitFor that calls
        // this keeps polling.
        return null;
    }

    @Test
    public void showsTheDoctorAndItsTabs() throws Exception {
        // Checks the header fields the server fills in for doctor 101. It then taps each tab label
        // in order and waits until the matching fragment class is the one showing.
        DoctorInfoActivity activity = open("101");
        assertEquals("王医生", text(activity, R.id.tv_name));
        assertEquals("四川省妇幼保健院", text(activity, R.id.tv_hospital));
        assertEquals("99%", text(activity, R.id.tv_praise));
        String[] labels = {"在线问诊", "专家课堂", "简介", "评价"};
        Class<?>[] tabs = {ClinicFragment.class, ExpertsClassFragment.class, IntroductionFragment.class, EvaluationFragment.class};
        for (int i = 0; i < labels.length; i++) {
            // Copied into a local because the lambda passed to waitFor needs an effectively final
            // variable, and i changes.
            Class<?> tab = tabs[i];
            // findText searches the whole window for a view with that label, so the tap reaches
            // the tab strip wherever it sits in the layout.
            findText(activity.getWindow().getDecorView(), labels[i]).performClick();
            waitFor(() -> tab.isInstance(shown(activity)));
        }
        // The loop ends on the evaluation tab, so the list is read from that fragment's view.
        ListView evaluations = (ListView) shown(activity).getView().findViewById(R.id.auto_list);
        waitFor(() -> evaluations.getAdapter() != null && evaluations.getAdapter().getCount() > 0);
        // Binding the first row runs the adapter's view code. A fault while filling a row fails
        // the test even though no value is asserted.
        evaluations.getAdapter().getView(0, null, evaluations);
    }

    @Test
    public void followsAndUnfollows() throws Exception {
        // Follow state belongs to a user, so the test signs in before the page opens.
        signIn();
        DoctorInfoActivity activity = open("101");
        assertEquals("2", text(activity, R.id.tv_about_num));   // followed by two other users
        assertEquals(View.GONE, activity.findViewById(R.id.fy_btn_ask).getVisibility());   // not her main doctor: 在线问诊
        // The tap follows the doctor. The counter moving from 2 to 3 shows that the server
        // answered and the page updated.
        activity.findViewById(R.id.im_carfor).performClick();
        waitFor(() -> "3".equals(text(activity, R.id.tv_about_num)));
        // The follow button keeps its state in its tag: TRUE when followed, FALSE when not.
        assertEquals(Boolean.TRUE, activity.findViewById(R.id.im_carfor).getTag());

        // The signed-in user's followed doctors now number two, with the new one at position 1.
        MyAttentionActivity mine = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitFor(() -> rows(mine).getCount() == 2);
        assertEquals("王医生", ((DoctorInfo) rows(mine).getItem(1)).RealName);

        // made her main doctor, he is no longer one when she unfollows him
        AddMyMainDoctor add = Robolectric.buildActivity(AddMyMainDoctor.class).setup().get();
        ((EditText) add.findViewById(R.id.det_doctor_code)).setText("WYS2016");
        // otherText submits the doctor code WYS2016. The screen finishing marks success, and
        // afterwards doctor 101 counts as her main doctor.
        add.otherText.performClick();
        waitFor(add::isFinishing);
        // A fresh page is opened so it reads the main-doctor state again, which now shows the ask
        // button.
        DoctorInfoActivity page = open("101");
        assertEquals(View.VISIBLE, page.findViewById(R.id.fy_btn_ask).getVisibility());   // 我要提问
        page.findViewById(R.id.im_carfor).performClick();
        tapInDialog("确定");   // 若您取消关注后，该医生将不再是您的主管医生…
        // Confirming the dialog sends the unfollow. The count drops back to 2, and the main-doctor
        // link goes with it.
        waitFor(() -> "2".equals(text(page, R.id.tv_about_num)));
        assertEquals(Boolean.FALSE, page.findViewById(R.id.im_carfor).getTag());
        assertEquals(View.GONE, page.findViewById(R.id.fy_btn_ask).getVisibility());   // 在线问诊 again
        assertEquals(View.VISIBLE, findText(page.getWindow().getDecorView(), "在线问诊").getVisibility());
    }

    @Test
    public void followingNeedsALogin() throws Exception {
        // There is no signIn here, so the tap must stop at a toast.
        DoctorInfoActivity activity = open("102");
        activity.findViewById(R.id.im_carfor).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The server's follows collection still holds its three records, so nothing was sent.
        assertEquals(3, server.records("follows").size());
    }

    @Test
    public void withoutADoctorThePageCloses() {
        // Without an "id" extra the activity has no doctor to load, and it finishes during setup.
        DoctorInfoActivity activity = Robolectric.buildActivity(DoctorInfoActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheSchedule() throws Exception {
        DoctorInfoActivity activity = open("101");
        // The right-hand title button starts the schedule screen. Its intent is captured rather
        // than followed automatically.
        activity.findViewById(R.id.im_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // scheduleList is static and outlives activities. It is emptied first so data from earlier
        // tests cannot satisfy the checks.
        ScheduleActivity.scheduleList.clear();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, next).setup().get();
        waitFor(() -> !ScheduleActivity.scheduleList.isEmpty());
        assertEquals("四川省妇幼保健院", ScheduleActivity.scheduleList.get(0).HospitalName);
        // Sleeping lets later requests finish, and idling the main looper runs their callbacks,
        // before the size is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ScheduleActivity.scheduleList.size()); // only the last asked month's answer is taken

        // The calendar grid is read through its adapter. Position 41 implies at least 42 cells,
        // six rows of seven.
        GridView grid = (GridView) schedule.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(41, null, grid);      // the last cell: never a day of the month
        cell = grid.getAdapter().getView(15, cell, grid);           // reused for a day of the month
        // The recycled view from the last cell is bound again as a day of the month. The day text
        // must end up visible, whatever the earlier binding set.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tvtext).getVisibility());
    }

    @Test
    public void listsPostsAndRepliesToOne() throws Exception {
        signIn();
        DoctorDynamicActivity posts = Robolectric.buildActivity(DoctorDynamicActivity.class).setup().get();
        // Count 2, with the post at position 1: position 0 is a header row.
        waitFor(() -> rows(posts).getCount() == 2);
        assertEquals("孕期饮食", ((DoctorPost) rows(posts).getItem(1)).Title);
        ((ListView) ((DvListView) posts.findViewById(R.id.lv_pull)).getRefreshableView()).performItemClick(null, 1, 1);
        WeiBoInfoActivity post = Robolectric.buildActivity(WeiBoInfoActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(post).getCount() == 4);   // the list's and the post's headers, and its two comments

        // Kept so the later wait can expect exactly one more row than before the send.
        int shown = rows(post).getCount();
        post.findViewById(R.id.fy_chat).performClick();
        post.findViewById(R.id.im_btn_send).performClick();     // nothing typed: nothing sent
        ((EditText) post.findViewById(R.id.im_content_ed)).setText("请问可以吃螃蟹吗");
        post.findViewById(R.id.im_btn_send).performClick();
        // The server held two comments before. The third is the one just typed, which is why index
        // 2 is read next.
        waitFor(() -> server.records("comments").size() == 3);
        assertEquals("请问可以吃螃蟹吗", server.records("comments").getJSONObject(2).getString("CommentInfo"));
        assertEquals(2, server.records("moods").getJSONObject(0).getIntValue("CommentNum"));
        waitFor(() -> rows(post).getCount() == shown + 1);   // the list again, with my comment last, under my name
        ListView comments = (ListView) ((DvListView) post.findViewById(R.id.lv_pull)).getRefreshableView();
        // Position shown is the first row past the old ones, so it must be the new comment. It is
        // bound with the signed-in user's name and a time that is not empty.
        assertEquals("小雨妈妈", ((TextView) rows(post).getView(shown, null, comments).findViewById(R.id.tv_dotName)).getText().toString());
        assertFalse(((TextView) rows(post).getView(shown, null, comments).findViewById(R.id.tv_time)).getText().toString().isEmpty());
    }

    @Test
    public void answersACommentToMe() throws Exception {
        signIn();
        // no opener in the first commit: started directly with a post
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("id", "1")).setup().get();
        waitFor(() -> rows(comments).getCount() == 2);     // header + 小美妈妈's answer to my comment
        ListView list = (ListView) ((DvListView) comments.findViewById(R.id.lv_pull)).getRefreshableView();
        // The reply icon on the answer row starts PostingActivity with that comment as the target.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ig_reply).performClick();
        PostingActivity posting = Robolectric.buildActivity(PostingActivity.class, shadowOf(comments).getNextStartedActivity()).setup().get();
        // Sending with nothing typed is refused with a toast, and the screen stays open.
        posting.findViewById(R.id.tv_other).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) posting.findViewById(R.id.et_posting_content)).setText("谢谢");
        posting.findViewById(R.id.tv_other).performClick();
        waitFor(posting::isFinishing);
        // The reply is the third record in comments, and its ParentId is expected to be "3".
        assertEquals("3", server.records("comments").getJSONObject(2).getString("ParentId"));
    }

    @Test
    public void listsAllPosts() throws Exception {
        signIn();
        // no opener in the first commit: started directly
        AllDynamicActivity activity = Robolectric.buildActivity(AllDynamicActivity.class).setup().get();
        // The same layout as the doctor's posts list: a header first, then one post at position 1.
        waitFor(() -> rows(activity).getCount() == 2);
        assertEquals("孕期饮食", ((DoctorPost) rows(activity).getItem(1)).Title);
    }

    @Test
    public void countsAPushedComment() {
        // The push arrives as a service intent carrying an int id, the CompId it belongs to and
        // the message text.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DyanmicServer.class)
                .putExtra("id", 6).putExtra("CompId", "3").putExtra("message", "我也想知道");
        // startCommand runs the service's handling once and synchronously, so the checks can
        // follow without waiting.
        Robolectric.buildService(DyanmicServer.class, push).create().startCommand(0, 1);
        // The unread comment counter in preferences goes from its default of 0 to 1.
        assertEquals(1, PreferenceUtils.getPreference(RuntimeEnvironment.getApplication(), "new_comment_count", 0));
        // The service also sends a broadcast. The first one recorded must carry the same CompId so
        // listeners can refresh that thread.
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("3", refresh.getStringExtra("CompId"));
    }
}
