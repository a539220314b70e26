/*
 * Handles push events: registration, tag and click callbacks, shown notifications and pass-through
 * text messages. When a notification is shown, its fields and a local timestamp are saved through
 * NotificationStore, and a broadcast with a fixed action is then sent. A text message whose custom
 * content holds a messagetype starts DyanmicServer with the type, the content and the messageId.
 * It then posts a local notification unless AppConfig marks that messageId as already handled.
 * showNotification picks the target activity from messagetype 2, 4, 6 or 7; any other type shows
 * nothing.
 */
package com.share.ibaby.modle.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dv.Utils.Logger;
import com.share.ibaby.R;
import com.share.ibaby.entity.XGNotification;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.service.DyanmicServer;
import com.share.ibaby.modle.service.NotificationStore;
import com.share.ibaby.ui.doctor.ReplyRemindActivity;
import com.share.ibaby.ui.inquiry.FreeTalkingActivity;
import com.share.ibaby.ui.inquiry.SystemInfoActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送相关的广播接收器
 *
 */
public class XingeReceiver extends XGPushBaseReceiver
{
	/**
	 * A single Intent carrying only the action string is reused for every broadcast this receiver
	 * sends.
	 */
	private Intent message = new Intent("com.share.ibaby.modle.receiver.XingeReceiver");

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message)
	{
		// Callbacks return early when the context or result is null.
		if(context == null || message == null)
		{
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = message + "注册成功";
			
			String token = message.getToken();
		} else
		{
			text = message + "注册失败，错误码：" + errorCode;
		}
		
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode)
	{
		if(context == null)
		{
			return;
		}
		String text = "";
		if (errorCode != XGPushBaseReceiver.SUCCESS)
		{
			text = "反注册失败" + errorCode;
		}
		
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName)
	{
		if(context == null)
		{
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = "\"" + tagName + "\"设置成功";
		} else
		{
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName)
	{
		if(context == null)
		{
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS)
		{
			text = "\"" + tagName + "\"删除成功";
		} else
		{
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message)
	{
		if(context == null || message == null)
		{
			return;
		}
		String text = "";
		if (message.getActionType() == 0L)
		{
			// 通知在通知栏被点击啦。。。。。
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L)
		{
			// 通知被清除啦。。。。
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Custom content is parsed only when present; malformed JSON is printed and then ignored.
		if (customContent != null && customContent.length() != 0)
		{
			try
			{
				JSONObject obj = new JSONObject(customContent);
				// isNull is true for a missing key as well as for JSON null, so getString runs
				// only when "key" has a non-null value.
				if (!obj.isNull("key"))
				{
					String value = obj.getString("key");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt)
	{
		Logger.logInfoMessage(notifiShowedRlt.toString());
		if(context == null || notifiShowedRlt == null)
		{
			return;
		}
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		// The timestamp is the device's local time, formatted like "yyyy-MM-dd HH:mm:ss".
		notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
		// The record is saved before the broadcast is sent.
		NotificationStore.getInstance(context).save(notific);
		context.sendBroadcast(message);
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message)
	{
		// 获取自定义key-value
		try
		{
			Logger.logInfoMessage(message.toString());
			
			boolean flag=true;
			
			// A null custom content is replaced by "{}", so has() is false and the message is only
			// logged.
			JSONObject obj = new JSONObject(message.getCustomContent() == null ? "{}" : message.getCustomContent());
			if (obj.has("messagetype"))
			{
				// messagetype arrives as a JSON string and is parsed to int; a non-numeric value
				// throws NumberFormatException, which the JSONException catch does not handle.
				int messagetype=Integer.parseInt(obj.getString("messagetype"));
				
				Intent intent = new Intent(context, DyanmicServer.class);
				intent.putExtra("id", messagetype);
				intent.putExtra("message", message.getContent());
				// A missing messageId makes getString throw JSONException here, so neither the
				// service nor the notification runs.
				intent.putExtra("CompId", obj.getString("messageId"));
				MyApplication.getInstance().startService(intent);
				
				// For example, with noteImgsReady true and lastTag equal to this messageId, the
				// service is still started but no notification is shown.
				if((AppConfig.noteImgsReady)&&(AppConfig.lastTag.equals(obj.getString("messageId"))))
				{
					flag=false;
				}
				
				
				//notify user
				if(flag)
				{
					showNotification(message);
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 显示 notification
	 * 
	 * @param message
	 */
	private void showNotification(XGPushTextMessage message)
	{
		try
		{
			// The application context is used for the manager, the builder and the intents, so
			// this method does not depend on the receiver's context.
			final NotificationManager nm = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
			final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.getInstance());

			String customContent = message.getCustomContent();
			if (customContent != null && customContent.length() != 0)
			{
				JSONObject obj = new JSONObject(customContent);
				if (obj.has("messagetype"))
				{
					int messagetype = Integer.parseInt(obj.getString("messagetype"));

					// Type 2 opens FreeTalkingActivity with the messageId as "id"; types 4 and 7
					// open SystemInfoActivity and type 6 opens ReplyRemindActivity, all without
					// extras.
					if (messagetype == 2)
					{
						Intent intent1 = new Intent(MyApplication.getInstance(), FreeTalkingActivity.class);
						intent1.putExtra("id", obj.getString("messageId"));

						// Math.round(10000.0f) is 10000, so every branch uses the same request
						// code. With FLAG_UPDATE_CURRENT, a newer message overwrites the extras of
						// the existing PendingIntent.
						PendingIntent contentItent = PendingIntent.getActivity(MyApplication.getInstance(),
								Math.round(10000.0f), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setAutoCancel(true).setContentIntent(contentItent).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
								.setContentTitle(message.getTitle()).setContentText(message.getContent());

						Notification myNotify = mBuilder.build();
						// Assigning flags replaces whatever the builder set, leaving only
						// auto-cancel. Defaults then combine sound and vibration.
						myNotify.flags = Notification.FLAG_AUTO_CANCEL;
						myNotify.defaults = Notification.DEFAULT_SOUND;
						myNotify.defaults |= Notification.DEFAULT_VIBRATE;

						// All types post under id 1, so each new notification replaces the
						// previous one instead of stacking.
						nm.notify(1, myNotify);

					} else if (messagetype == 4)
					{
						Intent intent1 = new Intent(MyApplication.getInstance(), SystemInfoActivity.class);

						PendingIntent contentItent = PendingIntent.getActivity(MyApplication.getInstance(),
								Math.round(10000.0f), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setAutoCancel(true).setContentIntent(contentItent).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
								.setContentTitle(message.getTitle()).setContentText(message.getContent());

						Notification myNotify = mBuilder.build();
						myNotify.flags = Notification.FLAG_AUTO_CANCEL;
						myNotify.defaults = Notification.DEFAULT_SOUND;
						myNotify.defaults |= Notification.DEFAULT_VIBRATE;

						nm.notify(1, myNotify);
					} else if (messagetype == 7)
					{
						Intent intent1 = new Intent(MyApplication.getInstance(), SystemInfoActivity.class);

						PendingIntent contentItent = PendingIntent.getActivity(MyApplication.getInstance(),
								Math.round(10000.0f), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setAutoCancel(true).setContentIntent(contentItent).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
								.setContentTitle(message.getTitle()).setContentText(message.getContent());

						Notification myNotify = mBuilder.build();
						myNotify.flags = Notification.FLAG_AUTO_CANCEL;
						myNotify.defaults = Notification.DEFAULT_SOUND;
						myNotify.defaults |= Notification.DEFAULT_VIBRATE;

						nm.notify(1, myNotify);
					}
					else if (messagetype == 6)
					{
						Intent intent1 = new Intent(MyApplication.getInstance(), ReplyRemindActivity.class);

						PendingIntent contentItent = PendingIntent.getActivity(MyApplication.getInstance(),
								Math.round(10000.0f), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setAutoCancel(true).setContentIntent(contentItent).setSmallIcon(R.drawable.ic_launcher).setWhen(System.currentTimeMillis())
								.setContentTitle(message.getTitle()).setContentText(message.getContent());

						Notification myNotify = mBuilder.build();
						myNotify.flags = Notification.FLAG_AUTO_CANCEL;
						myNotify.defaults = Notification.DEFAULT_SOUND;
						myNotify.defaults |= Notification.DEFAULT_VIBRATE;

						nm.notify(1, myNotify);
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}
	
	
	

}
