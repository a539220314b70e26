/*
 * Uploads the images queued in BitmapSampler.pathCache one at a time, then submits a form that
 * references them. startUpload is re-entered from each upload's success callback, with
 * uploadedCount as the index of the next file. When the count reaches totalCount, the call posts
 * formParams to actionUrl instead of uploading. Progress is shown in notification 34. Any failure,
 * and the final form response, calls reset, which clears both this service's fields and
 * BitmapSampler's shared caches. The static uploading flag is true from startUpload until reset.
 */
package com.share.ibaby.modle.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dv.Utils.Logger;
import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.VibrateHelper;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ReplySuccessEvent;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.JsonCallback;
import com.share.ibaby.tools.BitmapSampler;
import com.share.ibaby.tools.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends Service{
	private final String tagPrefix = "upload_service_";
	private NotificationManager notificationManager = null;
	private NotificationCompat.Builder notificationBuilder ;
	
	private Map<String,String> formParams = null;
	private boolean requesting = false;;
	private int uploadedCount = 0;
	private int totalCount = 0;

	public static boolean uploading = false;

	/**
	 * Comma-separated picture list; starts as the pictures the job already had and is extended
	 * with the newly uploaded URLs.
	 */
	private String picString = "";
	/**
	 * Holds each upload's "Msg" value, in upload order.
	 */
	private ArrayList<String> uploadedUrls = new ArrayList<String>();

	private String actionUrl;

	public void setPicString(String picString) {
		Logger.logFormatted("Success setPicString=", ""+picString);
		this.picString = picString;
	}

	public void setFormParams(Map<String, String> formParams) {
		this.formParams = formParams;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.logFormatted("Service life=","onCreate");

		notificationBuilder = new NotificationCompat.Builder(this);
		// At creation both counts are 0; the title is refreshed after each request is issued.
		notificationBuilder.setContentTitle(getResources().getString(R.string.progress)+uploadedCount+"/"+totalCount);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

		// Indeterminate until the first progress callback sets a 0 to 100 range.
		notificationBuilder.setProgress(0, 0, true);
		notificationManager = (NotificationManager)this.getSystemService(
				Context.NOTIFICATION_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command drives the chain once more, whatever the intent holds.
		startUpload();

		if (intent != null){
			return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
		}else{
			return super.onStartCommand(intent, flags, startId);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void startUpload(){

		uploading = true;

		// A null formParams marks a new batch: the job settings are loaded from
		// BitmapSampler.upImgData and the total from pathCache's size.
		if (formParams==null){
			if (BitmapSampler.upImgData!=null){
				setPicString(BitmapSampler.upImgData.getHadPic());
				setFormParams(BitmapSampler.upImgData.getParams());
				setActionUrl(BitmapSampler.upImgData.lastUrl);
			}
			setTotalCount(BitmapSampler.pathCache.size());
		}

		// With totalCount 3, two successes leave uploadedCount at 2, so pathCache.get(2) is sent.
		// After the third success the count equals 3 and the form is submitted; an empty pathCache
		// goes straight to the form.
		if (MediaFileUtils.isNotEmpty(BitmapSampler.pathCache)&&uploadedCount!=totalCount){

			final File file = new File(BitmapSampler.pathCache.get(uploadedCount));
			RequestParams params = new RequestParams();
			Logger.logInfoMessage(file.getPath());
			try {
				// A missing file throws FileNotFoundException, which abandons the whole batch
				// below.
				params.put("imgfile", file);
				HttpRequest.request("http://api.babycare.example//api/uploadfileapi/UploadFile2", params, 8, new JsonCallback<JSONObject>() {
							@Override
							public void onProgress(long bytesWritten, long totalSize, int rawPost) {
								int progress = -1;
								// Avoids dividing by zero; an empty file reports -1.
								if(file.length()>0){
									progress = (int)((totalSize*1.0/file.length())*100);
								}
								notificationBuilder.setContentText(getResources().getString(R.string.progress_size)+progress + "%");
								notificationBuilder.setProgress(100, progress, false);
								notificationManager.notify(34, notificationBuilder.build());
							}
							
							@Override
							public void onSuccess(JSONObject data, int rawPost) {
								super.onSuccess(data, rawPost);
								Logger.logFormatted("Success picArrayString=", "Success");
								try {
									requesting = false;
									// The server returns the stored file's URL in "Msg".
									uploadedUrls.add(data.getString("Msg"));
									uploadedCount++;

									notificationBuilder.setContentText(getResources().getString(R.string.progress_size)+uploadedCount+"/"+totalCount);
									notificationManager.notify(34, notificationBuilder.build());
									// After the last file: drop the notification, vibrate, and
									// merge the URLs into picString.
									if (uploadedCount == totalCount) {

										notificationManager.cancel(34);
										VibrateHelper.getInstance(UploadService.this).playAlert();

										if (MediaFileUtils.isNotEmpty(uploadedUrls)){

											StringBuilder uploadedUrlsString;
											// For example, picString "a" with uploads "b" and "c"
											// builds "a,b,c,", and the substring then drops the
											// trailing comma to give "a,b,c".
											if (!TextUtils.isEmpty(picString)){
												uploadedUrlsString = new StringBuilder(picString+",");
											}else{
												uploadedUrlsString = new StringBuilder();
											}

											for (String str:uploadedUrls){
												uploadedUrlsString.append(str+",");
											}
											picString = uploadedUrlsString.toString().substring(0,uploadedUrlsString.length()-1);
											Logger.logFormatted("Success picArrayString=", picString);

										}
									}

									// Re-entry either sends the next file or, once the counts
									// match, submits the form.
									startUpload();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFail(Exception e, JSONObject object, int rawPost) {
								super.onFail(e, object, rawPost);
								notificationManager.cancel(34);
								reset();
							}
						});

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				notificationManager.cancel(34);
				reset();
				return;
			}

			// Issued after the request starts, so the title shows files finished before this one.
			notificationBuilder.setContentTitle(getResources().getString(R.string.progress)+uploadedCount+"/"+totalCount);
			notificationManager.notify(34, notificationBuilder.build());
		}else{

			// The picture field is added only when there is at least one picture.
			if (!TextUtils.isEmpty(picString))
				formParams.put(BitmapSampler.upImgData.getPicField(), picString);

			HttpRequest.request("http://api.babycare.example/" + actionUrl, 8,formParams, new JsonCallback<JSONObject>() {
						@Override
						public void onFail(Exception e, JSONObject object, int rawPost) {
							reset();
						}

						@Override
						public void onMsg(String rawResult, JSONObject data, int rawPost) {

						}

						@Override
						public void onSuccess(JSONObject data, int rawPost) {
							// Clears the batch before notifying subscribers, so a new upload can
							// begin from the event.
							reset();
							Logger.logInfoMessage(data.toString());
							BusProvider.getInstance().post(new ReplySuccessEvent());
						}
					});
		}

	}

	private void reset() {
		// Clears the shared BitmapSampler state as well as this service's fields, so the next
		// startUpload loads a fresh batch.
		FileUtils.clearCache();

		BitmapSampler.pathCache.clear();
		BitmapSampler.pendingCount = 0;
		BitmapSampler.bitmapCache.clear();

		BitmapSampler.upImgData = null;
		uploading = false;
		picString = "";
		uploadedUrls.clear();
		uploadedCount = 0;
		totalCount=0;
		formParams = null;
		actionUrl="";
	}
}
