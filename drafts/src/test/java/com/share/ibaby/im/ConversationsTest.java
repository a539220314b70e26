package com.share.ibaby.im;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.share.ibaby.R;
import com.share.ibaby.ui.main.InquiryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The inquiry tab of the main pager: the chats with doctors. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest extends ImTest {

    private ListView showTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InquiryFragment tab = new InquiryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return (ListView) tab.getView().findViewById(R.id.lv_list);
    }

    @Test
    public void listsTheChatsNewestFirstWithTheirUnreadCounts() {
        incoming("1", "宝宝动得厉害吗？");
        incoming("1", "记得按时产检");
        incoming("2", "你好");
        ListView list = showTab();
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("你好", ((TextView) first.findViewById(R.id.tv_ls_msg)).getText().toString());
        assertNotNull(findText(list.getAdapter().getView(1, null, list), "2"));
    }

    @Test
    public void aLongPressDeletesAChat() {
        incoming("1", "你好");
        ListView list = showTab();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        tapInDialog("确定");
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("1"));
    }
}
