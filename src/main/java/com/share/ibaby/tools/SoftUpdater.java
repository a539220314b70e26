/*
 * Downloads an update APK described by a map with "url" and "name" entries, shows its progress in
 * a dialog, and opens the package installer when the download ends. showUpdateDialog stores the
 * map, builds the dialog and starts a DownloadThread. The thread writes the file to the external
 * Downloads directory and posts messages to handler, which updates the progress bar or calls
 * installApk. The fields progress, cancelled and downloadDir are shared between the worker thread
 * and the handler or dialog button, and installApk only finds the file after the thread has set
 * downloadDir.
 */
package com.share.ibaby.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.share.ibaby.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * 软件升级类  
 */   
public class SoftUpdater {

	//下载中
	private static final int DOWNLOAD = 1;
	//下载结束
	private static final int DOWNLOAD_FINISH = 2;
	//更新信息 
	HashMap<String, String> updateInfo;
	//进度条
	private ProgressBar progressBar;
	//下载中...
	private Dialog updateDialog;
	//是否已取消下载
	private boolean cancelled = false;
	//进度值
	private int progress;
	//下载的SD目录
	private String downloadDir;
	private Context context;
	
	public SoftUpdater(Context context) {
		this.context = context;
	}
	
	/**
	 * The worker thread reads updateInfo and dismisses updateDialog, so both are assigned here
	 * before startDownload runs.
	 */
	public void showUpdateDialog(HashMap<String, String> updateInfo) {
		this.updateInfo = updateInfo;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("下载更新");
		//更新进度
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		//更新进度
		progressBar = (ProgressBar)v.findViewById(R.id.update_progress);
		builder.setView(v);
		builder.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download loop checks this flag only after each write, so one more buffer can
				// reach the file before it stops.
				cancelled = true;
			}
		});
		// With cancelling turned off, the back key cannot close the dialog; only the button or the
		// end of the thread dismisses it.
		builder.setCancelable(false);
		updateDialog = builder.create();
		updateDialog.show();
		startDownload();
	}

	/**启动下载 */
	public void startDownload() {
		new DownloadThread().start();
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this object, so the
	 * progress bar and the installer are reached on that thread rather than on the download
	 * thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				case DOWNLOAD :
					progressBar.setProgress(progress);
					break;
				case DOWNLOAD_FINISH :
					installApk();
				default:
					break;
			}
		}
	};
	/**安装apk*/
	public void installApk() {
		// Builds the same path the thread wrote to, for example name "ibaby" gives downloadDir
		// plus "ibaby.apk"; if the file is missing, nothing happens.
		File saveFile = new File(downloadDir, updateInfo.get("name").concat(".apk"));
		if(saveFile.exists()){
			Intent i = new Intent();
            // This flag is required when the context passed in is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.setAction(Intent.ACTION_VIEW);
	        i.setDataAndType(Uri.parse("file://" + saveFile.toString()),"application/vnd.android.package-archive"); 
	        context.startActivity(i);

		}
	}
	/** 下载线程*/
	public class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				//判断设备是否有SD卡
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The trailing separator lets the directory string be reused as a File parent.
					downloadDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator;
					//获取服务器地址
					URL url = new URL(updateInfo.get("url"));
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
					c.connect();
					//文件大小
					int length = c.getContentLength();
					//获取文件输入流
					InputStream is = c.getInputStream();
					File dir = new File(downloadDir);
					if (!dir.exists()) {
						dir.mkdir();
					}
					File saveFile = new File(downloadDir, updateInfo.get("name").concat(".apk"));
					FileOutputStream fos = new FileOutputStream(saveFile);

					byte[] buf = new byte[1024];
					int len = 0;
					int totalLen = 0;
					while (true) {
						len = is.read(buf);
						totalLen += len;
						// Float division keeps fractions, for example 51200 of 102400 bytes gives
						// 0.5 times 100, which is 50; integer division would give 0 until the end.
						progress = (int)(((float)totalLen / length) * 100);
						//更新进度条
						handler.sendEmptyMessage(DOWNLOAD);
						/*下载完成*/
						if (len <= 0) {
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf, 0, len);
						if (cancelled) {
							break;
						}

					}
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a normal finish, a cancel, no mounted card, or a caught URL or I/O
			// error.
			updateDialog.dismiss();
		}
	}

	
	
}
