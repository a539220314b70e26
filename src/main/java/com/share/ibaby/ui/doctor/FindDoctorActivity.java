/*
 * Shows a paged, pull-to-refresh list of doctors from the server, filtered by city or hospital,
 * job title and sort key. Each filter is picked from a drop-down popup under a three-button bar.
 * The filter values live in fields that every doctor request (codes 49 and 50) reads; popup item
 * clicks change them and then request code 50 again. Cities are cached in a local database, job
 * titles come from the server, sort options come from local defaults, and hospitals come from a
 * separate request with its own callback. Responses reach onSuccess, onMsg and onFail by request
 * code, and those handlers re-enable the bar buttons that a click disables.
 */
package com.share.ibaby.ui.doctor;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.orm.db.DataBase;
import com.share.ibaby.R;
import com.share.ibaby.adapter.CityAdapter;
import com.share.ibaby.adapter.FindDoctorAdapter;
import com.share.ibaby.adapter.HospitalAdapter;
import com.share.ibaby.adapter.JobTitleAdapter;
import com.share.ibaby.entity.City;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.Hospital;
import com.share.ibaby.entity.JobTitle;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.DefaultDataFactory;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for bar clicks, doctor item clicks and popup dismissal. Because this
 * activity is passed as the callback, the responses for codes 49, 50, 52 and 54 return through the
 * overridden onSuccess, onMsg and onFail.
 */
public class FindDoctorActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
	@InjectView(R.id.tv_find_city)
	TextView tvFindCity;
	@InjectView(R.id.im_find_city)
	ImageView imFindCity;
	@InjectView(R.id.tv_find_job)
	TextView tvFindJob;
	@InjectView(R.id.im_find_job)
	ImageView imFindJob;
	@InjectView(R.id.tv_find_sort)
	TextView tvFindSort;
	@InjectView(R.id.im_find_sort)
	ImageView imFindSort;
	@InjectView(R.id.lv_pull)
	DvListView lvPull;
	@InjectView(R.id.ry_find_city)
	RelativeLayout ryFindCity;
	@InjectView(R.id.ry_find_job)
	RelativeLayout ryFindJob;
	@InjectView(R.id.ry_find_sort)
	RelativeLayout ryFindSort;
	@InjectView(R.id.layout_bar)
	LinearLayout layoutBar;
	/**
	 * Replaced on every showFilterPopup call, so only the latest popup is held; onClick and
	 * onBackPressed check it for null because no popup exists until the first one is shown.
	 */
	private PopupWindow mPopupWindow;
	private LinearLayout rootView;
	private ListView root;
	private ListView child;
	private FrameLayout child_lay;
	private DataBase dbHelper;

	private HolderAdapter<DoctorInfo> doctorListAdapter;
	private HolderAdapter<JobTitle> jobTitleListAdapter;
	private HolderAdapter<JobTitle> sortListAdapter;
	private HolderAdapter<City> cityListAdapter;
	private HolderAdapter<Hospital> hospitalListAdapter;
	/**
	 * Stays null until initDefaultCity runs; the case-54 response uses that null to tell whether a
	 * default city is still unchosen. An empty string means no city filter.
	 */
	private String cityCode;
	/**
	 * An empty string means no job-title filter; the first entry of the job-title popup carries
	 * that value.
	 */
	private String jobTitleId;// 职称id
	private String hospitalId;// 医院id
	private String sortId;// 排序id
	/**
	 * Filled from the database cache at start, or replaced by the parsed server list when a
	 * case-54 response arrives.
	 */
	private ArrayList<City> list_city;

	/**
	 * Sent with each doctor request; pageIndex starts at 1, pull-down resets it to 1 and pull-up
	 * increments it.
	 */
	int pageSize = 20;
	int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setTitleIfNotEmpty("找医生");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setRightIcon(R.drawable.icon_search, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(FindDoctorActivity.this,
						SearchDoctorActivity.class));
			}
		});
		// These must be set before initPullList and loadCityList, since either can lead to a
		// doctor request that reads them. cityCode is left null so the case-54 response knows no
		// default city has been chosen.
		jobTitleId = "";
		hospitalId = "";
		sortId = "TransactionsNumber";
		initPullList();
		// Must be obtained before loadCityList, which queries it straight away.
		dbHelper = DbHelper.getInstance(this);
		loadCityList();
		setupListeners();
	}

	private void setupListeners() {
		ryFindCity.setOnClickListener(this);
		ryFindJob.setOnClickListener(this);
		ryFindSort.setOnClickListener(this);
		lvPull.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is reduced by one before indexing the adapter's items, so position 1
		// opens the first doctor.
		startActivity(new Intent(this, DoctorInfoActivity.class).putExtra(
				"id", doctorListAdapter.getItems().get(position - 1).Id));
	}

	private void loadCityList() {
		list_city = dbHelper.queryAll(City.class);
		// With an empty cache, the cities are fetched and the default city is applied in the
		// case-54 response. Otherwise the default is chosen from the cache and doctors are loaded
		// at once.
		if (list_city.isEmpty()) {
			trackRequest(54);
		} else {
			initDefaultCity(list_city);
		}
	}

	/**
	 * init pull list
	 */
	private void initPullList() {
		lvPull.setBackgroundColor(resources.getColor(R.color.white));
		doctorListAdapter = new HolderAdapter<>(
				new ViewHolderCreator<DoctorInfo>() {
					@Override
					public BaseViewHolder<DoctorInfo> createViewHolder() {
						return new FindDoctorAdapter();
					}
				});

		lvPull.setBackgroundColor(getResources().getColor(R.color.white));
		lvPull.setAdapter(doctorListAdapter);
		lvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
				// Pull-down asks for page 1 with code 50, which clears the list when the response
				// arrives. Pull-up asks for the next page with code 49, which appends to the list.
				pageIndex = 1;
				trackRequest(50);
			}

			@Override
			public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				trackRequest(49);
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_find_doctor;
	}

	@Override
	protected void trackRequest(int requestCode) {
		HashMap<String, String> param = new HashMap<>();
		// Codes 49 and 50 send identical parameters and differ only in how onSuccess treats the
		// existing list. Codes 52 and 54 send an empty parameter map.
		switch (requestCode) {

			case 49: // load more doctors
			case 50: // refresh doctors
				showLoading("正在加载中");
				super.trackRequest(requestCode);
				param.put("cityCode", cityCode);
				param.put("hospitalId", hospitalId);
				param.put("jobTitleId", jobTitleId);
				param.put("keyWorld", "");
				param.put("sort", sortId);
				param.put("pageIndex", String.valueOf(pageIndex));
				param.put("pageSize", String.valueOf(pageSize));
				HttpClient.getInstance().request(AppConfig.buildApiUrl("/MMUser/GetSearchDoctor"), requestCode, param, this);
				break;

			case 52: // job titles
				HttpClient.getInstance().request(AppConfig.buildApiUrl("/MMUser/GetJobTitle"), requestCode, param, this);
				break;
			case 54: // city list

				HttpClient.getInstance().request(AppConfig.buildApiUrl("/MMUser/GetCityList"), requestCode, param, this);
				break;
			default:
				break;
		}
	}

	private void initDefaultCity(ArrayList<City> list) {
		cityCode = AppConfig.getCityCode();
		// The saved code survives only if it is non-empty and matches an open city. For example, a
		// saved code whose city has IsOpen "False" becomes "", meaning all cities.
		if (StringUtils.isEmpty(cityCode) || !containsOpenCity(list)) {
			cityCode = "";
		}
		trackRequest(50);

	}

	private boolean containsOpenCity(ArrayList<City> list) {
		for (City city : list) {
			// Both sides go through nullToEmpty, so a null code and an empty code match. Any
			// IsOpen value other than "False" counts as open.
			if (StringUtils.nullToEmpty(city.Code).equals(StringUtils.nullToEmpty(cityCode))) {
				if (!city.IsOpen.equals("False")) {
					return true;
				}
			}
		}

		return false;
	}

	private void enableFilters() {
		ryFindSort.setClickable(true);
		ryFindCity.setClickable(true);
		ryFindJob.setClickable(true);
	}

	@Override
	public void onSuccess(JSONObject result, int requestCode) {
		super.onSuccess(result, requestCode);
		try {
			// "Data" carries the payload as a string. If it is empty, only the refresh indicator
			// is stopped; the lists and adapters stay unchanged and the filter buttons are not
			// re-enabled here.
			String json = result.getString("Data");
			if (StringUtils.isEmpty(json)) {
				lvPull.onRefreshComplete();
				return;
			}
			// Only codes 49 and 50 leave this switch and reach the doctor-append code below; every
			// other case returns.
			switch (requestCode) {
				case 49:
					break;
				case 50:
					enableFilters();
					// A refresh clears the old doctors so that the append below starts the list
					// from scratch.
					doctorListAdapter.getItems().clear();
					break;
				case 52:
					enableFilters();
					jobTitleListAdapter = new HolderAdapter<>(
							new ViewHolderCreator<JobTitle>() {
								@Override
								public BaseViewHolder<JobTitle> createViewHolder() {
									return new JobTitleAdapter();
								}
							});
					jobTitleListAdapter.getItems().clear();
					ArrayList<JobTitle> list_job = JobTitle.getJobTitles(json);
					// The prepended entry has id "", so choosing it sets jobTitleId back to no
					// filter.
					list_job.add(0, new JobTitle("", "全部职称"));
					// The popup is shown before its items are added; notifyDataSetChanged then
					// makes the already-attached list display them.
					showFilterPopup(52, jobTitleListAdapter);
					jobTitleListAdapter.getItems().addAll(list_job);
					jobTitleListAdapter.notifyDataSetChanged();
					return;
				case 54:
					enableFilters();
					list_city.clear();
					// list_city now points to a freshly parsed list; the clear above empties the
					// old list object.
					list_city = City.getCitys(json);
					City city = new City();
					city.Name = "全国";
					city.Id = "18";
					city.IsOpen = "True";
					city.Code = "";
					// This entry has an empty Code. In the popup, that makes it clear both the
					// city and hospital filters instead of opening a hospital list.
					list_city.add(0, city);
					// cityCode is still null only when the cache was empty at start, so this is
					// the first place a default city gets chosen and doctors get loaded.
					if (cityCode == null) {
						initDefaultCity(list_city);
					}
					// 处理缓存
					if (!dbHelper.queryAll(City.class).isEmpty()) {
						dbHelper.delete(City.class);
					}
					dbHelper.save(list_city);

					cityListAdapter.getItems().addAll(list_city);
					cityListAdapter.notifyDataSetChanged();
					showFilterPopup(54, cityListAdapter);
					highlightFilter(tvFindCity, imFindCity);
					resetFilter(tvFindJob, imFindJob);
					resetFilter(tvFindSort, imFindSort);
					return;
				default:
					return;
			}

			doctorListAdapter.getItems().addAll(
					DoctorInfo.getDoctorInfo(json));
			doctorListAdapter.notifyDataSetChanged();
			lvPull.onRefreshComplete();
			// Rows is compared with pageIndex as a total page count. With Rows 3 and pageIndex 3,
			// only pull-down stays enabled; with pageIndex 2, both directions are allowed.
			if (result.has("Rows")
					&& pageIndex >= result.getInt("Rows")) {
				lvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				lvPull.setMode(DvPullToRefreshBase.Mode.BOTH);
			}
		} catch (Exception e) {
			// Any exception, including JSON parsing errors, is logged and not rethrown.
			Logger.logErrorWithException(FindDoctorActivity.class, e);
		}

	}

	@Override
	public void onMsg(String msg, int requestCode) {
		super.onMsg(msg, requestCode);
		// Re-enables the bar so that a server message does not leave a filter button stuck
		// unclickable.
		enableFilters();
		ToastUtils.showToast(msg);
	}

	@Override
	public void onFail(Exception ex, int requestCode) {
		super.onFail(ex, requestCode);
		enableFilters();
		// Stops the pull indicator so the list can be pulled again after a failed request.
		lvPull.onRefreshComplete();
	}

	/**
	 * 显示下拉菜单
	 */
	private void showFilterPopup(final int requestCode, final HolderAdapter adapter) {
		// A fresh popup layout is inflated on each call, so no listeners or adapters carry over
		// from the previous popup.
		rootView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_category, null);
		root = (ListView) rootView.findViewById(R.id.rootcategory);
		child = (ListView) rootView.findViewById(R.id.childcategory);
		child_lay = (FrameLayout) rootView.findViewById(R.id.child_lay);
		// Touches that reach the root layout, and are not consumed by the two lists, close the
		// popup.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return true;
			}
		});
		root.setAdapter(adapter);
		// INVISIBLE keeps the hospital column's space reserved in the city popup; GONE gives the
		// single list the whole width in the other popups.
		if (requestCode == 54) {
			child_lay.setVisibility(View.INVISIBLE);
		} else {
			child_lay.setVisibility(View.GONE);

		}
		// The popup is full screen width, and its height is the screen height minus 90 dp. The
		// last argument makes it focusable.
		mPopupWindow = new PopupWindow(rootView, ScreenUtils.getDisplayMetrics(this).widthPixels,ScreenUtils.getDisplayMetrics(this).heightPixels - DisplayUtils.dpToPx(90, resources), true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.tra_glay));
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.showAsDropDown(layoutBar, 5, 1);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		root.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				child_lay.setVisibility(View.VISIBLE);
				switch (requestCode) {
					case 54: // city list
						// An empty Code marks the nationwide entry prepended in the case-54
						// handler.
						if (StringUtils.isEmpty(((City) adapter.getItems().get(position)).Code)) {
							ToastUtils.setText(tvFindCity,
									abbreviate(((City) adapter.getItems()
											.get(position)).Name));
							cityCode = "";
							hospitalId = "";
							trackRequest(50);
							mPopupWindow.dismiss();
						} else {
							// Uses the hospital adapter created when the city button was clicked;
							// it fills once the code-51 response arrives.
							child.setAdapter(hospitalListAdapter);

							loadHospitals(((City) adapter.getItems().get(
									position)).Code, 51,
									child);
						}
						break;
					case 52: // job titles
						ToastUtils.setText(
								tvFindJob,
								abbreviate(((JobTitle) adapter.getItems().get(
										position)).getJobTitleName()));
						jobTitleId = ((JobTitle) adapter
								.getItems().get(position)).getId();
						trackRequest(50);
						mPopupWindow.dismiss();
						break;

					// Sort options reuse the JobTitle type: the label is shown on the bar and the
					// id becomes the sort parameter.
					case 53: // sort options
						ToastUtils.setText(
								tvFindSort,
								abbreviate(((JobTitle) adapter.getItems().get(
										position)).getJobTitleName()));
						sortId = ((JobTitle) adapter
								.getItems().get(position)).getId();
						trackRequest(50);
						mPopupWindow.dismiss();
						break;
					default:
						break;
				}
			}

		});
		mPopupWindow.setOnDismissListener(this);
	}

	/**
	 * Only code 51 sends a request; any other code does nothing.
	 */
	private void loadHospitals(String id, final int requestCode, final ListView hosView) {
		HashMap<String, String> param = new HashMap<>();
		switch (requestCode) {
			case 51: // hospitals of a city
				param.put("cityCode", id);
				requestHospitalList(AppConfig.buildApiUrl("/MMUser/GetHospitalListByCityCode"), requestCode, hosView, param);
				break;
			default:
				break;
		}
	}

	private void requestHospitalList(String api, final int requestCode, final ListView listView,
			final HashMap<String, String> param) {
		HttpClient.getInstance().request(api, requestCode, param,
				new HttpCallback2<JSONObject>() {
					@Override
					public void onSuccess(JSONObject result, int requestCode) {
						super.onSuccess(result, requestCode);
						try {
							String json = result.getString("Data");
							switch (requestCode) {
								case 51:
									// Cleared first, so picking another city replaces the hospital
									// list instead of adding to it.
									hospitalListAdapter.getItems().clear();
									final ArrayList<Hospital> hospitals = Hospital
											.getHospitals(json);
									// The prepended entry's Id is the city code, and choosing it
									// at position 0 filters by the whole city.
									Hospital dd = new Hospital();
									dd.HospitalName = "全部医院";
									dd.Id = param.get("cityCode");
									hospitals.add(0, dd);
									hospitalListAdapter.getItems().addAll(
											hospitals);
									hospitalListAdapter.notifyDataSetChanged();
									// The listener is set again on each response and captures this
									// hospitals list. Its positions line up with the adapter's
									// items, because the adapter was filled from the same list.
									listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, final int position1, long id) {
											ToastUtils.setText(
													tvFindCity,
													abbreviate(hospitals.get(
															position1).HospitalName));
											// Position 0 keeps the city and clears the hospital;
											// any other position clears the city and filters by
											// that hospital's Id.
											if (position1 == 0) {
												hospitalId = "";
												cityCode = param
														.get("cityCode");
											} else {
												cityCode = "";
												hospitalId = hospitals.get(
														position1).Id;
											}
											// Dismissing runs onDismiss, which resets the bar
											// highlights before the new doctor request goes out.
											mPopupWindow.dismiss();
											trackRequest(50);
										}
									});
									break;
								default:
									break;
							}
						} catch (JSONException e) {
							Logger.logErrorWithException(FindDoctorActivity.class, e);
						}
					}

					@Override
					public void onMsg(String msg, int requestCode) {
						super.onMsg(msg, requestCode);
						ToastUtils.showToast(msg);
					}

					@Override
					public void onFail(Exception ex, int requestCode) {
						super.onFail(ex, requestCode);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// While any popup is open, a click on any bar button only closes it.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else
			switch (v.getId()) {
				case R.id.ry_find_city:
					// The button stays unclickable until a response callback calls enableFilters.
					ryFindCity.setClickable(false);
					trackRequest(54);
					// New city and hospital adapters are made on each open. The city popup itself
					// is shown and highlighted in the case-54 handler.
					cityListAdapter = new HolderAdapter<>(
							new ViewHolderCreator<City>() {
								@Override
								public BaseViewHolder<City> createViewHolder() {
									return new CityAdapter();
								}
							});
					hospitalListAdapter = new HolderAdapter<>(
							new ViewHolderCreator<Hospital>() {
								@Override
								public BaseViewHolder<Hospital> createViewHolder() {
									return new HospitalAdapter();
								}
							});
					break;
				case R.id.ry_find_job:
					ryFindJob.setClickable(false);
					// The job popup appears when the code-52 response arrives, but the highlight
					// is applied now.
					trackRequest(52);
					resetFilter(tvFindCity, imFindCity);
					highlightFilter(tvFindJob, imFindJob);
					resetFilter(tvFindSort, imFindSort);
					break;
				case R.id.ry_find_sort:
					ryFindSort.setClickable(false);
					// Sort options need no request, so their popup is shown at once from local
					// default data.
					sortListAdapter = new HolderAdapter<>(
							new ViewHolderCreator<JobTitle>() {
								@Override
								public BaseViewHolder<JobTitle> createViewHolder() {
									return new JobTitleAdapter();
								}
							});

					showFilterPopup(53, sortListAdapter);
					sortListAdapter.getItems().addAll(
							DefaultDataFactory.getJobTitleList());
					sortListAdapter.notifyDataSetChanged();
					resetFilter(tvFindCity, imFindCity);
					resetFilter(tvFindJob, imFindJob);
					highlightFilter(tvFindSort, imFindSort);
					break;
				default:
					break;
			}
	}

	/**
	 * Green text and an up arrow mark the filter whose popup is open.
	 */
	private void highlightFilter(TextView textview, ImageView imageview) {
		textview.setTextColor(resources.getColor(R.color.find_green));
		imageview.setImageResource(R.drawable.btn_find_up);
	}

	/**
	 * Normal text color and a down arrow mark a filter with no open popup.
	 */
	private void resetFilter(TextView textview, ImageView imageview) {
		textview.setTextColor(resources.getColor(R.color.blank_Text));
		imageview.setImageResource(R.drawable.btn_find_down);
	}

	/**
	 * A label of five or more characters keeps its first three plus "...". For example, "Hospital"
	 * (8 characters) becomes "Hos...", while a four-character label is returned unchanged.
	 */
	private String abbreviate(String source) {
		if (source.length() >= 5) {
			source = source.substring(0, 3) + "...";
		}
		return source;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open popup first, and leaves the screen only when no popup is showing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDismiss() {
		resetFilter(tvFindCity, imFindCity);
		resetFilter(tvFindJob, imFindJob);
		resetFilter(tvFindSort, imFindSort);
	}
}
