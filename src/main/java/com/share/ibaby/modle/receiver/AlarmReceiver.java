/*
 * Shows a sticky heads-up alert when an alarm broadcast arrives. The title comes from the intent's
 * "name" extra, and the text comes from its "info" extra, falling back to the title when that
 * extra is empty.
 */
package com.share.ibaby.modle.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dv.HeadsUp.HeadsUp;
import com.dv.HeadsUp.HeadsUpManager;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;

/**
 *         显示浮动闹钟消息
 */
public class AlarmReceiver extends BroadcastReceiver
{
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Here info receives the "name" extra and expertName receives the "info" extra.
		String info = intent.getStringExtra("name");
		String expertName = intent.getStringExtra("info");
		HeadsUpManager mAlertManager=HeadsUpManager.getInstance(context);
		//定义一个notification消息
		HeadsUp.Builder builder = new HeadsUp.Builder(context);
		builder.setTitle(info)
				.setPriority(7)
				.setText(StringUtils.isEmpty(expertName) ? info : expertName)
				.setIcon(R.drawable.ic_launcher)
				.setAutoCancel(true);
		final HeadsUp miniHud = builder.buildHeadsUp();
		miniHud.setSticky(true);
		// Every alarm is shown with the same id, 34.
		mAlertManager.show(34, miniHud);
	}
}
