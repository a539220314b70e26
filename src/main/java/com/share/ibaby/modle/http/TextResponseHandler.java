package com.share.ibaby.modle.http;

import android.util.Log;

import com.dv.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Base class for handlers that decode the response body into a string
 */
public abstract class TextResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Creates a new handler with given encoding
     *
     * @param encoding String encoding to be used when parsing HTTP response
     */
    public TextResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    /**
     * Called when request fails
     *
     * @param statusCode    http response status line
     * @param headers       response headers if any
     * @param responseString string response of given charset
     * @param throwable     throwable returned when processing request
     */
    public abstract void onFailure(int statusCode, Header[] headers,
                                   String responseString, Throwable throwable, int tag);

    /**
     * Called when request succeeds
     *
     * @param statusCode     http response status line
     * @param headers        response headers if any
     * @param responseString string response of given charset
     */
    public abstract void onSuccess(int statusCode, Header[] headers,
                                   String responseString, int tag);

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBytes, int tag) {
        onSuccess(statusCode, headers, decodeBytes(responseBytes, getCharset()), tag);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBytes, Throwable error, int tag) {
        onFailure(statusCode, headers, decodeBytes(responseBytes, getCharset()), error, tag);
    }

    public static String decodeBytes(byte[] bytes, String charset) {
        String decodedString = null;
        try {
            decodedString = bytes == null ? null : new String(bytes, charset);
            if (decodedString != null && decodedString.startsWith("\uFEFF")) {
                decodedString = decodedString.substring(1);
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("TextHttpResponseHandler", "Encoding response into string failed", e);
        }
        return decodedString;
    }
}
