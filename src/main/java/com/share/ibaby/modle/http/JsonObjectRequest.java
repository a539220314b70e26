/*
 * Concrete Volley request whose reply bytes are decoded and parsed into a JSONObject for
 * BaseJsonRequest to route. Any decoding or parsing failure becomes a ParseError, which Volley
 * delivers to the error listener built by HttpClient instead of to the response callback.
 */
package com.share.ibaby.modle.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class JsonObjectRequest extends BaseJsonRequest<JSONObject>{

	
	public JsonObjectRequest(int method, String url, Map<String, String> params,
                             JSONObject jsonRequest, ResponseCallback listener, Response.ErrorListener errorListener) {
		// A null JSON request becomes a null body string.
		super(method, url, params, jsonRequest == null ? null : jsonRequest.toString(),
				listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return super.getHeaders();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// The reply's cache headers set the cache entry for this result.
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		} catch (Exception ex){
			return Response.error(new ParseError(ex));
		}
	}

}
