/*
 * Shows the doctors the signed-in user follows in a pull-to-refresh list, fetched page by page
 * from a remote service. onCreate injects the views, builds the adapter, requests the first page
 * and wires the refresh and item-click listeners. Pull-down resets pageIndex to 1 and sends
 * request 33; pull-up advances pageIndex and sends 34. onSuccess clears the adapter only for 33,
 * so a refresh replaces the list while a page load appends to it. Tapping a row opens the doctor's
 * detail screen with that doctor's id.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.share.ibaby.R;
import com.share.ibaby.adapter.DoctorItemView;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@InjectView(R.id.lv_pull)
	DvListView mLvPull;

	private ListView listView;
	/**
	 * One-based page number sent with each request; pull-down resets it to 1 and pull-up
	 * increments it before requesting.
	 */
	private int pageIndex = 1;

	private int pageSize = 15;
	/**
	 * Static, so the adapter instance outlives this activity; each onCreate replaces it through
	 * initViews.
	 */
	public static HolderAdapter<DoctorInfo> doctorAdapter;
	private int rowCount;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setTitleIfNotEmpty("我的关注");
		setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mLvPull.setBackgroundColor(getResources().getColor(R.color.white));
		listView = mLvPull.getRefreshableView();
		trackRequest(33);
		initViews();
		setupListeners();
	}

	private void setupListeners() {
		mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					DvPullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				trackRequest(33);
			}

			@Override
			public void onPullUpToRefresh(
					DvPullToRefreshBase<ListView> refreshView) {
				++pageIndex;
				trackRequest(34);
			}
		});
		mLvPull.setOnItemClickListener(this);
	}

	private void initViews() {
		doctorAdapter = new HolderAdapter<DoctorInfo>(new ViewHolderCreator<DoctorInfo>() {
			@Override
			public BaseViewHolder<DoctorInfo> createViewHolder() {
				return new DoctorItemView();
			}
		});
		mLvPull.setAdapter(doctorAdapter);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_pull_list;
	}

	@Override
	protected void trackRequest(int requestID) {
		super.trackRequest(requestID);
		// Every request carries the user id and the current paging values, so the page asked for
		// is whatever pageIndex holds at call time.
		HashMap<String, String> parmes = new HashMap<String, String>();

		parmes.put("userId", MyApplication.getInstance().getUserReg().Id);
		parmes.put("pageIndex", pageIndex + "");
		parmes.put("pageSize", pageSize + "");

		HttpClient.getInstance().request("http://api.service.example//MMUser/GetDoctorListByUserId", requestID, parmes, this);
	}

	@Override
	public void onSuccess(JSONObject response, int requestCode) {
		super.onSuccess(response, requestCode);
		try {
			Logger.logInfo("doctor", response.toString());
			// Request 33 is the first-page load, so existing rows are dropped before the new page
			// is added; for 34 the page is appended to what is already shown.
			if (requestCode == 33) {
				doctorAdapter.getData().clear();
			}
			if (response.has("Data")) {
				String info = response.getString("Data");
				doctorAdapter.getData().addAll(DoctorInfo.getDoctorInfo(info));
				// The total row count is passed with pageIndex to ToastUtils.updatePageState to
				// set the list's paging state.
				rowCount = response.getInt("Rows");
				ToastUtils.updatePageState(mLvPull, pageIndex, rowCount);
			}

			doctorAdapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after success and after a JSON error alike, so the refresh indicator is stopped
			// in both cases.
			mLvPull.onRefreshComplete();
		}

	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int positon,
							long arg3) {
		// One row precedes the adapter's items in the list, so positon - 1 is the adapter index;
		// for example, position 1 opens the first doctor.
		startActivity(new Intent(MyAttentionActivity.this, DoctorInfoActivity.class).putExtra("id",doctorAdapter.getData().get(positon-1).Id));
	}
}
