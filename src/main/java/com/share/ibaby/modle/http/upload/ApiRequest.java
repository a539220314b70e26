package com.share.ibaby.modle.http.upload;

import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.dv.volley.a.e;
import com.dv.volley.a.i;
import com.dv.volley.g;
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
public class ApiRequest extends Request<byte[]> implements i
{

	private final ResponseCallback<JSONObject> callback;

	private i progressListener;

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

	public ApiRequest(int method, String url, Object body, final ResponseCallback<JSONObject> callback, com.dv.volley.i.a_2 errorListener)
	{
		super(method, url, errorListener);
		this.body = body;
		this.callback = callback;
		if (this.body != null && this.body instanceof MultipartParams)
		{
			entity = ((MultipartParams) body).buildEntity();
		}
	}

	@Override
	protected void b(Object response)
	{
		handleJsonResponse((byte[]) response);
	}
	
	public void setProgressListener(i listener)
	{
		this.progressListener = listener;
	}

	@Override
	protected Map<String, String> n() throws AuthFailureError
	{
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
	public Map<String, String> i() throws AuthFailureError
	{
		Map<String, String> headers = super.i();
		if (headers == null
		|| headers.equals(Collections.emptyMap()))
		{
			headers = new HashMap<String, String>();
			headers.put("AppKey", "123");
			headers.put("Version", ScreenUtils.getPackageInfo(MyApplication.getInstance()).versionName);
			String token=AESUtil.Encode(StringUtils.valueOf(MyApplication.getInstance().getCertificate()) + "+" + String.valueOf(new Date().getTime()));
			headers.put("token", token);
		}
		return headers;
	}

	@Override
	public String p()
	{
		if (entity != null)
		{
			return entity.getContentType().getValue();
		}

		return null;
	}

	@Override
	public byte[] q() throws AuthFailureError
	{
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
				entity.writeTo(bos);
				return bos.toByteArray();
			} catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return super.q();
	}

	@Override
	protected com.dv.volley.i<byte[]> a(
			g response)
	{
		return com.dv.volley.i.a(response.b,
				e.a(response));
	}

	
	protected void handleJsonResponse(byte[] response)
	{
		try
		{
			String responseStr = new String(response);
			JSONObject json = new JSONObject(responseStr);
			if (json.has("Success") && json.has("Msg"))
			{
				if (json.getBoolean("Success"))
					callback.onSuccess(json, (int) b());
				else
				{
					callback.onFailure(json.getString("Msg"), (int) b());
					callback.onError(new Exception("Success false"), (int) b());
				}
			}
			else
				callback.onError(new Exception("no Msg"), (int) b());

		} catch (Exception e)
		{
			callback.onError(e, (int) b());
		}

	}

	@Override
	public void a(long progress, long size)
	{
		if(progressListener != null)
		{
			progressListener.a(progress, size);
		}
		
	}

}
