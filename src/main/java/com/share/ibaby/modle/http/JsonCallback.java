/*
 * Default HttpCallback that logs each event with its tag. Success is logged as info, server
 * messages are formatted, failures are logged as errors, and progress is ignored. Subclasses
 * override only the events they handle.
 */
package com.share.ibaby.modle.http;

import com.dv.Utils.Logger;

public class JsonCallback<T> implements HttpCallback<T> {

    public void onSuccess(T object, int tag) {
        // The response must be non-null, since toString is called on it.
        Logger.logInfo("onSuccess", "tag:　" + tag + " response: " + object.toString());

    }

    public void onMsg(String msg, T response, int tag) {
        Logger.logFormatted("onMsg", "tag:　" + tag + " msg: " + msg);
    }

    public void onFail(Exception e, T response, int tag) {
        Logger.logError("onFail", "tag:　" + tag + " Exception: " + e.toString());
    }

    public void onProgress(long bytesWritten, long totalSize, int tag) {

    }
}
