package com.share.ibaby.modle.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.share.ibaby.entity.FreeDiagnosis;
import com.share.ibaby.entity.SystemInfo;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DyanmicServer extends Service {
	private String message;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			message = intent.getStringExtra("message");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				handleMessage(intent.getIntExtra("id", 0),intent.getStringExtra("CompId"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				return super.onStartCommand(intent, flags, startId);
			}
		}
	}

	/**
	 * 根据消息类型处理消息,必要时从网络获取新的数据
	 * @param idType
	 * 2:免费问诊新对话 4、7:系统消息 6:分享评论
	 */
	private void handleMessage(final int idType,final String compId) {
		if(idType == 6){
			PreferenceUtils.putPreference(DyanmicServer.this, "share_comments_content",
					message);
			int tempInt = (Integer) PreferenceUtils.getPreference(
					DyanmicServer.this, "new_comment_count", 0);
			PreferenceUtils.putPreference(DyanmicServer.this,
					"new_comment_count", ++tempInt);
			PreferenceUtils.putPreference(DyanmicServer.this, "new_comment_id",
					compId);
			Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
			intent.putExtra("chatType", idType);
			intent.putExtra("CompId", compId);
			MyApplication.getInstance().sendBroadcast(intent);
		}else if(idType == 2){//免费问诊新对话
			Map<String, String> map = new HashMap<String, String>();
			map.put("FreeDiagnosisId", compId);
			HttpRequest.request("http://api.babycare.example//MMUser/GetNewTalk", 4098, map, new JsonCallback<JSONObject>() {
				@Override
				public void onError(Exception e, JSONObject object, int rawPost) {
					
				}

				@Override
				public void onRawResponse(String rawResult, JSONObject data, int rawPost) {
				}
				
				@Override
				public void onSuccess(JSONObject data, int rawPost) {
					Logger.logInfoMessage(data.toString());
					try {
						String talkList = data.getString("Data");
						if(!StringUtils.isEmpty(talkList)){
							JSONObject jsonObject = data.getJSONObject("Data");
							if(jsonObject.has("ItemList")){
								talkList = jsonObject.getString("ItemList");
								ArrayList<TalkingInfo> talkInfos=TalkingInfo.getTalkInfoList(talkList);
								int size=talkInfos.size();
								for(int i=0;i<size;i++){//------------------------关联上id号和talk标识
									talkInfos.get(i).freeDiagnosisId=compId;
									talkInfos.get(i).mStatus=2;
								}
								if(size>0){
									FreeDiagnosis freeDiagnosis=DbHelper.getHelper(DyanmicServer.this).queryById(compId, FreeDiagnosis.class);
									if(freeDiagnosis==null){
										freeDiagnosis=new FreeDiagnosis();
									}
									freeDiagnosis.Id=compId;//freeDiagnosisId
									freeDiagnosis.Content=talkInfos.get(size-1).Contents;
									freeDiagnosis.ContentType=talkInfos.get(size-1).ContentType;
									freeDiagnosis.Created=talkInfos.get(size-1).Created;
									if(AppConfig.noteImgsReady&&compId.equals(AppConfig.lastTag)){
										freeDiagnosis.isReaded=true;
									}else{
										freeDiagnosis.isReaded=false;
									}
									DbHelper.getHelper(DyanmicServer.this).save(freeDiagnosis);
									DbHelper.getHelper(DyanmicServer.this).save(talkInfos);
								}
								Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
								intent.putExtra("chatType", 2);
								intent.putExtra("CompId", compId);
								MyApplication.getInstance().sendBroadcast(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else if(idType == 4|| idType == 7){//系统消息
			Map<String, String> map = new HashMap<String, String>();
			map.put("UserId", MyApplication.getInstance().getUserReg().Id);
			HttpRequest.request("http://api.babycare.example//Message/GetSysMessageForUser", 4099, map, new JsonCallback<JSONObject>() {
				@Override
				public void onError(Exception e, JSONObject object, int rawPost) {
					Logger.logInfoMessage(StringUtils.unescape(object.toString()));
				}

				@Override
				public void onRawResponse(String rawResult, JSONObject data, int rawPost) {
					Logger.logInfoMessage(StringUtils.unescape(rawResult));
				}
				
				@Override
				public void onSuccess(JSONObject data, int rawPost) {
					Logger.logInfoMessage(data.toString());
					try {
						if(data.has("Data")&&data.getJSONArray("Data").length()>0){
							String talkList=data.getString("Data");
							ArrayList<SystemInfo> systemInfos=SystemInfo.getSystemList(talkList);
							int size=systemInfos.size();
							for(int i=0;i<size;i++){
								systemInfos.get(i).isRead=false;
							}
							if(systemInfos.size()>0){
								DbHelper.getHelper(DyanmicServer.this).save(systemInfos);
							}
							Intent intent = new Intent("com.share.ibaby.modle.service.DyanmicServer.refresh");
							intent.putExtra("chatType", idType);
							intent.putExtra("CompId", compId);
							MyApplication.getInstance().sendBroadcast(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
