/*
 * Shows a single-choice list of hospitals, departments or job titles, chosen by the int extra
 * "title", and returns the picked entry's id and name to the caller. onCreate injects the views,
 * creates the adapter and reads the type, then requests the matching list from the server.
 * onSuccess replaces the adapter's items with the parsed entries. onItemClick looks the entry up
 * in the same typed list and finishes with RESULT_OK.
 */
package com.share.ibaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.BaseHospital;
import com.share.ibaby.entity.Departments;
import com.share.ibaby.entity.JobTitle;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@InjectView(R.id.ls_view)
	ListView mLsView;

	HolderAdapter<Object> adapter;


	ArrayList<BaseHospital> hospitals = null;
	ArrayList<Departments> departments = null;
	ArrayList<JobTitle> jobTitles = null;

	private int listType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ButterKnife.inject(this);

		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Must run before trackRequest, because it is what sets listType; called the other way
		// round, the request would always take the type-0 branch.
		initListAdapter();
		trackRequest(listType);
		mLsView.setOnItemClickListener(this);
	}


	private void initListAdapter() {

		adapter = new HolderAdapter<Object>(new ViewHolderCreator<Object>() {
			@Override
			public BaseViewHolder<Object> createViewHolder() {
				return new ListItemHolder();
			}
		});

		mLsView.setAdapter(adapter);
		// Type codes are 0x101 hospitals, 0x102 departments and 0x103 job titles; a missing extra
		// gives 0.
		listType = getIntent().getIntExtra("title", 0);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_list;
	}

	@Override
	protected void trackRequest(int request) {
		super.trackRequest(request);

		showLoading("");
		HashMap<String, String> paremeters = new HashMap<String, String>();

		// Each known type starts a fresh typed list before the request, so entries from an earlier
		// response are never carried over.
		switch (request) {
			// Type 0, or a missing extra, only shows a toast and sends no request.
			case 0:
				ToastUtils.showToast("");
				break;
			case 0x101:
				setTitleIfNotEmpty("");
				hospitals = new ArrayList<BaseHospital>();
				HttpClient.getInstance().sendRequest(
						"http://api.server.example//ApiDoctor/GetAllHospital",
						request, paremeters, this);
				break;

			case 0x102:
				setTitleIfNotEmpty("");
				departments = new ArrayList<Departments>();
				HttpClient.getInstance().sendRequest(
						"http://api.server.example//ApiDoctor/GetAllDepartments", request,
						paremeters, this);
				break;
			case 0x103:
				setTitleIfNotEmpty("");
				jobTitles = new ArrayList<JobTitle>();
				HttpClient.getInstance().sendRequest(
						"http://api.server.example//ApiDoctor/GetAllJobTitle",
						request, paremeters, this);
				break;

		}

	}

	@Override
	public void onSuccess(JSONObject result, int requestCode) {
		super.onSuccess(result, requestCode);
		try {
			// Clears first so each response replaces the shown items rather than appending to
			// them.
			adapter.getItems().clear();
			String data = result.getString("Data");
			// With an empty Data field, the items stay cleared and no new entries are added.
			if (!TextUtils.isEmpty(data)) {
				switch (requestCode) {

					case 0x101:
						hospitals.addAll(BaseHospital.getHospitals(data));
						adapter.getItems().addAll(hospitals);
						break;
					case 0x102:
						departments.addAll(Departments.getDepartmentses(data));
						adapter.getItems().addAll(departments);
						break;
					case 0x103:
						jobTitles.addAll(JobTitle.getJobTitles(data));
						adapter.getItems().addAll(jobTitles);
						break;

				}
				adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			Logger.logErrorWithException(ListActivity.class, e);
		}
	}

	private class ListItemHolder extends BaseViewHolder<Object> {

		private TextView titleView;


		@Override
		public View createView(LayoutInflater layoutInflater, ViewGroup vg) {
			View itemContainer = layoutInflater.inflate(R.layout.view_simp_item, vg, false);
			titleView = (TextView) itemContainer.findViewById(R.id.tv_item);
			return itemContainer;
		}

		@Override
		public void bindData(int pos, Object liveHistory) {
			// Chooses the shown text by the runtime type of the item; an object of any other type
			// leaves the text view unchanged.
			if (liveHistory instanceof BaseHospital) {
				titleView.setText(((BaseHospital)liveHistory).getHospitalName());
			}else if(liveHistory instanceof Departments){
				titleView.setText(((Departments)liveHistory).getDepartmentsName());
			}else if(liveHistory instanceof JobTitle){
				titleView.setText(((JobTitle)liveHistory).getJobTitleName());
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Intent intent = new Intent();

		// The position indexes the typed list directly, which works because the adapter items were
		// added from that same list in the same order.
		switch (listType) {
			case 0x101:
				intent.putExtra("id", hospitals.get(position).getId());
				intent.putExtra("message", hospitals.get(position)
						.getHospitalName());
				break;
			case 0x102:
				intent.putExtra("id", departments.get(position).getId());
				intent.putExtra("message", departments.get(position)
						.getDepartmentsName());
				break;
			case 0x103:
				intent.putExtra("id", jobTitles.get(position).getId());
				intent.putExtra("message", jobTitles.get(position)
						.getJobTitleName());
				break;
		}

		// The caller receives the entry's id under "id" and its display name under "message".
		setResult(RESULT_OK, intent);
		finish();

	}

}
