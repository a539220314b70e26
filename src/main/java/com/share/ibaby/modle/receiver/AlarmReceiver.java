package com.share.ibaby.modle.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dv.HeadsUp.HeadsUp;
import com.dv.HeadsUp.b;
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
		String info = intent.getStringExtra("name");
		String expertName = intent.getStringExtra("info");
		b mAlertManager=b.a(context);
		//定义一个notification消息
		HeadsUp.Builder builder = new HeadsUp.Builder(context);
		builder.a(info)
				.d(7)
				.b(StringUtils.isEmpty(expertName) ? info : expertName)
				.a(R.drawable.ic_launcher)
				.b(true);
		final HeadsUp miniHud = builder.a();
		miniHud.b(true);
		mAlertManager.a(34, miniHud);
	}
}
