// Stand-in for the Easemob IM SDK's com.easemob.EMCallBack (the SDK is served by no registry):
// the answer to an asynchronous IM call (login, send).
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
