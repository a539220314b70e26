// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChatOptions: the chat settings the app
// sets (notification sound/vibration, speaker, listeners for notifications). EMNotifier reads them.
package com.easemob.chat;

public class EMChatOptions {
    boolean acceptInvitationAlways = true;
    boolean useRoster;
    boolean notifyBySoundAndVibrate = true;
    boolean noticeBySound = true;
    boolean noticedByVibrate = true;
    boolean useSpeaker = true;
    OnNotificationClickListener notificationClickListener;
    OnMessageNotifyListener notifyListener;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setUseRoster(boolean value) {
        useRoster = value;
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
        notifyBySoundAndVibrate = value;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }
}
