package com.share.ibaby.modle.http;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Decodes the response body to a JSONObject. A body that is not a JSON object ends in
 * {@link #onFailure(int, Header[], String, Throwable, int)}; a failed request whose body is a
 * JSON object ends in {@link #onFailure(int, Header[], Throwable, JSONObject, int)}.
 */
public abstract class JsonResponseHandler extends TextResponseHandler {

    public JsonResponseHandler() {
        super(DEFAULT_CHARSET);
    }

    /** The request succeeded and its body is a JSON object. */
    public void onSuccess(int statusCode, Header[] headers, JSONObject response, int tag) {
    }

    /** The request failed and its body is a JSON object (null when the body is empty). */
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, int tag) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, int tag) {
        try {
            onSuccess(statusCode, headers, parse(responseString), tag);
        } catch (JSONException e) {
            onFailure(statusCode, headers, responseString, e, tag);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error, int tag) {
        String responseString = decodeBytes(responseBytes, getCharset());
        if (responseString == null || responseString.trim().length() == 0) {
            onFailure(statusCode, headers, error, (JSONObject) null, tag);
            return;
        }
        try {
            onFailure(statusCode, headers, error, parse(responseString), tag);
        } catch (JSONException e) {
            onFailure(statusCode, headers, responseString, error, tag);
        }
    }

    private static JSONObject parse(String responseString) throws JSONException {
        if (responseString == null) {
            throw new JSONException("empty response");
        }
        Object value = new JSONTokener(responseString.trim()).nextValue();
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("response is not a JSON object: " + responseString);
    }
}
