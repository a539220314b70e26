/*
 * Shows the daily water-drinking checklist stored in the local database, one row per DrinkWater
 * record, with pull-to-refresh turned off. Tapping a row's mark flips its isSelect flag, writes
 * the record back and redraws the list. The header's default button ticks every row at once. When
 * the activity is opened with the boolean extra chatType set, ticking a row also schedules a daily
 * repeating alarm broadcast for that row's time, and unticking cancels it. Each alarm is keyed by
 * the row's id.
 */
package com.share.ibaby.ui.me;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.orm.db.DataBase;
import com.share.ibaby.R;
import com.share.ibaby.entity.DrinkWater;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

public class DrinkWaterActivity extends BaseActivity {

    @InjectView(R.id.lv_pull)
    DvListView mLvPull;
    private HolderAdapter<DrinkWater> adapter;
    private DataBase dataBase = null;
    /**
     * Read from the chatType extra in onCreate; when false, no alarm is ever scheduled or
     * cancelled.
     */
    private boolean sendChatReminder = false;
    private AlarmManager alarmManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("每天八杯水");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOtherText("默认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tickAllGlasses();
            }
        });
        ((ListView) mLvPull.getRefreshableView()).setDivider(resources.getDrawable(R.color.no_color));
        ((ListView) mLvPull.getRefreshableView()).setDividerHeight(DisplayUtils.dpToPx(10, resources));
        ((ListView) mLvPull.getRefreshableView()).setBackgroundColor(resources.getColor(R.color.background2));
        // The list keeps the pull view only for layout; both pull gestures are off.
        mLvPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
        // Opened before initViews, which queries it.
        dataBase = DbHelper.getDataBase(this);
        sendChatReminder = getIntent().getBooleanExtra("chatType", false);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        initViews();
    }

    private void tickAllGlasses() {
        // This holder is never inflated, so alarmIntent must be built here just as createView
        // would. scheduleReminder uses only that intent and the activity's alarmManager, not the
        // holder's views.
        viewHolder holder = new viewHolder();
        holder.alarmIntent = new Intent("com.share.ibaby.modle.receiver.AlarmReceiver");
        holder.alarmIntent.putExtra("name", "喝水了");
        // Every row is ticked and saved, including rows already ticked, and each gets its alarm
        // set again.
        for (int i = 0; i < adapter.getData().size(); i++) {
            DrinkWater item = adapter.getData().get(i);
            item.isSelect = true;
            dataBase.update(item);
            if (sendChatReminder) {
                holder.scheduleReminder(item);
            }
        }
        adapter.notifyDataSetChanged();
        ((ListView) mLvPull.getRefreshableView()).setSelection(0);
    }

    private void initViews() {
        adapter = new HolderAdapter<>(new ViewHolderCreator<DrinkWater>() {
            @Override
            public BaseViewHolder<DrinkWater> createViewHolder() {
                return new viewHolder();
            }
        });
        mLvPull.setAdapter(adapter);
        try {
            // On any failure the error is logged and the list stays empty.
            ArrayList<DrinkWater> drinkWaters = dataBase.queryAll(DrinkWater.class);
            adapter.getData().addAll(drinkWaters);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.logErrorWithException(DrinkWaterActivity.class, e);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    public class viewHolder extends BaseViewHolder<DrinkWater> {

        @InjectView(R.id.tv_water_title)
        TextView mTvWaterTitle;
        @InjectView(R.id.tv_water_time)
        TextView mTvWaterTime;
        @InjectView(R.id.tv_water_selecrt)
        ImageView mTvWaterSelecrt;
        @InjectView(R.id.tv_water_info)
        TextView mTvWaterInfo;
        /**
         * Carries a fixed action and name extra; scheduleReminder rewrites its info extra for each
         * row.
         */
        Intent alarmIntent = null;
        PendingIntent pendingIntent;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.adapter_drink_water, null);
            ButterKnife.inject(this, view);
            alarmIntent = new Intent("com.share.ibaby.modle.receiver.AlarmReceiver");
            alarmIntent.putExtra("name", "喝水了");
            return view;
        }

        @Override
        public void bindData(int position, final DrinkWater drinkWater) {
            ToastUtils.setText(mTvWaterTitle, drinkWater.title);
            ToastUtils.setText(mTvWaterTime, drinkWater.time);
            ToastUtils.setText(mTvWaterInfo, drinkWater.info);
            // The click listener is replaced on every bind, so it always acts on the item
            // currently shown in this row.
            if (drinkWater.isSelect) {
                mTvWaterSelecrt.setImageDrawable(resources.getDrawable(R.drawable.btn_pick));
                mTvWaterSelecrt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drinkWater.isSelect = false;
                        dataBase.update(drinkWater);
                        adapter.notifyDataSetChanged();
                        if (sendChatReminder) {
                            cancelReminder((int) drinkWater.id);
                        }
                    }
                });
            } else {
                mTvWaterSelecrt.setImageDrawable(resources.getDrawable(R.drawable.btn_unpick));
                mTvWaterSelecrt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drinkWater.isSelect = true;
                        dataBase.update(drinkWater);
                        adapter.notifyDataSetChanged();
                        if (sendChatReminder) {
                            scheduleReminder(drinkWater);
                        }
                    }
                });
            }
        }

        private void scheduleReminder(DrinkWater drinkWater) {
            alarmIntent.putExtra("info", drinkWater.time + "该喝水了");
            // Using the row id as request code gives each row its own alarm, and
            // FLAG_UPDATE_CURRENT updates the extras of an existing one with that code.
            pendingIntent = PendingIntent.getBroadcast(DrinkWaterActivity.this, (int) drinkWater.id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // A time still ahead today fires first today; otherwise the first alarm is built for
            // tomorrow.
            if (ToastUtils.isTimeAfterNow(drinkWater.time)) {
                ToastUtils.setRepeatingAlarm(alarmManager, DateUtils2.parseDateTime(DateUtils2.getToday() + " " + drinkWater.time, "yyyy-MM-dd HH:mm"), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                // first alarm goes off tomorrow at the given time
                Time time = new Time();
                time.setToNow();
                // Time.month counts from zero, so it is incremented to the calendar month, and
                // monthDay is incremented to get tomorrow.
                ToastUtils.setRepeatingAlarm(alarmManager, DateUtils2.parseDateTime(time.year + "-" + ++time.month + "-" + ++time.monthDay + " " + drinkWater.time, "yyyy-MM-dd HH:mm"), AlarmManager.INTERVAL_DAY, pendingIntent);
            }
        }

        private void cancelReminder(int id) {
            // Rebuilding an intent with the same action and request code matches the PendingIntent
            // made by scheduleReminder, so cancel removes that row's alarm.
            pendingIntent = PendingIntent.getBroadcast(DrinkWaterActivity.this, id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }
}
