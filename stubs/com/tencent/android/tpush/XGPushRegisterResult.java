// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushRegisterResult: the answer to
// registerPush, with the account and this device's push token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String account;
    private final String token;

    XGPushRegisterResult(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [account=" + account + ", token=" + token + "]";
    }
}
