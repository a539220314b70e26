// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChatManager (the SDK is served by no
// registry). No IM server is reached: conversations and messages live in memory for the process.
// - login(...) makes that user the current one and answers onSuccess (connection listeners hear
//   onConnected); logout() forgets the user and the conversations.
// - sendMessage(...) puts the message in the conversation with its receiver and answers onSuccess
//   with status SUCCESS.
// - deliverIncomingMessage(...) (stand-in only) is how a message "arrives": it goes into the
//   conversation with its sender, counts as unread, and the SDK's ordered new-message broadcast
//   (action getNewMessageBroadcastAction(), extras "msgid", "from", "type") is sent to the app's
//   receivers, or held until EMChat.setAppInited(); if none of them aborts it, EMChat's last
//   receiver posts the message's notification (EMNotifier).
// - disconnect(error) (stand-in only): the server drops the line; connection listeners hear
//   onDisconnected(error) (-1014: the account logged in on another device).
// Answers come on the main thread's looper, after the call returns, as the SDK's come later.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final EMChatOptions chatOptions = new EMChatOptions();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<Intent> pendingBroadcasts = new ArrayList<Intent>();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(final String username, String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // The password is ignored and login never fails, unlike the SDK, which answers
                // onError for a wrong password.
                currentUser = username;
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    /** Stand-in only: the IM server drops the connection with that error (-1014: logged in on another device). */
    public void disconnect(final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    public void logout() {
        currentUser = null;
        currentUserNick = null;
        conversations.clear();
    }

    String getCurrentUser() {
        return currentUser;
    }

    /** The conversations are all in memory already; there is no store to load them from. */
    public void loadAllConversations() {
    }

    public boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + packageName();
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg." + packageName();
    }

    public String getDeliveryAckMessageBroadcastAction() {
        return "easemob.deliverymsg." + packageName();
    }

    /** The conversation with that user, made empty the first time it is asked for. */
    public EMConversation getConversation(String username) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(username);
            if (conversation == null) {
                conversation = new EMConversation(username, false);
                conversations.put(username, conversation);
            }
            return conversation;
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        // isGroup is ignored; only the name picks the conversation to drop.
        return conversations.remove(username) != null;
    }

    public EMMessage getMessage(String msgId) {
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        getConversation(message.getTo()).addMessage(message);
        post(new Runnable() {
            @Override
            public void run() {
                // Sending never fails here, unlike the SDK, which answers onError when a send
                // fails.
                message.status = EMMessage.Status.SUCCESS;
                callback.onSuccess();
            }
        });
    }

    /** Would tell the sender that the message was read; there is no sender on the line here. */
    public void ackMessageRead(String username, String msgId) throws EaseMobException {
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Would reset the count of notifications shown while the app was away; no count is kept here. */
    public void activityResumed() {
    }

    /**
     * Stand-in only: delivers a message to the app as the SDK does when the server pushes one.
     * Make it with EMMessage.createReceiveMessage(type), setFrom(sender), addBody(...) and the
     * attributes the app reads ("mynick", "myhead", ...).
     */
    public void deliverIncomingMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        message.status = EMMessage.Status.SUCCESS;
        String conversationName = message.getChatType() == EMMessage.ChatType.GroupChat
                ? message.getTo() : message.getFrom();
        getConversation(conversationName).addMessage(message);
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType().ordinal());
        synchronized (pendingBroadcasts) {
            pendingBroadcasts.add(intent);
        }
        if (EMChat.getInstance().isAppInited()) {
            sendPendingBroadcasts();
        }
    }

    void sendPendingBroadcasts() {
        Context context = EMChat.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        List<Intent> intents;
        synchronized (pendingBroadcasts) {
            intents = new ArrayList<Intent>(pendingBroadcasts);
            pendingBroadcasts.clear();
        }
        for (Intent intent : intents) {
            intent.setPackage(context.getPackageName());
            context.sendOrderedBroadcast(intent, null);
        }
    }

    private String packageName() {
        Context context = EMChat.getInstance().getAppContext();
        return context == null ? "" : context.getPackageName();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
