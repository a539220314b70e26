/*
 * Callback contract for HttpRequest, where every event carries the tag that was given when the
 * request was sent.
 */
package com.share.ibaby.modle.http;

public interface HttpCallback<T> {

	void onSuccess(T response,int tag);

	void onMsg(String msg,T response,int tag);

	void onFail(Exception e, T response,int tag);

	void onProgress(long bytesWritten, long totalSize,int tag);
}
