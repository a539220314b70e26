package com.share.ibaby.modle.http;

/**
 * Callback for the result of a Volley request.
 */
@Deprecated
public interface ResponseCallback<T> {

    @Deprecated
    public void onSuccess(T object, int tag);

    @Deprecated
    public void onMsg(String msg, int tag);

    @Deprecated
    public void onFail(Exception e, int tag);
}
