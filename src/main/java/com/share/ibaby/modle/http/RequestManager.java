/*
 * Process-wide holder of the Volley request queue. initialize must run once with a Context before
 * getInstance is used; until then getInstance logs an error and returns null. The queue is built
 * lazily on the first getRequestQueue call with an UploadHurlStack, and requests are added and
 * cancelled by integer tag.
 */
package com.share.ibaby.modle.http;

import android.content.Context;

import com.dv.Utils.Logger;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.dv.volley.upload.UploadHurlStack;

/**
 *
 * <font color="#ff000">用于管理Volley 请求</font>
 */
@Deprecated
public class RequestManager {
	/**
	 * Kept to build the queue later; the first Context passed to initialize is the one used.
	 */
	private Context context;
	private static RequestManager instance;
	private RequestQueue requestQueue;//请求队列。
	
	
	private RequestManager(Context context){
		
		this.context = context;
	}

	@Deprecated
	public static RequestManager getInstance(){
		try {
			if (instance == null) {
				throw new InInitializerException("Maybe RequestQueue Not initialized");
			}
		} catch (InInitializerException e) {
			Logger.logErrorWithException(RequestManager.class,e);
			return null;
		}
		return instance;
	}
	
	public static RequestManager initialize(Context context) {
		// Later calls ignore their Context and return the existing manager.
		if (instance == null) {
			instance = new RequestManager(context);
			return instance;
		}
		return instance;
	}
	
	public static RequestManager init(Context context) {
		return initialize(context);
	}

	public void cancel(int tag) {
		cancelAll(tag);
	}

	public RequestQueue getRequestQueue() throws InInitializerException {

		try {
			if (instance == null) {
				throw new InInitializerException("Maybe RequestQueue Not initialized");
			}
		} catch (InInitializerException e) {
			Logger.logErrorWithException(RequestManager.class, e);
			return null;
		}

		if (requestQueue == null) {
			// Built once with UploadHurlStack as the HTTP stack and reused for every later
			// request.
			requestQueue = Volley.newRequestQueue(context, new UploadHurlStack());
		}
		return requestQueue;
	}
	
	public <T> void addRequest(Request<T> request, int tag) throws InInitializerException {

		// a tag of 0 is stored as 1
		request.setTag(Integer.valueOf(tag == 0 ? 1 : tag));
		VolleyLog.d("Adding request to queue: %s", request.getUrl());
		// Adding starts the request, because Volley.newRequestQueue starts the queue when it is
		// built.
		getRequestQueue().add(request);
	}
	
	public void cancelAll(int tag) {
		// Before any request is added, the queue does not exist and cancelling does nothing.
		if (requestQueue != null)
			requestQueue.cancelAll(Integer.valueOf(tag));
	}
	

}
