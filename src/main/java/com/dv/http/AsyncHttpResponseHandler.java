package com.dv.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Receives the outcome of a request made by {@link AsyncHttpClient}. The client runs the request
 * on a worker thread; every callback here arrives on the main thread, with the tag the request
 * was sent with.
 */
public abstract class AsyncHttpResponseHandler {

    public static final String DEFAULT_CHARSET = "UTF-8";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String responseCharset = DEFAULT_CHARSET;

    public AsyncHttpResponseHandler() {
    }

    public void setCharset(String charset) {
        this.responseCharset = charset;
    }

    public String getCharset() {
        return responseCharset == null ? DEFAULT_CHARSET : responseCharset;
    }

    /** The server answered with a 2xx status. */
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody, int tag);

    /** The server answered with another status (its body, if any), or could not be reached (status 0). */
    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error, int tag);

    /** Bytes of the request body written so far, out of totalSize. */
    public void onProgress(long bytesWritten, long totalSize, int tag) {
    }

    final void sendSuccess(final AsyncHttpClient.Call call, final int statusCode, final Header[] headers, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCancelled()) {
                    onSuccess(statusCode, headers, body, call.tag);
                }
            }
        });
    }

    final void sendFailure(final AsyncHttpClient.Call call, final int statusCode, final Header[] headers, final byte[] body,
                           final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCancelled()) {
                    onFailure(statusCode, headers, body, error, call.tag);
                }
            }
        });
    }

    final void sendProgress(final AsyncHttpClient.Call call, final long bytesWritten, final long totalSize) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCancelled()) {
                    onProgress(bytesWritten, totalSize, call.tag);
                }
            }
        });
    }
}
