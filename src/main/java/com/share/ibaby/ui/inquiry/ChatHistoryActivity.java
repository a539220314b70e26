/*
 * Message centre screen. Three rows cover consultations, system messages and reply reminders, each
 * with an unread badge; the first two also show their newest stored item. Below them is a list of
 * chat conversations. refresh rebuilds all of it from the local database, a saved count and the
 * chat SDK, and runs on every resume and on pull-down. Tapping a row opens its list screen;
 * tapping a conversation opens ChatActivity with the other side's id and a nick and head taken
 * from the last message.
 */
package com.share.ibaby.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.PreferenceUtils;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.View.PullToRefresh.DvScrollView;
import com.dv.orm.db.assit.QueryBuilder;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.share.ibaby.R;
import com.share.ibaby.adapter.ConversationAdapter;
import com.share.ibaby.entity.FreeDiagnosis;
import com.share.ibaby.entity.SystemInfo;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.tools.TalkMessageHandler;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.ReplyRemindActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息：图文咨询、系统消息、回复提醒三栏(带未读数)，下面是与医生的聊天会话
 */
public class ChatHistoryActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.lv_list)
    ListView mLvList;
    @InjectView(R.id.sl_msg)
    DvScrollView mSlMsg;
    @InjectView(R.id.lyt_empty)
    LinearLayout mLytEmpty;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_ls_msg)
    TextView tvLsMsg;
    @InjectView(R.id.msg_state)
    TextView tvMsgStae;
    @InjectView(R.id.msg_state2)
    TextView tvMsgStae2;
    @InjectView(R.id.msg_state3)
    TextView tvMsgStae3;
    @InjectView(R.id.tv_time2)
    TextView tvTime2;
    @InjectView(R.id.tv_time3)
    TextView tvTime3;
    @InjectView(R.id.tv_ls_msg2)
    TextView tvLsMsg2;
    @InjectView(R.id.tv_ls_msg3)
    TextView tvLsMsg3;
    @InjectView(R.id.ry_msg_list)
    RelativeLayout ryMsgList;
    @InjectView(R.id.ry_msg_list2)
    RelativeLayout ryMsgList2;
    @InjectView(R.id.ry_msg_list3)
    RelativeLayout ryMsgList3;

    /**
     * Replaced by a new adapter on every refresh; the item click listener reads whichever one is
     * current.
     */
    private ConversationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before the listeners below are attached.
        ButterKnife.inject(this);
        setTitleIfNotEmpty(getResources().getString(R.string.message));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ryMsgList.setOnClickListener(this);
        ryMsgList2.setOnClickListener(this);
        ryMsgList3.setOnClickListener(this);
        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                EMMessage lastMessage = conversation.getLastMessage();
                Intent intent = new Intent(ChatHistoryActivity.this, ChatActivity.class);
                intent.putExtra("userId", conversation.getUserName());
                // getStringAttribute throws when a message lacks the attribute; the exception is
                // only logged, and the chat still opens with whatever extras were set.
                try {
                    // The "nick" and "head" extras come from the attributes "nick" and "head" when
                    // the last message was sent by this user, and from "mynick" and "myhead" when
                    // it was received.
                    if (lastMessage.direct == EMMessage.Direct.SEND) {
                        intent.putExtra("nick", lastMessage.getStringAttribute("nick"));
                        intent.putExtra("head", lastMessage.getStringAttribute("head"));
                    } else {
                        intent.putExtra("nick", lastMessage.getStringAttribute("mynick"));
                        intent.putExtra("head", lastMessage.getStringAttribute("myhead"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
        mSlMsg.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ScrollView> refreshView) {
                // refresh runs synchronously, so the pull indicator is closed right after it.
                refresh();
                mSlMsg.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ScrollView> refreshView) {
                // Pull-up loads nothing and only closes the indicator.
                mSlMsg.onRefreshComplete();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_history_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume keeps counts and previews current after returning from the
        // screens opened here.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_msg_list:
                startActivity(new Intent(this, ChatHisActivity.class));
                break;
            case R.id.ry_msg_list2:
                startActivity(new Intent(this, SystemInfoActivity.class));
                break;
            case R.id.ry_msg_list3:
                // The reply reminder count is cleared before its screen opens, so the badge is
                // gone on return.
                PreferenceUtils.putPreference(this, "new_comment_count", 0);
                startActivity(new Intent(this, ReplyRemindActivity.class));
                break;
        }
    }

    private void refresh() {
        // 图文咨询
        showUnread(tvMsgStae, TalkMessageHandler.countUnreadTalks(this));
        // Newest consultation by Created; limit "0,1" means offset 0 and one row.
        ArrayList<FreeDiagnosis> talks = DbHelper.getDb(this).query(
                new QueryBuilder(FreeDiagnosis.class).appendOrderDescBy("Created").limit("0,1"));
        // With no rows, the preview and time keep whatever they showed before.
        if (talks != null && !talks.isEmpty()) {
            tvLsMsg.setText(talks.get(0).Content);
            tvTime.setText(talks.get(0).Created);
        }
        // 系统消息
        showUnread(tvMsgStae2, TalkMessageHandler.countUnreadSystemInfo(this));
        ArrayList<SystemInfo> infos = DbHelper.getDb(this).query(
                new QueryBuilder(SystemInfo.class).appendOrderDescBy("Created").limit("0,1"));
        if (infos != null && !infos.isEmpty()) {
            tvLsMsg2.setText(infos.get(0).Content);
            tvTime2.setText(infos.get(0).Created);
        }
        // 回复提醒
        showUnread(tvMsgStae3, (Integer) PreferenceUtils.getPreference(this, "new_comment_count", 0));

        // 聊天会话
        List<EMConversation> conversations = loadConversations();
        adapter = new ConversationAdapter(this, 1, conversations);
        mLvList.setAdapter(adapter);
        // The empty view shows when no conversation has messages.
        mLytEmpty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showUnread(TextView view, int count) {
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            // A count above 99 shows as "99+", so 150 shows "99+" and 7 shows "7"; zero or less
            // hides the badge.
            view.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 所有有消息的会话，按最后一条消息的时间从新到旧
     */
    private List<EMConversation> loadConversations() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations without messages are left out, which also means each one compared
            // below has a last message.
            if (conversation.getAllMessages().size() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation con1, EMConversation con2) {
                long t1 = con1.getLastMessage().getMsgTime();
                long t2 = con2.getLastMessage().getMsgTime();
                // Sorts newest first by comparing the two long times instead of subtracting them,
                // so a large gap cannot overflow and flip the sign.
                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
            }
        });
        return list;
    }
}
