/*
 * Sends a Volley request whose body may be a String, a form Map or a MultipartParams, and hands
 * the JSON reply to a ResponseCallback. The body's type decides which override supplies the
 * payload. A non-empty String is sent as UTF-8 bytes. A Map goes through Volley's form encoding. A
 * MultipartParams is turned into an HttpEntity at construction and written out whole into memory.
 * The reply's raw bytes pass unchanged from parseNetworkResponse to deliverResponse, and
 * handleJsonResponse then picks the callback method. Upload progress is passed on to an optional
 * listener.
 */
package com.share.ibaby.modle.http.upload;

import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dv.volley.upload.UploadProgressListener;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.ResponseCallback;
import com.share.tools.security.AESUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * @Description: 发送请求，支持文件上传
 */
public class ApiRequest extends Request<byte[]> implements UploadProgressListener
{

	private final ResponseCallback<JSONObject> callback;

	private UploadProgressListener progressListener;

	/**
	 * Holds the caller's payload as given; the getters below test its runtime type on each call.
	 */
	private Object body = null;
	private HttpEntity entity = null;

	/**
	 * callback 回调
	 * 
	 * @param method
	 *            获取post,get
	 * @param url
	 *            请求地址
	 * @param body
	 *            请求参数,String、Map或者MultipartParams
	 * @param callback
	 * @param errorListener
	 */

	public ApiRequest(int method, String url, Object body, final ResponseCallback<JSONObject> callback, Response.ErrorListener errorListener)
	{
		super(method, url, errorListener);
		this.body = body;
		this.callback = callback;
		if (this.body != null && this.body instanceof MultipartParams)
		{
			// The entity is built once here and reused by both getBodyContentType and getBody.
			entity = ((MultipartParams) body).buildEntity();
		}
	}

	@Override
	protected void deliverResponse(byte[] response)
	{
		handleJsonResponse(response);
	}
	
	public void setProgressListener(UploadProgressListener listener)
	{
		this.progressListener = listener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError
	{
		// Form parameters are offered only when the body is a Map and no multipart entity exists.
		if ((entity == null) && (body != null) && (body instanceof Map))
		{
			return (Map<String, String>) body;
		}
		return null;
	}

	/**
	 * 重载父类方法,构建自己的Header
	 * @throws AuthFailureError
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError
	{
		Map<String, String> headers = super.getHeaders();
		// Default headers are added only when Volley's base headers are null or empty; if the base
		// returns any header, none of these are added.
		if (headers == null
		|| headers.equals(Collections.emptyMap()))
		{
			headers = new HashMap<String, String>();
			headers.put("AppKey", "123");
			headers.put("Version", ScreenUtils.getPackageInfo(MyApplication.getInstance()).versionName);
			// The token is the certificate text, a plus sign and the current epoch milliseconds,
			// joined and passed through AESUtil.Encode, so it changes on every call.
			String token=AESUtil.Encode(StringUtils.valueOf(MyApplication.getInstance().getCertificate()) + "+" + String.valueOf(new Date().getTime()));
			headers.put("token", token);
		}
		return headers;
	}

	@Override
	public String getBodyContentType()
	{
		if (entity != null)
		{
			// For multipart bodies the content type comes from the entity, which carries the
			// boundary.
			return entity.getContentType().getValue();
		}

		return super.getBodyContentType();
	}

	@Override
	public byte[] getBody() throws AuthFailureError
	{
		// A String body takes precedence over everything else; an empty string sends no body at
		// all.
		if ((body != null) && (body instanceof String))
		{
			String str = (String) body;
			if (str.length() == 0)
				return null;
			try
			{
				return str.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		if (entity != null)
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try
			{
				// The whole multipart entity is buffered into a byte array in memory before
				// sending.
				entity.writeTo(bos);
				return bos.toByteArray();
			} catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return super.getBody();
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(
			NetworkResponse response)
	{
		// Bytes are kept raw so that JSON parsing happens later in deliverResponse.
		return Response.success(response.data,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	
	protected void handleJsonResponse(byte[] response)
	{
		try
		{
			String responseStr = new String(response);
			JSONObject json = new JSONObject(responseStr);
			// Both keys must exist. For example, {"Success":true,"Msg":""} goes to onSuccess,
			// while {"Success":true} goes to onFail with "no Msg". Every callback receives the
			// request tag unboxed as an int, so the tag must be an Integer.
			if (json.has("Success") && json.has("Msg"))
			{
				if (json.getBoolean("Success"))
					callback.onSuccess(json, (int) getTag());
				else
				{
					// On Success false the server message is reported first, and onFail follows.
					callback.onMsg(json.getString("Msg"), (int) getTag());
					callback.onFail(new Exception("Success false"), (int) getTag());
				}
			}
			else
				callback.onFail(new Exception("no Msg"), (int) getTag());

		} catch (Exception e)
		{
			callback.onFail(e, (int) getTag());
		}

	}

	@Override
	public void onProgress(long progress, long size)
	{
		// Progress is dropped when no listener has been set.
		if(progressListener != null)
		{
			progressListener.onProgress(progress, size);
		}
		
	}

}
