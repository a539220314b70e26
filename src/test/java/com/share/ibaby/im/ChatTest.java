/*
 * Exercises the inquiry tab and the chat screen under Robolectric, feeding messages in through
 * EMChatManager as the IM server would deliver them. Before each test the user is signed in with
 * external storage reported as mounted. Every activity built through show is recorded so that
 * @After can pause, stop and destroy it before the chat manager logs out. The helpers build on
 * each other: incoming delivers a doctor's text and idles the main looper, chat uses it and then
 * opens that conversation from the tab, and type, row and last send messages and read them back.
 * Message bodies are JSON made by the app's Message class, whose type tells the kinds apart: the
 * tests use 10 for text, 11 for a picture, 12 for a place and 13 for voice.
 */
package com.share.ibaby.im;

import static com.share.ibaby.im.MyDoctorsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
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
import android.widget.TextView;

import com.dv.Utils.PreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.VoiceRecorder;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.Message;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.inquiry.InquiryMainActivity;
import com.share.ibaby.ui.inquiry.im.BaiduMapActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.share.ibaby.ui.main.InquiryFragment;
import com.share.ibaby.ui.main.MainPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The inquiry tab (the chats with doctors) and a chat: text, pictures, voice and places. */
public class ChatTest extends ServerTest {

    /** 张医生 (Id 102). */
    private static EMConversation withDoctor() {
        // Conversations are keyed by the other user's id, here the doctor's 102.
        return EMChatManager.getInstance().getConversation("102");
    }

    @Before
    public void signedInWithACard() {
        // Runs before every test: storage reports a mounted card and the user is signed in, so the
        // chats the tests create belong to her.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn();
    }

    /**
     * Every controller made by show, in creation order. closeScreensAndForgetChats walks it, and
     * one test uses index 0 to pause and resume the first screen.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    @After
    public void closeScreensAndForgetChats() {
        for (ActivityController<?> screen : shown) {
            // Takes each screen through the rest of its lifecycle, so no screen from this test is
            // still resumed when the next one begins.
            screen.pause().stop().destroy();
        }
        // Closes the IM session only after the screens are destroyed.
        EMChatManager.getInstance().logout();
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so it is showing when it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** A text from a doctor, delivered as the IM server would. */
    private static void incoming(String from, String text) {
        // Builds a received text whose body is Message JSON of type 10. The nick, real name and
        // head attributes carry the sender's display data.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        Message body = new Message();
        body.setType(10);
        body.setMessage(text);
        message.addBody(new TextMessageBody(Message.getJsonStr(body)));
        message.setAttribute("mynick", "张医生");
        message.setAttribute("myrealname", "张医生");
        message.setAttribute("myhead", "doctor2.jpg");
        // Idling the main looper for a second runs whatever the delivery posted, including work
        // delayed by less than that.
        EMChatManager.getInstance().deliverIncomingMessage(message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ListView inquiryTab() {
        MainPagerActivity main = show(MainPagerActivity.class, null);
        // rb_ask switches the main screen to the inquiry tab. Idling lets the tab build its list
        // before it is returned.
        main.findViewById(R.id.rb_ask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) main.findViewById(R.id.lv_list);
    }

    /** The doctor wrote; the chat is opened from the inquiry tab. */
    private ChatActivity chat() {
        incoming("102", "你好，有什么可以帮你？");
        ListView chats = inquiryTab();
        // Position 0 is the newest chat, here the only one.
        chats.performItemClick(null, 0, 0);
        Intent open = shadowOf((Activity) chats.getContext()).getNextStartedActivity();
        // Checks that the tap targets ChatActivity before building the screen from that same
        // intent.
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = show(ChatActivity.class, open);
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static View row(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.im_chat_list);
        // Binds a fresh row view on every call, so it reflects the message's current status.
        return list.getAdapter().getView(position, null, list);
    }

    private Message last() {
        // Decodes the newest message in the doctor's conversation back into a Message, whatever
        // kind was sent last.
        return Message.getMessage(((TextMessageBody) withDoctor().getLastMessage().getBody()).getMessage());
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.im_content_ed)).setText(text);
        chat.findViewById(R.id.im_btn_send).performClick();
        // Binds row 1, the sent message, and idles the looper before returning. Callers then
        // expect the send to have finished.
        row(chat, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabListsTheChatsNewestFirstWithUnreadCountsAndTheirSumUntilOneIsRead() {
        // Two texts come from 102 and then one from 3. The chat with 3 is newest, so it comes
        // first, and the chat with 102 shows an unread count of 2.
        incoming("102", "宝宝动得厉害吗？");
        incoming("102", "记得按时产检");
        incoming("3", "你好");
        ListView chats = inquiryTab();
        assertEquals(2, chats.getAdapter().getCount());
        View first = chats.getAdapter().getView(0, null, chats);
        assertEquals("你好", ((TextView) first.findViewById(R.id.tv_ls_msg)).getText().toString());
        assertTrue(findText(chats.getAdapter().getView(1, null, chats), "2") != null);
        InquiryFragment tab = (InquiryFragment) ((MainPagerActivity) chats.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.main_fragment_top);
        // The badge sums the unread counts over all chats: 2 + 1 = 3.
        assertEquals("3", tab.badge.getText().toString());

        chats.performItemClick(null, 0, 0); // the chat with 3 is read; back on the tab
        show(ChatActivity.class, shadowOf((Activity) chats.getContext()).getNextStartedActivity());
        // Opening the chat with 3 reads it. Pausing and resuming the main screen, index 0 in
        // shown, makes it recount, which gives 3 − 1 = 2.
        shown.get(0).pause().resume();
        assertEquals("2", tab.badge.getText().toString());
        // The same sum is saved under chat_number in preferences.
        assertEquals(2, PreferenceUtils.getPreference(chats.getContext(), "chat_number", 0));
    }

    @Test
    public void aMessageWithNoChatOpenShowsItsNotificationWhoseTapOpensTheChat() {
        // The main screen is created and destroyed, so no chat screen is open when the message
        // arrives.
        Robolectric.buildActivity(MainPagerActivity.class).setup().pause().stop().destroy();
        incoming("102", "记得按时产检");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up through the shadow of the system notification manager.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("张医生发来了一条消息", shadowOf(notification).getContentText());
        // Starting the chat with the intent saved in the notification shows the message as row 0.
        ChatActivity chat = show(ChatActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("记得按时产检", ((TextView) row(chat, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void aLongPressDeletesAChat() {
        incoming("102", "你好");
        ListView chats = inquiryTab();
        // The long-click listener is called directly for position 0. The confirmation dialog is
        // then accepted.
        chats.getOnItemLongClickListener().onItemLongClick(chats, null, 0, 0);
        tapInDialog("确定");
        assertEquals(0, chats.getAdapter().getCount());
        // Deleting removes the conversation from the IM manager as well as from the list.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("102"));
    }

    @Test
    public void sendsATextAndShowsTheDoctorsAnswer() {
        ChatActivity chat = chat();
        type(chat, "医生您好");
        assertEquals("医生您好", last().getMessage());
        // SUCCESS shows that the IM send completed, not just that the text was queued.
        assertEquals(EMMessage.Status.SUCCESS, withDoctor().getLastMessage().status);
        incoming("102", "记得按时产检");
        // Row 0 is the greeting, row 1 the sent text and row 2 the answer.
        assertEquals("记得按时产检", ((TextView) row(chat, 2).findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void aFailedMessageIsSentAgainWhenItsMarkIsTapped() {
        ChatActivity chat = chat();
        type(chat, "在吗");
        // The status is forced to FAIL so the row shows its failure mark.
        withDoctor().getLastMessage().status = EMMessage.Status.FAIL;
        View mark = row(chat, 1).findViewById(R.id.msg_status);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();
        tapInDialog("确定");
        // Rebinding row 1 and idling carries out the resend before the status is checked.
        row(chat, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMMessage.Status.SUCCESS, withDoctor().getLastMessage().status);
    }

    @Test
    public void aLongPressCopiesAText() {
        ChatActivity chat = chat();
        row(chat, 0).findViewById(R.id.tv_chatcontent).performLongClick();
        // The copy item in the long-press menu puts the message text on the clipboard.
        tapInDialog("复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，有什么可以帮你？", clipboard.getText().toString());
    }

    @Test
    public void sendsThePlacePickedOnTheMap() {
        ChatActivity chat = chat();
        chat.findViewById(R.id.ry_lcation_more).performClick();
        BaiduMapActivity map = next(chat, BaiduMapActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // tv_other confirms the place and sets the map screen's result to RESULT_OK.
        map.findViewById(R.id.tv_other).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The map's result is fed back to the chat as the answer to the request it started, and
        // the chat then sends the place.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // A place message is type 12. Its text is the address and its location field holds the
        // coordinates.
        assertEquals(12, last().getType());
        assertEquals("四川省成都市锦江区红星路", last().getMessage());
        assertTrue(last().getLocation().contains("30.6598"));
    }

    @Test
    public void sendsAPictureFromTheGalleryOnceItIsUploaded() throws Exception {
        ChatActivity chat = chat();
        File picture = new File(chat.getCacheDir(), "belly.jpg");
        // Writes a decodable 40 by 40 JPEG into the cache directory for the gallery answer to
        // point at.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.ry_photo_more).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer carries the file's Uri as its data.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        row(chat, 1);
        // waitFor polls until the send reports SUCCESS, after the picture has gone to the server.
        waitFor(() -> withDoctor().getLastMessage().status == EMMessage.Status.SUCCESS);
        assertEquals(11, last().getType());
        // The text begins with "upload", the server's name for the stored file, not the local
        // path.
        assertTrue(last().getMessage().startsWith("upload"));
    }

    @Test
    public void sendsARecordedVoice() throws Exception {
        ChatActivity chat = chat();
        View talk = chat.findViewById(R.id.btn_voice);
        // Pressing the talk button starts the recorder. Its file path is then read by reflection.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        try (FileOutputStream sound = new FileOutputStream(recorder(chat).getVoiceFilePath())) {
            // Gives the recorder's file a few bytes, so it is not empty when the press ends.
            sound.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }
        Thread.sleep(1100); // the recorder counts whole seconds of the wall clock
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Two messages: the greeting and the voice.
        waitFor(() -> withDoctor().getMsgCount() == 2);
        assertEquals(13, last().getType());
        assertTrue(last().getMessage().startsWith("upload"));
    }

    @Test
    public void aVoiceWithNoSoundIsNotSent() throws Exception {
        ChatActivity chat = chat();
        View talk = chat.findViewById(R.id.btn_voice);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing at once leaves no usable recording. A toast is shown, and the conversation
        // keeps only the greeting.
        assertEquals("无录音权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, withDoctor().getMsgCount());
    }

    @Test
    public void whenTheAccountLogsInElsewhereTheAppSaysSoAndLogsOut() {
        // Disconnecting with this code makes the app start a screen with the "conflict" extra set.
        EMChatManager.getInstance().disconnect(-1014);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("conflict", false));
        InquiryMainActivity inquiry = show(InquiryMainActivity.class, opened);
        shadowOf(Looper.getMainLooper()).idle();
        // The inquiry screen's list still loads behind the dialog.
        assertTrue(inquiry.findViewById(R.id.lv_list) != null); // her talks, behind the dialog
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前账户已在其他设备登陆，请重新登陆") != null);
        tapInDialog("确定");
        // Confirming the dialog logs the user out and finishes the screen.
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertTrue(inquiry.isFinishing());
    }

    private static VoiceRecorder recorder(ChatActivity chat) throws Exception {
        // voiceRecorder is private in ChatActivity, so it is read by reflection. If the field is
        // renamed, the test fails with NoSuchFieldException.
        Field field = ChatActivity.class.getDeclaredField("voiceRecorder");
        field.setAccessible(true);
        return (VoiceRecorder) field.get(chat);
    }
}
