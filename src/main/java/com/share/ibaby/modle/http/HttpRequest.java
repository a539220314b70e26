/*
 * Static wrapper around one shared AsyncHttpClient that posts form parameters and maps the JSON
 * reply onto an HttpCallback. When the class loads, the client is created and given a 30-second
 * timeout plus AppKey, Version and token headers; reset repeats that header setup. The overloads
 * all funnel into sendRequest, which posts with a tag and sorts the reply into onSuccess, onMsg
 * plus onFail, or onFail. Failures always receive a non-null JSONObject, and progress events are
 * forwarded unchanged.
 */
package com.share.ibaby.modle.http;

import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.dv.http.AsyncHttpClient;
import com.dv.http.RequestParams;
import com.share.ibaby.modle.MyApplication;
import com.share.tools.security.AESUtil;

import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class HttpRequest {

	/**
	 * Shared by every request, so headers set on it apply to all later posts.
	 */
	private static AsyncHttpClient client = null;
	static {
		// Runs once on first use of the class, so MyApplication must already exist by then.
		initClient();
	}

	public static void initClient() {
		getClient();
		client.setTimeout(30 * 1000);
		client.addHeader("AppKey", "123");
		client.addHeader("Version", ScreenUtils.getPackageInfo(
				MyApplication.getInstance()).versionName);
		// The token's timestamp is taken when initClient runs, not per request, and stays until
		// reset is called.
		client.addHeader(
				"token",
				AESUtil.Encode(StringUtils.format(MyApplication.getInstance()
						.getCertificate())
						+ "+" + String.valueOf(new Date().getTime())));
	}

	private static AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	public static void sendRequest(String url, RequestParams requestParam,
			final int tag, final HttpCallback<JSONObject> callback) {
		// Always a POST; the tag is handed back in every handler callback.
		getClient().post(url, requestParam, tag,
				new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response, int tag) {
						try {
							// A null reply, or one whose text is empty, ends in onFail with an
							// empty JSONObject.
							if (response != null
									&& !StringUtils
											.isEmpty(response.toString())) {
								if (response.has("Success")) {
									if (response.getBoolean("Success")) {
										// 请求成功
										callback.onSuccess(response, tag);
									} else {
										// 有错误信息

										if (response.has("Msg")) {
											// When the server sends a message, onMsg fires first
											// and onFail follows with the same reply.
											callback.onMsg(response.getString("Msg"),
													response, tag);
											callback.onFail(new Exception(
													"Response false"), response,
													tag);
										} else {
											callback.onFail(
													new Exception(
															"no Msg Response"
																	+ response
																			.toString()),
													response, tag);
										}
									}
								} else {
									callback.onFail(
											new Exception("no Success "
													+ response.toString()),
											response, tag);
								}

							} else {
								callback.onFail(new Exception("no  Response"),
										new JSONObject(), tag);
							}
						} catch (Exception e) {
							// Exceptions while reading the reply, such as a non-boolean "Success",
							// still reach onFail, with the reply passed when present.
							callback.onFail(e,
									response != null ? response
											: new JSONObject(), tag);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse, int tag) {
						// A failure with a parsed body passes that body; otherwise an empty
						// JSONObject is passed.
						callback.onFail(new Exception(throwable.toString()),
								errorResponse == null ? new JSONObject()
										: errorResponse, tag);
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable, int tag) {

						// For a text error body, the text becomes the exception message and the
						// callback gets an empty JSONObject.
						callback.onFail(
								new Exception("" + responseString),
								new JSONObject(), tag);

					}

					@Override
					public void onProgress(long bytesWritten, long totalSize, int tag) {
						// The base handler runs first, then the caller sees the same byte counts.
						super.onProgress(bytesWritten, totalSize, tag);
						callback.onProgress(bytesWritten, totalSize, tag);
					}

				});
	}

	public static void sendRequestWithMap(String url, final int tag,
			Map<String, String> param, HttpCallback<JSONObject> callback) {
		// Each map entry becomes one form parameter.
		RequestParams requestParam = new RequestParams(param);
		sendRequest(url, requestParam, tag, callback);
	}

	/** Sends the client's headers anew: the token carries the certificate stored at login. */
	public static void reset() {
		initClient();
	}

	/** Cancels every request not yet answered. */
	public static void cancelAll() {
		getClient().cancelAllRequests(true);
	}

	public static void request(String url, RequestParams requestParam,
			int tag, HttpCallback<JSONObject> callback) {
		sendRequest(url, requestParam, tag, callback);
	}

	public static void request(String url, int tag,
			Map<String, String> param, HttpCallback<JSONObject> callback) {
		sendRequestWithMap(url, tag, param, callback);
	}

	public static void sendRequest(String url, int tag,
			Map<String, String> param, HttpCallback<JSONObject> callback) {
		sendRequestWithMap(url, tag, param, callback);
	}

	public static void post(String url, RequestParams requestParam,
			int tag, HttpCallback<JSONObject> callback) {
		sendRequest(url, requestParam, tag, callback);
	}

	public static void post(String url, int tag,
			Map<String, String> param, HttpCallback<JSONObject> callback) {
		sendRequestWithMap(url, tag, param, callback);
	}

	public static void send(String url, RequestParams requestParam,
			int tag, HttpCallback<JSONObject> callback) {
		sendRequest(url, requestParam, tag, callback);
	}

	public static void sendParams(String url, RequestParams requestParam,
			int tag, HttpCallback<JSONObject> callback) {
		sendRequest(url, requestParam, tag, callback);
	}

	public static void requestWithParams(String url, RequestParams requestParam,
			int tag, HttpCallback<JSONObject> callback) {
		sendRequest(url, requestParam, tag, callback);
	}

	public static void requestWithMap(String url, int tag,
			Map<String, String> param, HttpCallback<JSONObject> callback) {
		sendRequestWithMap(url, tag, param, callback);
	}

	public static void execute(String url, int tag,
			Map<String, String> param, HttpCallback<JSONObject> callback) {
		sendRequestWithMap(url, tag, param, callback);
	}

}
