// Stand-in for the Easemob IM SDK's com.easemob.chat.EMConversation: the messages exchanged with
// one user (or group), kept in memory in the order they were added, and the count of unread ones.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String username, boolean group) {
        this.username = username;
        this.group = group;
    }

    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return group;
    }

    /** Adds a message once (adding the same message again changes nothing). */
    public synchronized void addMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) != null) {
            return;
        }
        messages.add(message);
        if (message.unread) {
            unreadMsgCount++;
        }
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    /** The message at that position; reading it marks it read. */
    public synchronized EMMessage getMessage(int position) {
        EMMessage message = messages.get(position);
        if (message.unread) {
            message.unread = false;
            unreadMsgCount--;
        }
        return message;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void resetUnsetMsgCount() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        unreadMsgCount = 0;
    }

    /** Older messages than startMsgId: every message is already in memory, there are none older. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }
}
