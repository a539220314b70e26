/*
 * Builds Volley requests, hands them to the shared RequestManager queue, and routes errors back to
 * a ResponseCallback under an int tag. Form maps go through sendRequest and multipart uploads
 * through sendBodyRequest. Each request carries an integer tag, and cancelAll removes queued
 * requests whose tag equals that integer. If the callback is null, the request is only logged and
 * never queued.
 */
package com.share.ibaby.modle.http;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dv.volley.upload.UploadProgressListener;
import com.share.ibaby.modle.http.upload.ApiRequest;
import com.share.ibaby.modle.http.upload.MultipartParams;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * <font color="#ff000">用于管理Volley 请求</font>
 */
@Deprecated
public class HttpClient {
	
	/**
	 * Holds only the most recent form request; each sendRequest call overwrites it, as
	 * sendBodyRequest does with bodyRequest.
	 */
	private Request request ; // Volley Request
	private ApiRequest bodyRequest ;// Volley Request
	
	public HttpClient() {
		super();
		// Registering here means a client built with new also becomes the one getInstance returns.
		instance = this;
	}


	private static HttpClient instance;
	@Deprecated
	public static HttpClient getInstance(){
		// A missing instance is created through the constructor, which stores it, so later calls
		// reuse it.
		if (instance == null) {
			return new HttpClient();
		}
		return instance;
	}
	@Deprecated
	private Response.ErrorListener createResponseListener(final ResponseCallback callback, final int tag){
		return  new Response.ErrorListener() {

			@Override
			@SuppressWarnings("unchecked")
			public void onErrorResponse(VolleyError error) {
				// Either way the callback receives onFail with the same tag; the branches differ
				// only in what is logged, the raw response body or the error text.
				if (error.networkResponse!=null) {
					Logger.logInfoFor(HttpClient.class,new String(error.networkResponse.data));
					callback.onFail(error,tag);
				}else {
					Logger.logInfoFor(HttpClient.class,error.toString());
					callback.onFail(error,tag);
				}

			}
		};
	}

	@Deprecated
	public void sendRequest(String url,int method,Map<String, String> map,final ResponseCallback callback) {

		try {
			if (map != null) {
				Logger.logInfo("tast_map", StringUtils.format(map.toString()));
			}
			if (callback ==  null) {
				throw new InInitializerException("HttpListener Can not be NULL");
			}

			request = new JsonObjectRequest(1, url, map,null,
					callback, createResponseListener(callback, method)
					);
			addRequest(request, method);

		} catch (InInitializerException e) {
			Logger.logErrorFor(HttpClient.class, "HttpListener Can not be NULL");
		}

	}


	public void cancelAll(final int method){
		try {

			// the tags are Integers: matched by value, as Volley's cancelAll(tag) matches only the same object
			RequestManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return Integer.valueOf(method).equals(request.getTag());
				}
			});

		} catch (Exception e) {
			Logger.logErrorFor(HttpClient.class, "HttpListener Can not be NULL");
		}
	}

	@Deprecated
	public void sendBodyRequest(String url, MultipartParams multipartParams,final ResponseCallback<JSONObject> callback,final int tag,UploadProgressListener progressListener) {

		try {
			if (multipartParams != null) {
				Logger.logInfo("tast_map", StringUtils.format(multipartParams.toString()));
			}
			if (callback ==  null) {
				throw new InInitializerException("HttpListener Can not be NULL");
			}

			bodyRequest = new ApiRequest(1, url, multipartParams,callback, createResponseListener(callback, tag));
			// Boxed as an Integer so that the value-based filter in cancelAll matches it.
			bodyRequest.setTag(Integer.valueOf(tag));
			bodyRequest.setProgressListener(progressListener);
			addRequest(bodyRequest, tag);

		} catch (Exception e) {
			Logger.logErrorFor(HttpClient.class, "HttpListener Can not be NULL");
		}

	}



	/**
	 * request, post, send and get all call sendRequest with the same arguments, so the choice of
	 * name has no effect on the request.
	 */
	public void request(String url, int tag, Map<String, String> map, ResponseCallback<JSONObject> callback) {
		sendRequest(url, tag, map, callback);
	}

	public void post(String url, int tag, Map<String, String> map, ResponseCallback<JSONObject> callback) {
		sendRequest(url, tag, map, callback);
	}

	public void send(String url, int tag, Map<String, String> map, ResponseCallback<JSONObject> callback) {
		sendRequest(url, tag, map, callback);
	}

	public void get(String url, int tag, Map<String, String> map, ResponseCallback<JSONObject> callback) {
		sendRequest(url, tag, map, callback);
	}

	public void upload(String url, MultipartParams multipartParams, ResponseCallback<JSONObject> callback,
			int tag, UploadProgressListener progressListener) {
		sendBodyRequest(url, multipartParams, callback, tag, progressListener);
	}

	public void cancelRequest(int tag) {
		cancelAll(tag);
	}

	/**
	 * The int is handed to RequestManager as the request's tag.
	 */
	private void addRequest(Request request, int method) throws InInitializerException {
		RequestManager.getInstance().addRequest(request, method);
	}


}
