/*
 * Manages reminders: a drink-water header row with a master switch, a list of user reminders
 * stored in the local database, and a footer that opens the add screen. Reminder rows are reloaded
 * from the database on each resume; each row's switch saves isOpen and either schedules weekly
 * alarms for the selected weekdays or cancels them. Alarm PendingIntents are broadcasts to the
 * AlarmReceiver action, keyed by request code: drink-water entries use their id, reminders use
 * each trigger time, which is stored in alarmID so the same codes can be rebuilt to cancel.
 * Long-pressing a row deletes it after confirmation.
 */
package com.share.ibaby.ui.me;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvSlidingButton;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.orm.db.DataBase;
import com.share.ibaby.R;
import com.share.ibaby.entity.DrinkWater;
import com.share.ibaby.entity.Remind;
import com.share.ibaby.entity.RemindDay;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.tools.DefaultDataFactory;
import com.share.ibaby.tools.ReminderTimeCalculator;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 设置提醒
 */
public class RemindActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	@InjectView(R.id.lv_pull)
	DvListView mLvPull;
	LinearLayout drinkWaterLayout;

	DvSlidingButton drinkWaterSwitch;
	private HolderAdapter<Remind> remindAdapter;
	private DataBase database = null;
	/**
	 * Drink-water schedule entries loaded in onCreate; the master switch walks them when toggled.
	 */
	ArrayList<DrinkWater> drinkWaters;
	private AlarmManager alarmManager = null;
	PendingIntent pendingIntent;
	/**
	 * Captured once when the activity is created; isPastTime compares trigger times against this
	 * value, not against the moment a switch is toggled.
	 */
	long startTime = System.currentTimeMillis();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setTitleIfNotEmpty("提醒设置");
		setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		initViews();
		// The database is opened after initViews; the header switch's listener only reads
		// drinkWaters when toggled, so it is loaded by then.
		database = DbHelper.getDatabase(this);
		loadDrinkWaters();
		mLvPull.setOnItemClickListener(this);
		mLvPull.getRefreshableView().setOnItemLongClickListener(this);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Pulling is disabled; the list is refreshed from the database in onResume instead.
		mLvPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
	}

	private void loadDrinkWaters() {
		try {
			drinkWaters = database.queryAll(DrinkWater.class);
			// When the table is empty, the default entries are inserted and kept in memory as the
			// working list.
			if (drinkWaters == null || drinkWaters.isEmpty()) {
				drinkWaters = DefaultDataFactory.getDrinkWaterList();
				database.insert(drinkWaters);
			}
		} catch (Exception e) {
			Logger.logErrorWithException(DrinkWaterActivity.class, e);
		}
	}

	private void initViews() {
		initHeader();

		initFooter();

		remindAdapter = new HolderAdapter<Remind>(new ViewHolderCreator<Remind>() {
			@Override
			public BaseViewHolder<Remind> createViewHolder() {
				return new ViewHolder();
			}
		});
		mLvPull.setAdapter(remindAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means reminds added or edited in AddRemindActivity show up on return.
		refreshReminds();
	}

	private void initHeader() {
		View header = getLayoutInflater().inflate(R.layout.adapter_remind_top,
				null);
		drinkWaterSwitch = (DvSlidingButton) header
				.findViewById(R.id.sb_rec_msg);
		drinkWaterLayout = (LinearLayout) header
				.findViewById(R.id.ly_drink_water);
		drinkWaterSwitch.setDrawables(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		drinkWaterLayout.setOnClickListener(this);
		setupDrinkWaterSwitch(drinkWaterSwitch);
		// Added as a list header, this row sits before the adapter's items, which the click
		// handlers account for.
		mLvPull.getRefreshableView().addHeaderView(header);
	}

	private void initFooter() {
		FrameLayout addRemind = (FrameLayout) getLayoutInflater().inflate(
				R.layout.view_add_remind, null);
		addRemind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// chatType -1 opens the add screen for a new remind; item clicks pass 1 with the
				// remind attached.
				startActivity(new Intent(RemindActivity.this,
						AddRemindActivity.class).putExtra("chatType", -1));
			}
		});
		mLvPull.getRefreshableView().addFooterView(addRemind);
	}

	private void refreshReminds() {
		try {
			ArrayList<Remind> reminds = database.queryAll(Remind.class);
			remindAdapter.getData().clear();
			// A null or empty query result leaves the list empty instead of failing.
			if (MediaFileUtils.isNotEmpty(reminds))
				remindAdapter.getData().addAll(reminds);
			remindAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.logErrorWithException(RemindActivity.class, e);
		}
	}

	/**
	 * 设置喝水提醒开关
	 * 
	 * @param drinkWaterSwitch
	 */
	private void setupDrinkWaterSwitch(DvSlidingButton drinkWaterSwitch) {
		// Switch state persists under the DrinkWater preference, defaulting to on.
		drinkWaterSwitch.setChecked((Boolean) PreferenceUtils.getPreference(
				this, "DrinkWater", true));
		// One intent is shared by every drink-water alarm; scheduling writes each entry's info
		// into it before creating that entry's PendingIntent.
		final Intent intent = new Intent("com.share.ibaby.modle.receiver.AlarmReceiver");
		intent.putExtra("name", "喝水了");
		drinkWaterSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button, boolean b) {
						PreferenceUtils.putPreference(RemindActivity.this,
								"DrinkWater", b);
						// Only entries marked isSelect get alarms, and turning the switch off
						// cancels that same selected set by id.
						if (b) {
							for (DrinkWater dw : drinkWaters) {
								if (dw.isSelect)
									scheduleDrinkWater(dw, intent);
							}
						} else {
							for (DrinkWater dw : drinkWaters) {
								if (dw.isSelect)
									cancelAlarm((int) dw.id, intent);
							}
						}
					}
				});
	}

	private void cancelAlarm(int id, Intent intent) {
		// Rebuilds a PendingIntent with the same request code and action used at scheduling;
		// AlarmManager matches on these and ignores extras, so the earlier alarm is cancelled.
		pendingIntent = PendingIntent.getBroadcast(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(pendingIntent);
	}

	private void cancelRemindAlarms(Remind remind, Intent intent) {
		// alarmID holds the trigger times saved by scheduleRemind; each one, cast to int, is the
		// request code that alarm was created with.
		for (long alarmId : Remind.getLongs(remind.alarmID)) {
			pendingIntent = PendingIntent.getBroadcast(this, (int) alarmId,
					intent, 0);
			alarmManager.cancel(pendingIntent);
		}
	}

	private void scheduleDrinkWater(DrinkWater drinkWater, Intent intent) {
		intent.putExtra("name", "喝水了");
		intent.putExtra("info", drinkWater.info);
		pendingIntent = PendingIntent.getBroadcast(this, (int) drinkWater.id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// If today's time has not yet passed, the first alarm fires today and then repeats daily.
		if (ToastUtils.isTimeAfterNow(drinkWater.time)) {
			ToastUtils
					.setRepeatingAlarm(alarmManager, DateUtils2.parseDate(
							DateUtils2.getCurrentDate() + " " + drinkWater.time,
							"yyyy-MM-dd HH:mm"), AlarmManager.INTERVAL_DAY,
							pendingIntent);
		} else {
			Time time = new Time();
			time.setToNow();
			// Time.month is zero-based, so ++ gives the calendar month, and ++monthDay moves to
			// the next day; for example, a 07:30 entry checked at 09:00 is first set for 07:30
			// tomorrow.
			String date = time.year + "-" + (++time.month) + "-"
					+ (++time.monthDay) + " " + drinkWater.time;
			Logger.logInfoMessage(date
					+ "              DrinkWaterActivity");

			ToastUtils
					.setRepeatingAlarm(alarmManager, DateUtils2.parseDate(
							date, "yyyy-MM-dd HH:mm"),
							AlarmManager.INTERVAL_DAY, pendingIntent);

		}
	}

	private void scheduleRemind(Remind remind, Intent intent) {
		ArrayList<RemindDay> days = RemindDay.getRemindDays(remind.period);
		ReminderTimeCalculator rtc = new ReminderTimeCalculator();
		// time is expected as "HH:mm", so "08:05" yields hour 8 and minute 5 once parsed.
		String hour = remind.time.split(":")[0];
		String minute = remind.time.split(":")[1];
		ArrayList<Long> longs = new ArrayList<Long>();
		for (RemindDay day : days) {
			if (day.select) {
				long triggerAt = rtc.computeTimeMillis(day.dayOnWeak,
						Integer.parseInt(hour), Integer.parseInt(minute));
				// A trigger earlier than startTime is moved one week ahead by passing the weekday
				// plus 7.
				if (isPastTime(rtc, triggerAt)) {
					triggerAt = rtc.computeTimeMillis(day.dayOnWeak + 7,
							Integer.parseInt(hour), Integer.parseInt(minute));
				}
				longs.add(triggerAt);
				// The trigger time truncated to int doubles as the request code, so each selected
				// weekday gets its own alarm.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						RemindActivity.this, (int) triggerAt, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Each weekday alarm repeats every seven days.
				ToastUtils.setRepeatingAlarm(alarmManager, triggerAt,
						AlarmManager.INTERVAL_DAY * 7, pendingIntent);
			}
		}
		// The trigger times are saved so cancelRemindAlarms can rebuild the same request codes
		// later; the update persists them with the remind.
		remind.alarmID = Remind.toString(longs);
		database.update(remind);
	}

	private boolean isPastTime(ReminderTimeCalculator rtc, long triggerAt) {
		// True when triggerAt is earlier than the activity's creation time.
		return startTime > triggerAt;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_pull_list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ly_drink_water:
			// Passes the master switch state so the drink-water screen receives whether its alarms
			// are on.
			startActivity(new Intent(RemindActivity.this,
					DrinkWaterActivity.class).putExtra("chatType",
					drinkWaterSwitch.isChecked()));
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		Bundle bundle = new Bundle();
		// Two rows come before the adapter's items, one of them the drink-water header, so index -
		// 2 is the remind; for example, index 2 opens the first one.
		bundle.putParcelable("name", remindAdapter.getItem(index - 2));
		Intent intent = new Intent(this, AddRemindActivity.class);
		intent.putExtra("chatType", 1);
		intent.putExtra("message", bundle);
		startActivity(intent);
	}

	/**
	 * Renders one remind row and lets its switch turn that remind's alarms on or off.
	 */
	public class ViewHolder extends BaseViewHolder<Remind> {
		@InjectView(R.id.tv_remind_titlte)
		TextView mTvRemindTitlte;
		@InjectView(R.id.tv_remind_info)
		TextView mTvRemindInfo;
		@InjectView(R.id.tv_remind_time)
		TextView mTvRemindTime;
		@InjectView(R.id.tv_line)
		TextView mTvLine;
		@InjectView(R.id.sb_rec_msg)
		DvSlidingButton mSbRecMsg;

		@Override
		public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
			View view = layoutInflater.inflate(R.layout.adapter_remind_item, viewGroup, false);
			ButterKnife.inject(this, view);
			mSbRecMsg.setDrawables(R.drawable.btn_bottom,
					R.drawable.btn_frame, R.drawable.btn_mask,
					R.drawable.btn_unpressed, R.drawable.btn_pressed);
			return view;
		}

		@Override
		public void bindData(int position, final Remind remind) {
			ToastUtils.setText(mTvRemindTitlte, remind.title);
			ToastUtils.setText(mTvRemindTime, remind.time);
			// The listener is cleared before setChecked so a recycled row's previous listener does
			// not fire and reschedule or cancel a different remind.
			mSbRecMsg.setOnCheckedChangeListener(null);
			mSbRecMsg.setChecked(remind.isOpen);
			// Rows without info hide both the info text and its divider line.
			if (StringUtils.isEmpty(remind.info)) {
				mTvLine.setVisibility(View.GONE);
				mTvRemindInfo.setVisibility(View.GONE);
			} else {
				mTvLine.setVisibility(View.VISIBLE);
				mTvRemindInfo.setVisibility(View.VISIBLE);
				ToastUtils.setText(mTvRemindInfo, remind.info);
			}

			mSbRecMsg
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton button, boolean b) {
							// The new state is saved before the alarms change, so the list
							// reloaded in onResume keeps it.
							remind.isOpen = b;
							database.update(remind);
							final Intent intent = new Intent(
									"com.share.ibaby.modle.receiver.AlarmReceiver");
							intent.putExtra("info", remind.info);
							intent.putExtra("name", remind.title);
							if (b) {
								scheduleRemind(remind, intent);
							} else {
								cancelRemindAlarms(remind, intent);
							}
						}
					});
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
			final int position, long arg3) {
		DialogUtils.showConfirmDialog(
				this,
				"删除提醒",
				"确定删除提醒，" + remindAdapter.getItem(position - 2).title.trim(),
				"确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the same position - 2 offset as onItemClick to reach the pressed
						// remind.
						Remind remind = remindAdapter.getData()
								.get(position - 2);
						final Intent intent = new Intent(
								"com.share.ibaby.modle.receiver.AlarmReceiver");
						intent.putExtra("name", remind.title);
						intent.putExtra("info", remind.info + "");
						// Alarms are cancelled before the row is deleted, while its alarmID is
						// still at hand; refreshReminds then reloads the list without it.
						cancelRemindAlarms(remind, intent);
						database.delete(remind);
						refreshReminds();
					}
				}, "取消", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					}
				}).show();
		// Returning true consumes the long press, so onItemClick does not also open the editor.
		return true;
	}
}
