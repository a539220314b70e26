// Stand-in for the Easemob IM SDK's com.easemob.chat.OnMessageNotifyListener: gives the texts
// and icon of new-message notifications.
package com.easemob.chat;

public interface OnMessageNotifyListener {
    String onNewMessageNotify(EMMessage message);

    String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

    String onSetNotificationTitle(EMMessage message);

    int onSetSmallIcon(EMMessage message);
}
