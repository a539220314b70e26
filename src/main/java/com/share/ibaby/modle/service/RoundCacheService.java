package com.share.ibaby.modle.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;

import com.dv.Utils.HashUtils;
import com.dv.Utils.LogUtils;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.dv.Utils.TimeUtils;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.ChatDetail;
import com.share.ibaby.entity.Diagnosis;
import com.share.ibaby.entity.SystemInfo;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.ForegroundState;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpCallback;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.im.SmileUtils;
import com.share.ibaby.ui.doctor.ReplyRemindActivity;
import com.share.ibaby.ui.inquiry.ChatDetailActivity;
import com.share.ibaby.ui.inquiry.SystemInfoActivity;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started (not bound) service that polls RoundCacheInfo on a Handler loop and, for each entry
 * addressed to the current user, fetches chats or system messages, bumps the reply counter or
 * marks a report done, then notifies and broadcasts a refresh.
 */
public class RoundCacheService extends Service implements HttpCallback<JSONObject>{

	private Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread, so the Handler and every refreshTask run use the
		// main looper.
		if (handler == null) {			
			handler = new Handler();
			handler.post(refreshTask);
		}else{
			// Dropping the pending run before posting keeps a single polling chain; without it
			// each restart would add another loop.
			handler.removeCallbacks(refreshTask);
			handler.post(refreshTask);
		}
		
		
		return super.onStartCommand(intent, flags, startId);
	}

	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// When logged out nothing is rescheduled, so polling stops until the service is
			// started again.
			if (MyApplication.getInstance().isLoggedIn()) {
				requestData(8193);

				LogUtils.log("long time = "+ TimeUtils.getCurrentTime());
			}
			
		}

	};

	private void requestData(int tag)
	{
		RequestParams params = new RequestParams();

		// 8193 is the polling request; 8194 and 8195 are one-shot follow-ups triggered by cache
		// entries and never reschedule.
		switch (tag)
		{
		case 8193:
			HttpRequest.request(ApiUrls.getUrl("/ApiCommon/RoundCacheInfo"),
					params, tag, this);
			break;
		case 8194:
			HttpRequest.request(ApiUrls.getUrl("/ApiCommon/GetAllNotReadChatItem"),
					params, tag, this);
			break;
		case 8195:
			params.put("UserId", MyApplication.getInstance().getUserReg().Id);
			HttpRequest.request(ApiUrls.getUrl("/Message/GetSysMessageForUser"),
					params, tag, this);
			break;
		default:
			break;
		}
	}


	@Override
	public void onSuccess(JSONObject response, int tag) {
		LogUtils.log(response.toString());

		try {
			// An empty Data on the poll still has to reschedule, otherwise the loop ends.
			if (tag == 8193 && StringUtils.isEmpty(response.getString("Data"))) {
				scheduleRefresh();
			}
			if (!StringUtils.isEmpty(response.getString("Data"))){
				
				switch (tag) {
				case 8193:
					if (MyApplication.getInstance().isLoggedIn()) {
						JSONArray arr = response.getJSONArray("Data");
						
						int count = arr.length();
						for (int i = 0; i < count; i++) {
							
							String userId = arr.getJSONObject(i).getString("UserId");
							int cacheType = arr.getJSONObject(i).getInt("CacheType");
							String cacheValue = arr.getJSONObject(i).getString("CacheValue");
							
							// Entries for other users are skipped.
							if (userId.equals(MyApplication.getInstance().getUserReg().Id)) {					
								
								switch (cacheType) {
								case 101:
									requestData(8194);
									break;
									
								case 102:
									requestData(8195);
									break;
									
									case 103:															
										// The stored count is incremented once per 103 entry.
										int newReplyCount = (Integer)PreferenceUtils.getPreference(this, "new_comment_count", 0)+1;
										PreferenceUtils.putPreference(this,"new_comment_count", newReplyCount);							
										Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
										intent.putExtra("chatType", 103);
										MyApplication.getInstance().sendBroadcast(intent);
										showReplyNotification("新消息","收到一条新的回复");
										
										break;
										
										case 105:	//已有报告单						
											Diagnosis diagnosis = DbHelper.getInstance(this).queryById(cacheValue, Diagnosis.class);
											diagnosis.State=3;
											DbHelper.getInstance(this).save(diagnosis);
											
										// The refresh broadcast is sent only when the report's id
										// matches the chat currently open.
										if (cacheValue.equals(ApiUrls.currentChatId)) {
											Intent intent2 = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
											intent2.putExtra("chatType", 105);
											MyApplication.getInstance().sendBroadcast(intent2);
										}
										break;
								}
							}
							
						}
						
						// Only reached while logged in; a logout between poll and response ends
						// the loop.
						scheduleRefresh();
						

					}
					break;
					
				case 8194:
										
					if (!StringUtils.isEmpty(response.getString("Data")))
					{
						JSONArray array = response.getJSONArray("Data");
						int count = array.length();
						ArrayList<ChatDetail> chatTotalList = new ArrayList<ChatDetail>();
						for (int i = 0; i < count; i++)
						{
							ArrayList<ChatDetail> chatlist = ChatDetail.getChatDetails(array.getJSONObject(i).getString("ChatItemList"));
							if (chatlist.size() > 0)
							{
								// Messages for the chat open in the foreground are stored as read
								// and not notified; other chats get one notification built from
								// their first item.
								if (ForegroundState.isForeground() && chatlist.get(0).ChatMainId.equals(ApiUrls.currentChatId)) {
									
									int chatItemCount = chatlist.size();//消息条数	
									for (int j = 0; j < chatItemCount; j++) {	
										chatlist.get(j).isReaded = true;  //全部设置为已读
									}	
									chatTotalList.addAll(chatlist);
									
								}else{

									chatTotalList.addAll(chatlist);
									showChatNotification(chatlist.get(0));								
								}
								
							}
						}
						// Read and unread messages are saved together.
						DbHelper.getInstance(this).save(chatTotalList);
						
						Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
						intent.putExtra("chatType", 101);
						MyApplication.getInstance().sendBroadcast(intent);
					}									
					break;
					
				case 8195:	//获取未读系统消息列表
					JSONArray arr = response.getJSONArray("Data");
					
					if (arr.length() > 0) {
						ArrayList<SystemInfo> list = SystemInfo.getSystemList(response.getString("Data"));
						
						int count = list.size();
						for (int j = 0; j < count; j++) {
							// Every fetched system message is stored as unread.
							list.get(j).isRead = false;
						}
						
						showSystemNotification(list.get(count-1));
						
						if(count>0){
							DbHelper.getInstance(this).save(list);//已经获取到的列表中的数据存入数据库
							
						}
						
						Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
						intent.putExtra("chatType", 102);
						MyApplication.getInstance().sendBroadcast(intent);
					}					
					break;
				}	
			}			
		} catch (Exception e) {
			LogUtils.logError(RoundCacheService.class, e);
			// A parse or processing error on the poll still reschedules so polling survives bad
			// responses.
			if (tag == 8193) {
				scheduleRefresh();
			}
		}
		
	}
	
	private void scheduleRefresh() {
		// Intervals are in seconds, so 30 becomes a 30000 ms delay.
		if (ApiUrls.fastRefresh) {
			handler.postDelayed(refreshTask, MyApplication.getInstance().fastRefreshInterval * 1000);
		}else {
			handler.postDelayed(refreshTask, MyApplication.getInstance().refreshInterval * 1000);
		}
	}

	@Override
	public void onMsg(String message, JSONObject object, int tag) {
		// A server message is treated as a failure, so the poll reschedules the same way.
		onFail(new Exception(), object, tag);
	}
	@Override
	public void onFail(Exception error, JSONObject object, int tag) {
		LogUtils.log(object.toString());
		switch (tag) {
		case 8193:
			scheduleRefresh();
			
			break;
		}
	}

	@Override
	public void onProgress(long current, long total, int tag) {
		
	}

	private void showChatNotification(ChatDetail c) {

		try {
			// 应用在前台且正处于该会话时不推送消息
			if (ForegroundState.isForeground())
			{
				if (c.ChatMainId.equals(ApiUrls.currentChatId))
					return;
			}

				// If the hash of ChatMainId parses as an int, each chat keeps one notification id
				// and a newer message replaces the older; otherwise a random id gives each message
				// its own notification.
				int id = new Random().nextInt();
				try
				{
					id = Integer.parseInt(HashUtils.hash(c.ChatMainId));
				} catch (NumberFormatException e1)
				{
					e1.printStackTrace();
				}					
				NotificationManager nm = (NotificationManager) MyApplication.getInstance()
						.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder nb = new NotificationCompat.Builder(MyApplication.getInstance());
				Intent intent1 = new Intent(MyApplication.getInstance(), ChatDetailActivity.class);
				intent1.putExtra("id", c.ChatMainId);
				intent1.putExtra("chatType", c.ChatType);
				// Extras do not count when matching PendingIntents, so a shared request code with
				// FLAG_UPDATE_CURRENT would overwrite the extras of earlier chat notifications; a
				// random code keeps each one's own id and type.
				PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(),
						new Random().nextInt(), intent1,
						PendingIntent.FLAG_UPDATE_CURRENT);
				if (!StringUtils.isEmpty(c.Content))
				{
					Spannable span = SmileUtils.getSmiledText(this, c.Content);
					// 通知采用的图标
					nb.setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon_ibaby)
							.setWhen(System.currentTimeMillis()).setContentTitle(c.ObjectName + "发来一条新消息").setContentText(span);
				} else
				{
					// 通知采用的图标
					nb.setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon_ibaby)
							.setWhen(System.currentTimeMillis()).setContentTitle(c.ObjectName + "发来一条新消息").setContentText("");
				}
				// 发动通知
				Notification n = nb.build();
				n.flags = Notification.FLAG_AUTO_CANCEL;
				n.defaults = Notification.DEFAULT_SOUND;
				n.defaults = Notification.DEFAULT_VIBRATE;
				LogUtils.log(""+id);
				nm.notify(id, n);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 系统推送
	private void showSystemNotification(SystemInfo info) {
		// 通知管理者
		NotificationManager nm = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder nb = new NotificationCompat.Builder(MyApplication.getInstance());
		// 创建传递数据意图对象
		Intent intent = new Intent(MyApplication.getInstance(), SystemInfoActivity.class);

		// 包装意图成为一个延期意图
		PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), new Random().nextInt(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		String title = "系统提醒";

		if ("2".equals(info.LinkType)) {
			title = "设为病人提醒";
		}
		// 通知采用的图标
		nb.setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon_ibaby)
				.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(info.Content);

		// 发动通知
		Notification n = nb.build();
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		n.defaults = Notification.DEFAULT_VIBRATE;
		// The fixed id 2 means a new system notification replaces the previous one.
		nm.notify(2, n);

	}

	private void showReplyNotification(String title, String content) {
		// 通知管理者
		NotificationManager nm = (NotificationManager) MyApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder nb = new NotificationCompat.Builder(MyApplication.getInstance());
		Intent intent = new Intent(MyApplication.getInstance(), ReplyRemindActivity.class);

		// 包装意图成为一个延期意图
		PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), new Random().nextInt(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// 通知采用的图标
		nb.setAutoCancel(true).setContentIntent(pendingIntent).setSmallIcon(R.drawable.icon_ibaby)
				.setWhen(System.currentTimeMillis()).setContentTitle(title).setContentText(content);

		// 发动通知
		Notification n = nb.build();
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = Notification.DEFAULT_SOUND;
		n.defaults = Notification.DEFAULT_VIBRATE;
		// The fixed id 3 means reply notifications replace each other.
		nm.notify(3, n);

	}

	

}
