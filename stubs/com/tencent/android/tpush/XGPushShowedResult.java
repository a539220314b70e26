// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushShowedResult: a notification XG
// showed. The stand-in shows no notifications, so none is ever made.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private long msgId;
    private String title;
    private String content;
    private int notificationActionType;
    private String activity;

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }
}
