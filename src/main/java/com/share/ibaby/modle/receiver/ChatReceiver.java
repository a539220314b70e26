/*
 * Opens FreeTalkingActivity when a broadcast arrives, passing on its "dynamic_title" and "id"
 * extras.
 */
package com.share.ibaby.modle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.inquiry.FreeTalkingActivity;

/**
 *         进入聊天
 */
public class ChatReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The activity is started from the application context, not an activity context, so
		// FLAG_ACTIVITY_NEW_TASK is required.
		MyApplication.getInstance().startActivity(
				new Intent(MyApplication.getInstance(), FreeTalkingActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("dynamic_title", intent.getStringExtra("dynamic_title"))
						.putExtra("id", intent.getStringExtra("id")));

	}

}
