/*
 * Volley request base that sends a JSON-encoded form map and turns the server's JSON reply into
 * callback events. The constructor stores the map and callback. Volley then calls getHeaders and
 * getBody while sending, parseNetworkResponse (left to subclasses) on a worker thread, and
 * deliverResponse with the parsed object. handleJsonResponse reads the "Success" flag and routes
 * to onSuccess, to onMsg plus onFail, or to onFail, passing the Integer tag that
 * RequestManager.addRequest sets on the request.
 */
package com.share.ibaby.modle.http;

import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.share.ibaby.modle.MyApplication;
import com.share.tools.security.AESUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public abstract class BaseJsonRequest<T> extends Request {

    /**
     * Returned by both the current and the older POST content-type hooks.
     */
    private static final String contentType = String.format("application/json; charset=%s", "utf-8");
    private final ResponseCallback<JSONObject> listener;
    /**
     * Serialized as a JSON object by getBody; null means no body is sent.
     */
    private Map<String, String> params;
    private final String body;

    @Override
    protected void deliverResponse(Object response) {

        // The cast holds because parseNetworkResponse is declared to yield a JSONObject.
        handleJsonResponse((JSONObject) response);
    }

    public BaseJsonRequest(int method, String url, Map<String, String> params,
                                           String body, ResponseCallback<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        // Built fresh on each send, so the token's timestamp is the time of this request.
        Map<String, String> params = new HashMap<>();
        params.put("AppKey", "123");
        params.put("Version", ScreenUtils.getPackageInfo(
                MyApplication.getInstance()).versionName);


        // The token is AESUtil.Encode over the formatted certificate, a "+" and the current epoch
        // milliseconds; for example, certificate "abc" at 1000 ms encodes "abc+1000".
        params.put("token", AESUtil.Encode(StringUtils.format(MyApplication.getInstance().getCertificate()) + "+" + String.valueOf(new Date().getTime())));
        return params;
    }



    protected void handleJsonResponse(JSONObject response) {

        try {
            // A reply with no "Success" key is treated as a failure carrying the whole reply text.
            if (response.has("Success")) {
                if (response.getBoolean("Success")) {
                    // 请求成功
                    listener.onSuccess(response,(Integer) getTag());

                } else {
                    // 有错误信息

                    if (response.has("Msg")) {
                        // Both callbacks fire when the server sends a message: onMsg first, then
                        // onFail.
                        listener.onMsg(response.getString("Msg"),(Integer) getTag());
                        listener.onFail(new Exception("Success false"),(Integer) getTag());
                    }else {
                        listener.onFail(
                                new Exception("no Msg response"
                                        + response.toString()),(Integer) getTag());
                    }
                }
            } else {
                listener.onFail(new Exception("no Msg response"+ response.toString()),(Integer) getTag());
            }

        } catch (Exception e) {

            // Any exception from reading the reply, such as a non-boolean "Success", reaches
            // onFail instead of escaping to Volley.
            listener.onFail(e,(Integer) getTag());
        }
    }

    /**
     * Volley's older POST hooks forward to the current ones, so both paths send the same content
     * type and bytes.
     */
    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {

        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // For params {"id":"5"}, the body is the UTF-8 bytes of {"id":"5"}.
            if (params != null)
                body = new JSONObject(params).toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s", this.body, "utf-8");
        }
        return body;
    }

    @Override
    protected abstract Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse);
}
