package com.share.ibaby.ui.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dv.View.PullToRefresh.DvListView;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.ChatDetail;
import com.share.ibaby.entity.FreeDiagnosis;
import com.share.ibaby.entity.SystemInfo;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.receiver.ChatReceiver;
import com.share.ibaby.modle.service.RoundCacheService;
import com.share.ibaby.ui.ShowBigImage;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.base.WelcomeActivity;
import com.share.ibaby.ui.main.MainPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Free questions, talks with the doctor, the messages and chat history, rating, and new answers. */
public class InquiryTest extends ServerTest {

    private MyApplication app;

    @Before
    public void signedIn() {
        // Every test starts signed in as the seeded user; question() relies on this, since its
        // record belongs to UserId "1".
        app = MyApplication.getInstance();
        signIn();
    }

    /** A question of the seeded user that the doctor is answering (state 2), ended (3) or closed (4). */
    private void question(int state) {
        // Ordered JSONObject, so the record keeps its field order. Ids 700 and doctor 101 are the
        // ones later tests open, answer and rate.
        server.records("diagnoses").add(new JSONObject(true).fluentPut("Id", "700").fluentPut("UserId", "1")
                .fluentPut("Content", "腿抽筋怎么办").fluentPut("State", state).fluentPut("Created", "2016-03-01 10:00:00")
                .fluentPut("DoctorId", "101").fluentPut("DoctorName", "王医生").fluentPut("DoctorHeadPic", "doctor1.jpg")
                .fluentPut("ItemList", new JSONArray()));
    }

    /** The talk of question 700, opened as the new-answer notice (ChatReceiver) opens it. */
    private FreeTalkingActivity openTalk() {
        // The receiver starts the talk from the application context. The shadow captures that
        // intent instead of launching it, so the test builds the activity itself.
        new ChatReceiver().onReceive(app, new Intent().putExtra("id", "700"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FreeTalkingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FreeTalkingActivity.class, next).setup().get();
    }

    @Test
    public void aTalkOpenedSignedOutAsksForALogin() {
        question(2);
        // The intent is taken while still signed in, and the logout happens before the activity is
        // built. The check under test is therefore the one the talk makes on creation.
        new ChatReceiver().onReceive(app, new Intent().putExtra("id", "700"));
        Intent next = shadowOf(app).getNextStartedActivity();
        app.logout(false);
        FreeTalkingActivity talk = Robolectric.buildActivity(FreeTalkingActivity.class, next).setup().get();
        assertTrue(talk.isFinishing());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter build a fresh row, so the text is what the adapter
        // binds, not a recycled view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** 免费提问 of the home tab: the question is sent and the screen closes. */
    private FreeInquiryActivity ask(String question) throws Exception {
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        main.findViewById(R.id.lyt_free_talk).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        final FreeInquiryActivity screen = Robolectric.buildActivity(FreeInquiryActivity.class, ask).setup().get();
        ((EditText) screen.findViewById(R.id.et_ask_content)).setText(question);
        screen.findViewById(R.id.tv_other).performClick();
        // Sending is asynchronous; the screen closes only once the question is accepted.
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void freeQuestionsArePaidForKeptAndListedUnderPastQuestions() throws Exception {
        FreeInquiryActivity screen = ask("孕二十周了，晚上总是腿抽筋怎么办？");
        // Index 1, because the seed data already holds one diagnosis at index 0.
        JSONObject posted = server.records("diagnoses").getJSONObject(1);
        assertEquals("孕二十周了，晚上总是腿抽筋怎么办？", posted.getString("Content"));
        assertNotNull(DbHelper.getInstance(screen).queryById(posted.getString("Id"), FreeDiagnosis.class));
        // The points go from 90 to 80 with the second question, so each free question costs 10.
        assertEquals(90, app.getUserReg().Integral);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FreeTalkingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(posted.getString("Id"), next.getStringExtra("id"));

        ask("孕二十周了，可以吃螃蟹吗？谢谢医生");
        assertEquals(80, app.getUserReg().Integral);
        // The server's user record holds the same 80, so the deduction is not only local.
        assertEquals(80, server.records("users").getJSONObject(0).getIntValue("Integral"));
        ChatHistoryActivity messages = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
        messages.findViewById(R.id.ry_msg_list).performClick();
        ChatHisActivity history = Robolectric.buildActivity(ChatHisActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        ListView free = ((DvListView) history.findViewById(R.id.lv_his_pull)).getRefreshableView();
        waitFor(() -> free.getAdapter().getCount() == 4);   // the header, the two questions newest first, the seeded one
        assertEquals("孕二十周了，可以吃螃蟹吗？谢谢医生", rowText(free, 1, R.id.tv_his_question));
        assertEquals("孕二十周了，晚上总是腿抽筋怎么办？", rowText(free, 2, R.id.tv_his_question));
    }

    @Test
    public void anEmptyOrShortQuestionIsRefused() throws Exception {
        FreeInquiryActivity screen = Robolectric.buildActivity(FreeInquiryActivity.class).setup().get();
        screen.findViewById(R.id.tv_other).performClick();
        // An empty text is refused before the length rule is checked.
        assertEquals("咨询内容不能为空。", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_ask_content)).setText("腿抽筋");
        screen.findViewById(R.id.tv_other).performClick();
        // "腿抽筋" is 3 characters, under the 10 required.
        assertEquals("提问最少10字以上！", ShadowToast.getTextOfLatestToast());
        // Only the seeded diagnosis is there, so neither refusal posted anything.
        assertEquals(1, server.records("diagnoses").size());
    }

    @Test
    public void theDoctorsAnswerIsShownAndTextGoesBack() throws Exception {
        question(2);
        // A doctor's text answer. In these records ContentType 10 is text, 11 a photo and 13 a
        // voice, as the upload test shows.
        server.records("talks").add(new JSONObject(true).fluentPut("Id", "701").fluentPut("FreeDiagnosisId", "700")
                .fluentPut("ObjectType", 2).fluentPut("ObjectId", "101").fluentPut("ContentType", 10)
                .fluentPut("Contents", "睡前泡脚，多补钙").fluentPut("Created", "2016-03-01 11:00:00"));
        final FreeTalkingActivity talk = openTalk();
        final ListView list = (ListView) talk.findViewById(R.id.im_chat_list);
        // Two rows: the question itself at row 0, then the seeded answer.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("睡前泡脚，多补钙", rowText(list, 1, R.id.tv_chatcontent));

        ((EditText) talk.findViewById(R.id.im_content_ed)).setText("需要吃钙片吗");
        talk.findViewById(R.id.im_btn_send).performClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        // The sent text follows the seeded answer 701 on the server.
        assertEquals("需要吃钙片吗", server.records("talks").getJSONObject(1).getString("Contents"));
        assertEquals("", ((EditText) talk.findViewById(R.id.im_content_ed)).getText().toString());

        // the poll (every 41 s) brings only what is new: the doctor's next answer, once
        server.records("talks").add(new JSONObject(true).fluentPut("Id", "702").fluentPut("FreeDiagnosisId", "700")
                .fluentPut("ObjectType", 2).fluentPut("ObjectId", "101").fluentPut("ContentType", 10)
                .fluentPut("Contents", "可以吃钙片").fluentPut("Created", "2016-03-01 11:10:00"));
        // 42 s passes the 41 s period once. The count reaches 4, not 5, so the earlier answer is
        // not added again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("可以吃钙片", rowText(list, 3, R.id.tv_chatcontent));
    }

    @Test
    public void aPhotoAndAVoiceAreUploadedAndSent() throws Exception {
        question(2);
        final FreeTalkingActivity talk = openTalk();
        final ListView list = (ListView) talk.findViewById(R.id.im_chat_list);
        // the question and its past talks are in: a later answer would reload the list over the picked photo
        waitFor(() -> list.getAdapter().getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with an SD card
        File photo = new File(app.getCacheDir(), "leg.png");
        // A real 4×4 PNG, so the picked Uri points at a readable file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        talk.findViewById(R.id.ry_photo_more).performClick();
        // Delivers the picker's result as if the gallery had returned the photo.
        shadowOf(talk).receiveResult(shadowOf(talk).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // No talks were seeded, so one record means the upload and the send both went through.
        waitFor(() -> server.records("talks").size() == 1);
        assertEquals(11, server.records("talks").getJSONObject(0).getIntValue("ContentType"));
        // The stored URL is the one the upload returned, not the local file path.
        assertTrue(server.records("talks").getJSONObject(0).getString("ContentUrl").startsWith("upload"));

        // Switches the footer to voice input, which brings up the hold-to-talk button.
        talk.findViewById(R.id.fy_void_foot).performClick();
        View mic = talk.findViewById(R.id.btn_voice);
        String before = new VoiceRecorder(null).getVoiceFileName(null);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone: what MediaRecorder writes on a device (the file is named by the second it starts in)
        for (String name : new String[]{before, new VoiceRecorder(null).getVoiceFileName(null)}) {
            // Both names are written in case the press crosses a second boundary; when they match,
            // the file is simply written twice.
            Files.write(new File(PathUtil.getInstance().getVoicePath(), name).toPath(), new byte[]{1, 2, 3});
        }
        Thread.sleep(1100); // the button is held for a second
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> server.records("talks").size() == 2);
        assertEquals(13, server.records("talks").getJSONObject(1).getIntValue("ContentType"));
    }

    @Test
    public void payingForMoreOpensThePayScreen() throws Exception {
        question(4);
        final FreeTalkingActivity talk = openTalk();
        // A closed question (state 4) offers the paid continuation only after its data has loaded.
        waitFor(() -> talk.findViewById(R.id.ryt_continue_ask_doctor).getVisibility() == View.VISIBLE);
        talk.findViewById(R.id.bt_continue_ask_doctor).performClick();
        // Peek leaves the intent queued for the get below.
        waitFor(() -> shadowOf(talk).peekNextStartedActivity() != null);
        Intent pay = shadowOf(talk).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The price, 9.9, travels in the "id" extra.
        assertEquals(9.9, pay.getDoubleExtra("id", 0), 0.001);
    }

    @Test
    public void theDoctorIsRatedAfterTheTalk() throws Exception {
        question(3);
        final FreeTalkingActivity talk = openTalk();
        // An ended question (state 3) shows the rating bar once loaded.
        waitFor(() -> talk.findViewById(R.id.ryt_comment).getVisibility() == View.VISIBLE);
        talk.findViewById(R.id.bt_comment_free_talking).performClick();
        Intent review = shadowOf(talk).getNextStartedActivity();
        final ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        ((RatingBar) screen.findViewById(R.id.rb_review_free_talk)).setRating(4);
        ((EditText) screen.findViewById(R.id.et_review_free_talk)).setText("很耐心");
        screen.findViewById(R.id.bt_review_free_talk).performClick();
        // The thank-you dialog appears only after the server accepts the rating.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢您的评价，本次评价获得2次抽奖机会。") != null);

        // Index 1, because the seed holds one evaluation.
        JSONObject rating = server.records("evaluations").getJSONObject(1);
        assertEquals("101", rating.getString("DoctorId"));
        assertEquals(4, rating.getIntValue("Score"));
    }

    @Test
    public void aTalkIsRatedOnlyOnce() throws Exception {
        // A rating of question 700 already on the server makes the new one a duplicate.
        server.records("evaluations").add(new JSONObject(true).fluentPut("Id", "2").fluentPut("DoctorId", "101").fluentPut("ObjectId", "700"));
        // "name" carries the doctor's id, as the talk screen passes it.
        Intent review = new Intent().putExtra("id", "700").putExtra("name", "101").putExtra("chatType", 1);
        ReviewActivity screen = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        ((RatingBar) screen.findViewById(R.id.rb_review_free_talk)).setRating(4);
        screen.findViewById(R.id.bt_review_free_talk).performClick();
        waitFor(() -> "您已评价过本次咨询".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen stays open so the message can be read.
        assertFalse(screen.isFinishing());
        // The seeded rating plus the one added above: nothing new was stored.
        assertEquals(2, server.records("evaluations").size());
    }

    @Test
    public void pastQuestionsOpenToTheTalkInFullAndItsDoctorIsRated() throws Exception {
        // The picture was sent at 10:04 and the text at 10:05. The talk lists them by time, so the
        // text is the last row and the picture the one before it.
        server.records("chatitems").add(new JSONObject(true).fluentPut("Id", "502").fluentPut("ChatMainId", "500")
                .fluentPut("ChatType", 1).fluentPut("ObjectType", 2).fluentPut("ObjectId", "101").fluentPut("ObjectName", "王医生")
                .fluentPut("ContentType", 11).fluentPut("ContentUrl", "bchao_answer.jpg").fluentPut("Created", "2016-02-20 10:04:00"));
        server.records("chatitems").add(new JSONObject(true).fluentPut("Id", "501").fluentPut("ChatMainId", "500")
                .fluentPut("ChatType", 1).fluentPut("ObjectType", 2).fluentPut("ObjectId", "101").fluentPut("ObjectName", "王医生")
                .fluentPut("ContentType", 10).fluentPut("Content", "少量可以").fluentPut("Created", "2016-02-20 10:05:00"));
        ChatHistoryActivity messages = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
        messages.findViewById(R.id.ry_msg_list).performClick();
        Intent history = shadowOf(messages).getNextStartedActivity();
        final ChatHisActivity screen = Robolectric.buildActivity(ChatHisActivity.class, history).setup().get();
        final ListView free = ((DvListView) screen.findViewById(R.id.lv_his_pull)).getRefreshableView();
        waitFor(() -> free.getAdapter().getCount() > 1);
        // row 1: the list's header is row 0, the callers read rows at position - 1
        assertEquals("孕20周可以喝咖啡吗", rowText(free, 1, R.id.tv_his_question));
        // Position 1 is the first question after the header.
        free.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals("500", detail.getStringExtra("id"));

        final ChatDetailActivity talk = Robolectric.buildActivity(ChatDetailActivity.class, detail).setup().get();
        final ListView list = (ListView) talk.findViewById(R.id.im_chat_list);
        // historyLoaded, not just the row count, marks the end of loading, so rows are not read
        // mid-load.
        waitFor(() -> talk.historyLoaded && list.getAdapter().getCount() > 0);
        assertEquals("少量可以", rowText(list, list.getAdapter().getCount() - 1, R.id.tv_chatcontent));
        // Both chat items were stored locally.
        assertEquals(2, DbHelper.getInstance(talk).queryAll(ChatDetail.class).size());

        // its picture opens big from the picture host, by its file name
        list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list).findViewById(R.id.im_chatcontent).performClick();
        Robolectric.buildActivity(ShowBigImage.class, shadowOf(talk).getNextStartedActivity()).setup();
        // The memory-cache key is the exact URL built from the host, "/UploadFile/Mobbig/" and the
        // file name, double slash included.
        waitFor(() -> !MemoryCacheUtils.findCacheKeysForImageUri("http://api.images.example//UploadFile/Mobbig/bchao_answer.jpg",
                ImageLoader.getInstance().getMemoryCache()).isEmpty());

        // the talk has ended (state 3): its doctor is rated from here
        waitFor(() -> talk.findViewById(R.id.ryt_comment).getVisibility() == View.VISIBLE);
        talk.findViewById(R.id.bt_comment_free_talking).performClick();
        Intent review = shadowOf(talk).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // The doctor id reaches the rating screen in "name".
        assertEquals("101", review.getStringExtra("name"));
    }

    @Test
    public void theStartStoresAnswersThatCameWhileTheAppWasClosed() throws Exception {
        // Launched the way the home screen launches the app.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // The welcome screen finishes only after its start-up fetches.
        waitFor(welcome::isFinishing);
        TalkingInfo answer = DbHelper.getInstance(app).queryById("511", TalkingInfo.class);
        assertEquals("可以适量吃些坚果", answer.Contents);
        assertEquals("510", answer.freeDiagnosisId);
        // An answer fetched at start marks its question unread.
        assertFalse(DbHelper.getInstance(app).queryById("510", FreeDiagnosis.class).isReaded);
    }

    @Test
    public void systemMessagesAreShownAndKept() throws Exception {
        ChatHistoryActivity messages = Robolectric.buildActivity(ChatHistoryActivity.class).setup().get();
        // The second entry of the messages screen opens the system messages.
        messages.findViewById(R.id.ry_msg_list2).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        final SystemInfoActivity screen = Robolectric.buildActivity(SystemInfoActivity.class, next).setup().get();
        final ListView list = ((DvListView) screen.findViewById(R.id.lv_pull)).getRefreshableView();
        // More than one row: the header plus at least one message.
        waitFor(() -> list.getAdapter().getCount() > 1);
        assertEquals("欢迎使用IBaby", rowText(list, 1, R.id.tv_content_info));
        assertEquals(1, DbHelper.getInstance(screen).queryAll(SystemInfo.class).size());

        // Reopened with the same intent: the kept message shows first, then the server's answer
        // arrives.
        SystemInfoActivity again = Robolectric.buildActivity(SystemInfoActivity.class, next).setup().get();
        ListView shown = ((DvListView) again.findViewById(R.id.lv_pull)).getRefreshableView();
        waitFor(() -> shown.getAdapter().getCount() > 1);
        Thread.sleep(1000);   // the server's answer
        // Runs the main-thread work the server's answer posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown.getAdapter().getCount());   // the one message, kept, and nothing new
    }

    @Test
    public void theServiceFetchesNewMessagesAndNotifies() throws Exception {
        server.records("caches").add(new JSONObject(true).fluentPut("Id", "1").fluentPut("UserId", "1")
                .fluentPut("CacheType", 102).fluentPut("CacheValue", ""));
        server.records("caches").add(new JSONObject(true).fluentPut("Id", "2").fluentPut("UserId", "1")
                .fluentPut("CacheType", 101).fluentPut("CacheValue", ""));
        server.records("chatitems").add(new JSONObject(true).fluentPut("Id", "601").fluentPut("ChatMainId", "600")
                .fluentPut("ChatType", 2).fluentPut("ObjectType", 2).fluentPut("ObjectId", "101").fluentPut("ObjectName", "王医生")
                .fluentPut("ContentType", 10).fluentPut("Content", "检查结果正常").fluentPut("Created", "2016-02-21 09:30:00"));
        // Flags 0, start id 1.
        Robolectric.buildService(RoundCacheService.class).create().startCommand(0, 1);
        waitFor(() -> !DbHelper.getInstance(app).queryAll(SystemInfo.class).isEmpty()
                && !DbHelper.getInstance(app).queryAll(ChatDetail.class).isEmpty());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The system message is notified under id 2. The doctor's message is found by its title,
        // whatever id it got.
        assertEquals("欢迎使用IBaby", shadowOf(nm).getNotification(2).extras.getString("android.text"));
        assertTrue(shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "王医生发来一条新消息".equals(n.extras.getString("android.title"))));
        // The ChatType 2 item from the seed is stored.
        assertEquals("检查结果正常", DbHelper.getInstance(app).queryAll(ChatDetail.class).get(0).Content);
    }
}
