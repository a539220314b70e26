/*
 * Logging ResponseCallback for Volley requests. Each event writes its tag and payload to the log
 * and does nothing else, so subclasses override only the events they need.
 */
package com.share.ibaby.modle.http;

import com.dv.Utils.Logger;

@Deprecated
public class HttpCallback2<T> implements ResponseCallback<T> {

	public void onSuccess(T object,int tag) {
		Logger.logInfo("onSuccess", "tag:　"+tag+" object: "+object.toString());
		
	}

	public void onMsg(String msg, int tag) {
		Logger.logInfo("onMsg", "tag:　"+tag+" msg: "+msg);
	}

	public void onFail(Exception e,int tag) {
		Logger.logInfo("onFail", "tag:　"+tag+" Exception: "+e.toString());
	}

}
