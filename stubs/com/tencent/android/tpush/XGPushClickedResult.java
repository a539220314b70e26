// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushClickedResult: what the user did
// with a notification XG showed. The stand-in shows no notifications, so none is ever made.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private long actionType;
    private String customContent;

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
