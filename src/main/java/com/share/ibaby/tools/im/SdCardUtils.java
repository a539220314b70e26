/*
 * Static helpers check whether a network is active, check whether external storage is mounted, and
 * build a short summary line for a chat message. The summary code parses the message's text body
 * into the app's typed Message and maps types 10, 11, 12 and 14 to a text or a resource string;
 * any other type gives an empty string.
 */
package com.share.ibaby.tools.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.share.ibaby.R;
import com.share.ibaby.entity.Message;

public class SdCardUtils {
	
	/**
	 * check the network is available or not
	 * 
	 * */
	public static boolean isNetworkAvailable(Context context) {
		// A null context gives false instead of throwing.
		if(context == null) {
			return false;
		}
		
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		
		// The active network info is null when no network is active.
		if(info != null) {
			return info.isAvailable();
		}
		
		return false;
	}
	
	public static boolean isAvailable() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/*获取消息的摘要文本*/
	public static String getMessageSummary(EMMessage message, 	Context context) throws EaseMobException {
		String digest = null;
		// The body is cast to TextMessageBody, so a message with another body type throws
		// ClassCastException.
		Message aMessage = Message
				.getMessage(((TextMessageBody) message.getBody()).getMessage());
		// If parsing gives null, a type-10 message holding the failure text is substituted, so the
		// summary becomes that text.
		if (aMessage == null) {
			aMessage = new Message();
			aMessage.setType(10);
			aMessage.setMessage("接受失败！");
		}
		switch (aMessage.getType()) {
			case 11:
				digest = getString2(context, R.string.picture);
				break;
			case 12:
				// Received locations put the sender's "mynick" attribute into the location_recv
				// format and then append ":" and the text; sent ones only add a prefix.
				if (message.direct == EMMessage.Direct.RECEIVE) {
					digest = String.format(getString2(context, R.string.location_recv),
							message.getStringAttribute("mynick"));
					digest += ":" + aMessage.getMessage();
				} else {
					digest = getString2(context, R.string.location_prefix) + aMessage.getMessage();
				}
				break;
			case 10:
				digest = aMessage.getMessage();
				break;
			case 14:
				digest = getString2(context, R.string.bbs);
				break;
			default:
				// Unknown types are logged and return "" rather than null.
				System.err.println("error, unknow type");
				return "";
		}
		return digest;
	}
	static String getString2(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
