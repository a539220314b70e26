/*
 * Hosts the consultation screen's conversation list and hooks it to the Easemob chat SDK:
 * new-message and ack broadcasts, contact changes and connection state all arrive through
 * receivers and listeners that registerListeners sets up in onCreate and onDestroy removes. New
 * messages play a sound and refresh the conversation list. Friend invitations are saved, counted
 * on the shared "item_new_friends" contact and shown on a badge. The contact map held by
 * MyApplication is shared state that the contact callbacks change in memory and mirror into
 * UserDao and ConversationDeleter. A login conflict, whether it is flagged in the launch intent,
 * restored from saved state or reported by the connection listener, ends in logout and a return to
 * login.
 */
package com.share.ibaby.ui.inquiry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.app.resources.Widgets.BadgeView;
import com.app.resources.Widgets.toast.SlideToast;
import com.app.resources.Widgets.toast.ToastConfig;
import com.app.resources.Widgets.toast.ToastStyle;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.util.HanziToPinyin;
import com.share.ibaby.R;
import com.share.ibaby.db.ConversationDeleter;
import com.share.ibaby.db.UserDao;
import com.share.ibaby.adapter.MyFragmentPagerAdapter;
import com.share.ibaby.entity.im.InviteMessage;
import com.share.ibaby.entity.im.User;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.share.ibaby.ui.inquiry.im.ChatHistoryFragment;
import com.share.ibaby.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquiryMainActivity extends BaseActivity {
    /**
     * Registered in registerListeners and unregistered in onDestroy; the same instance must be
     * used for both calls.
     */
    private NewMessageReceiver newMessageReceiver;
    /**
     * Stores invitation messages: saved when an invite arrives and deleted when a contact is
     * removed or invites again.
     */
    private ConversationDeleter inviteMessageDao;
    private UserDao userDao;
    BadgeView unreadBadge;
    /**
     * Index of the pager page shown; only page 0, the conversation list, is checked before
     * refreshing it.
     */
    private static boolean sFirstRun = true;
    private ChatHistoryFragment chatHistoryFragment;
    private int currentTab = 0;
    /**
     * Set once the conflict dialog has been shown, so onCreate and onNewIntent do not open it a
     * second time.
     */
    private boolean isConflictShown;
    /**
     * Written to the saved state; when it is true on restore, onCreate logs out instead of
     * building the screen.
     */
    private boolean isConflict = false;
    private MyFragmentPagerAdapter pagerAdapter;
    private ConnectionListener connectionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // 判断是否T
        if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            Intent intent = new Intent();
            MyApplication.getInstance().logout(false);
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            initFragments();
            inviteMessageDao = new ConversationDeleter(this);
            userDao = new UserDao(this);
            registerListeners();
            // A launch intent carrying "conflict" means the session was ended elsewhere, so the
            // dialog is shown at once.
            if (getIntent().getBooleanExtra("conflict", false) && !isConflictShown) {
                showConflictDialog();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 判断是否T
        if (getIntent().getBooleanExtra("conflict", false) && !isConflictShown) {
            showConflictDialog();
        }
    }

    /**
     * 注册新消息、回执、联系人及连接状态的监听
     */
    private void registerListeners() {
        newMessageReceiver = new NewMessageReceiver();
        EMChatManager.getInstance().getNewMessageBroadcastAction();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Both filters use priority 3 so these receivers see the ordered broadcasts before
        // lower-priority ones and can stop them with abortBroadcast.
        intentFilter.setPriority(3);
        registerReceiver(newMessageReceiver, intentFilter);
        // 注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackReceiver, ackMessageIntentFilter);
        // 注册一个监听联系人的listener
        EMContactManager.getInstance().setContactListener(new ContactListener());

        // 注册一个监听连接状态的listener
        connectionListener = new ConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // Called after every listener is in place, so the SDK only begins delivering events once
        // there is something to receive them.
        EMChat.getInstance().setAppInited();
    }

    /**
     * 新消息广播接收者
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender id is compared with the open chat's user id for one-to-one chats; for
            // group chats the message's target, the group id, is compared instead.
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            // 正在与该用户或群聊天时不处理
            if (ChatActivity.instance != null) {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    if (message.getTo().equals(ChatActivity.instance.getChatUserId())) {
                        return;
                    }
                } else {
                    if (from.equals(ChatActivity.instance.getChatUserId())) {
                        return;
                    }
                }
            }
            // 终止广播继续传递
            abortBroadcast();

            // A failure to play the sound is caught so it cannot stop the conversation list from
            // being refreshed below.
            try {
                playNotificationSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentTab == 0) {
                if (chatHistoryFragment != null) {
                    chatHistoryFragment.hideOtherText();
                }
            }
        }
    }

    private BroadcastReceiver ackReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Aborted first, unconditionally, so no lower-priority receiver gets the ack even when
            // it is not applied here.
            abortBroadcast();
            String msgId = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgId);

                if (msg != null) {
                    // When a one-to-one chat with the sender is open, the message is left unmarked
                    // here.
                    if (ChatActivity.instance != null) {
                        if (msg.getChatType() == EMMessage.ChatType.Chat && from.equals(ChatActivity.instance.getChatUserId()))
                            return;
                    }
                    msg.isAcked = true;
                }
            }
        }
    };

    private void showMessageToast(String msg) {
        // Slides in from the left and out to the right, staying visible for 3000 ms.
        ToastConfig config = new ToastConfig.Builder().setDuration(3000).setInAnimation(android.R.anim.slide_in_left)
                .setOutAnimation(android.R.anim.slide_out_right).build();

        SlideToast.makeText(this, msg, ToastStyle.ALERT).setConfiguration(config).show();
    }

    public class ConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // Nothing is done on reconnect; the empty runnable is only posted to the UI thread.
            InquiryMainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }

            });

        }

        @Override
        public void onDisconnected(final int error) {
            Logger.logInfoMessage("error" + error);
            // SDK callbacks are handed to the UI thread because the dialogs and toasts below must
            // be created there.
            InquiryMainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The error code picks the response: the two login errors open a dialog that
                    // leads back to login, the two network errors only show a sliding toast, and
                    // any other code is just logged.
                    if (error == -1014) {
                        // 显示帐号在其他设备登陆
                        if (!InquiryMainActivity.this.isFinishing()) {
                            showConflictDialog();
                        }
                    } else if (error == -1022) {
                        // 初始化连接失败
                        DialogUtils.showSimpleDialog(InquiryMainActivity.this, "提示", "初始化链接失败，请重新登陆", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                // clearSession is used here, whereas the conflict paths call
                                // logout(false).
                                MyApplication.getInstance().clearSession();
                                intent.setClass(InquiryMainActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }).show();
                    } else if (error == -1003) {
                        // 服务器连接异常
                        showMessageToast("服务器连接异常," + "请检查网络设置！\n");
                    } else if (error == -1004) {
                        // 服务器连接超时
                        showMessageToast("服务器链接超时," + "请检查网络设置！\n");
                    }
                }
            });
        }
    }

    private class ContactListener implements EMContactListener {

        @Override
        public void onContactAdded(List<String> usernameList) {
            // 保存增加的联系人
            Map<String, User> localUsers = MyApplication.getInstance().getContacts();
            Map<String, User> toAddUsers = new HashMap<String, User>();
            for (String username : usernameList) {
                User user = buildContact(username);
                // Only usernames missing from memory are written to the database, but every name,
                // old or new, is put into the map with a freshly built User, replacing any
                // existing entry.
                if (!localUsers.containsKey(username)) {
                    userDao.saveContact(user);
                }
                toAddUsers.put(username, user);
            }
            localUsers.putAll(toAddUsers);
        }

        @Override
        public void onContactDeleted(final List<String> usernameList) {
            // 被删除
            Map<String, User> localUsers = MyApplication.getInstance().getContacts();
            // Each removed user is dropped from memory, from the contact table and from the stored
            // invitation messages, in that order.
            for (String username : usernameList) {
                localUsers.remove(username);
                userDao.deleteContact(username);
                inviteMessageDao.deleteMessage(username);
            }
            InquiryMainActivity.this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 如果正在与此用户的聊天页面
                    if (ChatActivity.instance != null && usernameList.contains(ChatActivity.instance
                            .getChatUserId())) {
                        Toast.makeText(InquiryMainActivity.this, ChatActivity.instance.getChatUserId() + "已把你从他好友列表里移除", 0).show();
                        ChatActivity.instance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {
            // 删除该用户之前的好友邀请
            List<InviteMessage> msgs = inviteMessageDao.getMessagesList();

            for (InviteMessage inviteMessage : msgs) {
                // Only person-to-person invitations count here: a message with a group id belongs
                // to a group and is kept.
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessageDao.deleteMessage(username);
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            Logger.logInfo("Invited", username + "请求加你为好友,reason: " + reason);
            // 设置相应status
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            handleInviteMessage(msg);
        }

        @Override
        public void onContactAgreed(String username) {
        }

        @Override
        public void onContactRefused(String username) {
            Log.d(username, username + "拒绝了你的好友请求");
        }

    }

    /**
     * Derives the letter used to group contacts; a username is needed, since its first character
     * is read. The nick is used when non-empty, otherwise the username. "item_new_friends" gets an
     * empty header, a leading digit gives "#", and otherwise the first pinyin letter is
     * upper-cased. For example, "8lily" has a leading '8', so its header is "#".
     */
    public User buildContact(String username) {
        User user = new User();
        user.setUsername(username);
        String headerName = null;
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (username.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0)
                    .target.substring(0, 1).toUpperCase());
            // A pinyin result that is not a Latin letter, such as a symbol, is folded into the "#"
            // group as well.
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
        return user;
    }

    /**
     * 保存提示消息
     */
    private void handleInviteMessage(InviteMessage msg) {
        // 保存邀请消息
        saveInviteMessage(msg);
        // 提示有新消息
        EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
        updateUnreadBadge();

        if (currentTab == 0) {
            // chatHistoryFragment is read without a null check; it is created in initFragments,
            // which only the non-conflict path of onCreate runs.
            chatHistoryFragment.hideOtherText();
        }
    }

    /**
     * 保存邀请等msg
     */
    private void saveInviteMessage(InviteMessage msg) {
        inviteMessageDao.saveMessage(msg);
        // The "item_new_friends" entry must already be in the contact map. Its unread count only
        // moves from 0 to 1, so three invitations in a row still leave it at 1.
        User user = MyApplication.getInstance().getContacts().get("item_new_friends");
        if (user.getUnreadMsgCount() == 0) {
            user.setUnreadMsgCount(user.getUnreadMsgCount() + 1);
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered; the connection listener is removed only if it was ever
        // created.
        unregisterReceiver(newMessageReceiver);
        unregisterReceiver(ackReceiver);
        if (connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(connectionListener);
        }
        super.onDestroy();
    }

    private void showConflictDialog() {
        // Set before the dialog opens so a second conflict report meanwhile does not stack another
        // dialog.
        isConflictShown = true;

        DialogUtils.showSimpleDialog(this, "提示", "当前账户已在其他设备登陆，请重新登陆",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        MyApplication.getInstance().logout(false);
                        ToastUtils.openActivity(null, InquiryMainActivity.this);
                        finish();
                    }
                }).setCancelable(false).show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told this screen is in the foreground only when no conflict has been
        // recorded.
        if (!isConflict) {
            EMChatManager.getInstance().activityResumed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_inquiry_main;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }


    private void initFragments() {
        chatHistoryFragment = new ChatHistoryFragment();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(chatHistoryFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        // A missing "id" extra gives -1; ViewPager clamps a negative index to the first page.
        int currentIndex = getIntent().getIntExtra("id", -1);
        ViewPager pager = (ViewPager) findViewById(R.id.pager1);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex);

    }

    /**
     * The default notification sound is played once on the notification stream and the player
     * releases itself when playback ends. When that stream's volume is 0 the player is released at
     * once without playing. The player object is returned either way.
     */
    private MediaPlayer playNotificationSound() throws Exception {

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(this, notification);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 如果是静音模式,不播放,0是静音模式
        if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
            mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mp.setLooping(false);
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } else {
            mp.release();
        }
        return mp;
    }

    /**
     * The count and the badge change are both done on the UI thread, so this can be called from
     * SDK callback threads. With no badge view set it does nothing.
     */
    public void updateUnreadBadge() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 未读消息数
                int unreadMsgCount = countUnreadMessages();
                if (unreadBadge == null) {
                    return;
                }
                if (unreadMsgCount > 0) {
                    unreadBadge.show();
                } else {
                    unreadBadge.hide();
                }
            }
        });

    }

    /**
     * Counts only the unread number stored on the "item_new_friends" contact, so it tracks pending
     * invitations, not chat messages. For example, one saved invitation gives 1, so the badge is
     * shown.
     */
    public int countUnreadMessages() {
        // 未读消息数
        int unreadMsgCount = 0;
        if (MyApplication.getInstance().getContacts().get("item_new_friends") != null) {
            unreadMsgCount += MyApplication.getInstance().getContacts().get("item_new_friends")
                    .getUnreadMsgCount();
        }

        return unreadMsgCount;
    }
}
