package com.share.ibaby.im;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.share.ibaby.R;
import com.share.ibaby.entity.Message;
import com.share.ibaby.ui.inquiry.im.BaiduMapActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ImTest {

    private ChatActivity chat() {
        Intent intent = new Intent().putExtra("userId", "1").putExtra("nick", "王医生").putExtra("head", "doctor1.jpg");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static View row(ChatActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.im_chat_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static String body(EMMessage message) {
        return ((TextMessageBody) message.getBody()).getMessage();
    }

    @Test
    public void sendsATextIntoTheConversation() {
        ChatActivity activity = chat();
        ((EditText) activity.findViewById(R.id.im_content_ed)).setText("医生您好");
        activity.findViewById(R.id.im_btn_send).performClick();
        row(activity, 0);
        ShadowLooper.idleMainLooper();
        EMMessage sent = EMChatManager.getInstance().getConversation("1").getLastMessage();
        assertEquals("医生您好", Message.getMessage(body(sent)).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
    }

    @Test
    public void showsAMessageTheDoctorSends() {
        ChatActivity activity = chat();
        incoming("1", "记得按时产检");
        ShadowLooper.idleMainLooper();
        assertEquals("记得按时产检", ((TextView) row(activity, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void sendsThePlacePickedOnTheMap() {
        ChatActivity activity = chat();
        activity.findViewById(R.id.ry_lcation_more).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(40, pick.getIntExtra("type", 0));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("address", "四川省成都市锦江区红星路").putExtra("location", "{\"latitude\":30.6598,\"longitude\":104.0633}"));
        Message location = Message.getMessage(body(EMChatManager.getInstance().getConversation("1").getLastMessage()));
        assertEquals(12, location.getType());
        assertEquals("四川省成都市锦江区红星路", location.getMessage());
    }

    @Test
    public void aFailedMessageIsSentAgainWhenItsMarkIsTapped() {
        ChatActivity activity = chat();
        ((EditText) activity.findViewById(R.id.im_content_ed)).setText("在吗");
        activity.findViewById(R.id.im_btn_send).performClick();
        EMConversation conversation = EMChatManager.getInstance().getConversation("1");
        conversation.getLastMessage().status = EMMessage.Status.FAIL;
        row(activity, 0).findViewById(R.id.msg_status).performClick();
        tapInDialog("确定");
        row(activity, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status);
    }

    @Test
    public void aLongPressCopiesAText() {
        ChatActivity activity = chat();
        incoming("1", "多喝水");
        ShadowLooper.idleMainLooper();
        row(activity, 0).findViewById(R.id.tv_chatcontent).performLongClick();
        tapInDialog("复制到粘贴板");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("多喝水", clipboard.getText().toString());
    }
}
