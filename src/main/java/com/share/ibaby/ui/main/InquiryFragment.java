package com.share.ibaby.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.resources.Widgets.BadgeView;
import com.dv.Utils.PreferenceUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.share.ibaby.ui.inquiry.im.ChatHistoryFragment;

/**
 * 首页的问诊tab：与医生的聊天会话列表，标题栏右侧显示未读聊天消息数
 */
public class InquiryFragment extends ChatHistoryFragment {

    public BadgeView badge;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        badge = new BadgeView(getActivity(), rightContainer);
        badge.setBadgeBackgroundColor(Color.RED);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        updateBadge();
        return rootView;
    }

    /**
     * 刷新会话列表和未读数
     */
    @Override
    public void hideOtherText() {
        super.hideOtherText();
        if (badge != null) {
            updateBadge();
        }
    }

    private void updateBadge() {
        int unread = 0;
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values())
            unread += conversation.getUnreadMsgCount();
        PreferenceUtils.putPreference(getActivity(), "chat_number", unread);
        if (unread > 0) {
            badge.setText(unread > 99 ? "99+" : String.valueOf(unread));
            badge.show();
        } else {
            badge.hide();
        }
    }
}
