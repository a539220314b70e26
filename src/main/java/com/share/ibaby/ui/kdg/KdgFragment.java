/*
 * Shows knowledge categories in a grid whose header is an auto-scrolling advertisement banner.
 * initData builds the grid and starts request 4113. onSuccess replaces the stored KdgCategory rows
 * with the response's Data and rebuilds the banner when Advertisement is present. hideOtherText
 * then refills the grid from the database, and the failure callbacks call it too, so stored
 * categories still appear. The fragment is its own Runnable: scheduleAutoScroll posts it every
 * 3000 ms, run sends currentPage to pageHandler, and pageHandler moves the pager; onDestroyView
 * stops both handlers.
 */
package com.share.ibaby.ui.kdg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.DisplayUtils;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.BaseViewHolder;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.ibaby.R;
import com.share.ibaby.adapter.AdvAdapter;
import com.share.ibaby.entity.AdvEntity;
import com.share.ibaby.entity.KdgCategory;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class KdgFragment extends
		BaseFragment implements Runnable {

	private AdvAdapter advAdapter = null;
	private ArrayList<AdvEntity> advList = new ArrayList<AdvEntity>();
	private ArrayList<View> pageViews = new ArrayList<View>();
	private Handler autoScrollHandler = null;
	/**
	 * Index of the banner page the next auto-scroll tick will show. scheduleAutoScroll advances
	 * it, and PageChangeListener overwrites it with the selected page.
	 */
	private AtomicInteger currentPage = new AtomicInteger(0);
	private ViewGroup indicatorContainer;
	/**
	 * One dot per banner page, rebuilt by showAdvertisements before the pager adapter exists, so
	 * PageChangeListener always finds it sized to the current pages.
	 */
	private ImageView[] indicatorViews = null;
	private ViewPager advPager;

	private View headerView;
	private HolderAdapter<KdgCategory> categoryAdapter;
	/**
	 * Bound by ButterKnife.inject in onCreateView and released by ButterKnife.reset in
	 * onDestroyView.
	 */
	@InjectView(R.id.gv_pull) GridViewWithHeaderAndFooter mGvPull;

	@Override
	protected void initData(final Bundle savedInstanceState) {
		this.setTitleIfNotEmpty("知识库");
		this.setSlideBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainPagerActivity) getActivity()).slideMenu.showMenu(0);
			}
		});
		this
				.setRightIcon(R.drawable.icon_search,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										SearchKdgActivity.class));
							}
						});

		// Each grid cell is a CategoryItem holder, which owns its icon and name views.
		categoryAdapter = new HolderAdapter<KdgCategory>(new ViewHolderCreator<KdgCategory>(){
			@Override
			public BaseViewHolder<KdgCategory> createViewHolder() {
				return new CategoryItem();
			}
		});
		/* 网格头部广告 view */
		headerView = View.inflate(getActivity(), R.layout.simple_lines, null);
		advPager = (ViewPager) headerView.findViewById(R.id.pager1);
		indicatorContainer = (ViewGroup) headerView.findViewById(R.id.indicator1);
		// The header is added before setAdapter, so the banner sits above the category cells.
		mGvPull.addHeaderView(headerView);
		mGvPull.setAdapter(categoryAdapter);
		mGvPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
									final int position, long arg3) {
				Intent intent = null;
				// The category's Type string picks the screen: "1", "2", "3" and "5" each map to
				// an activity. Any other value leaves intent null, so the tap does nothing.
				if ("1".equals(categoryAdapter.getDataList().get(position).Type)) {
					intent = new Intent(getActivity(), FoodCatActivity.class);
				} else if ("2".equals(categoryAdapter.getDataList().get(position).Type)) {
					intent = new Intent(getActivity(), KdgTypeTwoActivity.class);
				} else if ("3".equals(categoryAdapter.getDataList().get(position).Type)) {
					intent = new Intent(getActivity(),
							KdgTypeThreeActivity.class);
				} else if ("5".equals(categoryAdapter.getDataList().get(position).Type)) {
					intent = new Intent(getActivity(), KdgTypeFiveActivity.class);
				}

				if (intent != null) {
					// The target screen receives the category Id as "id" and its display name as
					// "message".
					intent.putExtra("id", categoryAdapter.getDataList().get(position).Id);
					intent.putExtra("message",
							categoryAdapter.getDataList().get(position).CategoryName);
					getActivity().startActivity(intent);
				}
			}
		});
		// Starts the first load; the response returns through onSuccess or one of the onFail
		// overloads with the same code.
		trackRequest(4113);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.view_pull_grid;
	}

	@Override
	protected void trackRequest(int requestCode) {
		super.trackRequest(requestCode);
		switch (requestCode) {
		case 4113:
			// parentId "0" asks for the top-level category list; requestCode is passed along so
			// the callbacks can tell this response apart.
			showLoadingDialog("正在加载中...");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("parentId", "0");
			HttpRequest.request("http://api.babycare.example//MMUser/GetKnowledgeTypeList", requestCode, params,this);
			break;
		}
	}

	@Override
	public void onSuccess(JSONObject response, int requestCode) {
		super.onSuccess(response, requestCode);
		switch (requestCode) {
		case 4113:
			try {
				// Nothing changes when Data is empty, and the grid is not refreshed in that case.
				// Otherwise the old rows are deleted before saving, so the table holds only the
				// latest list.
				if (!StringUtils.isEmpty(response.getString("Data"))) {
					if (MediaFileUtils.isNotEmpty(DbHelper.getInstance(getActivity())
							.queryAll(KdgCategory.class))) {
						DbHelper.getInstance(getActivity()).deleteAll(
								KdgCategory.class);
					}
					DbHelper.getInstance(getActivity()).save(KdgCategory.getCateInfo(response.getString("Data")));
					// The banner is rebuilt only when Advertisement is non-empty; otherwise any
					// banner already shown stays as it was.
					if (!StringUtils.isEmpty(response.getString("Advertisement"))) {
						advList = AdvEntity
								.getAdvList(response.getString("Advertisement"));
						showAdvertisements();
					}
					// Runs after the save so the grid reads the rows just written. Any exception
					// in this block is logged and the grid is left unchanged.
					hideOtherText();
				}
			} catch (Exception e) {
				Logger.logErrorWithException(KdgFragment.class,e);
			}
			break;
		}
	}

	@Override
	public void onMsg(String msg, JSONObject response, int requestCode) {
		super.onMsg(msg, response, requestCode);
		Logger.logInfoMessage(response.toString());
	}

	@Override
	public void onFail(Exception info, JSONObject response, int requestCode) {
		super.onFail(info, response, requestCode);
		Logger.logInfoMessage(response.toString());
		// On failure the grid falls back to whatever categories an earlier load stored.
		hideOtherText();
	}

	@Override
	public void onFail(Exception error, int requestCode) {
		super.onFail(error, requestCode);
		hideOtherText();
	}

	/**
	 * Reloads every stored KdgCategory row into the adapter. An empty result keeps the adapter's
	 * current items, but notifyDataSetChanged still redraws them.
	 */
	public void hideOtherText() {
		try {
			QueryBuilder builder = new QueryBuilder(KdgCategory.class).columns();
			ArrayList<KdgCategory> list = DbHelper.getInstance(getActivity()).query(builder);
			if (list != null && list.size() > 0) {
				categoryAdapter.getDataList().clear();
				categoryAdapter.getDataList().addAll(list);
				list.clear();
			}
			categoryAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}

		@SuppressWarnings("unused")
		public void onPageSelected(int position) {
			currentPage.getAndSet(position);
			// Marks the selected page's dot as focused and every other dot as blurred.
			for (int i = 0; i < indicatorViews.length; i++) {
				indicatorViews[position]
						.setImageResource(R.drawable.banner_dian_focus);
				if (position != i) {
					indicatorViews[i]
							.setImageResource(R.drawable.banner_dian_blur);
				}
			}
			if (position == 0) {
			} else if (position == pageViews.size() - 1) {
			} else {
			}
		}
	}

	private void showAdvertisements() {

		// A null or empty ad list becomes one placeholder with ObjectType 0. The banner then still
		// has one page, and tapping it does nothing, because onAdvClick ignores type 0.
		if (advList == null) {
			advList = new ArrayList<AdvEntity>();
		}
		int advSize = advList.size();
		if (advSize == 0) {
			AdvEntity entity = new AdvEntity();
			entity.ObjectType = 0;
			advList.add(entity);
			advSize = 1;

		}
		// pageViews is cleared and refilled in place rather than replaced, so it stays the same
		// list object that initAdvPager handed to AdvAdapter on the first call.
		pageViews.clear();
		// Every banner page is full width and 160 dp tall, converted to pixels with the fragment's
		// resources.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(160, resources));
		for (int i = 0; i < advSize; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderHelper.displayImageWithFallback("http://api.babycare.example//UploadFile/Mobbig/"
					+ advList.get(i).Pic, imageView,
                    R.drawable.default_img_bkg);
			pageViews.add(imageView);
		}

		// Sized from pageViews, which now holds exactly advSize pages, so dot i and page i share
		// an index.
		indicatorViews = new ImageView[pageViews.size()];
		indicatorContainer.removeAllViews();
		for (int i = 0; i < advSize; i++) {
			ImageView advImageView = new ImageView(getActivity());
			// Dots are 15 by 15 pixels; only the first starts focused, matching the pager's
			// initial page.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
			advImageView.setLayoutParams(lp);
			indicatorViews[i] = advImageView;
			if (i == 0) {
				indicatorViews[i]
						.setImageResource(R.drawable.banner_dian_focus);
			} else {
				indicatorViews[i].setImageResource(R.drawable.banner_dian_blur);
			}
			indicatorContainer.addView(indicatorViews[i]);
		}
		// The adapter and listeners are created once. Later loads only notify the adapter of the
		// refilled list.
		if (advAdapter == null) {
			initAdvPager();
		} else {
			advAdapter.notifyDataSetChanged();
		}
		// Creating the handler only once keeps repeated loads from starting a second auto-scroll
		// chain. onDestroyView nulls it, so a new view can start one again.
		if (autoScrollHandler == null) {
			autoScrollHandler = new Handler();
			scheduleAutoScroll();
		}
	}

	private void initAdvPager() {
		advAdapter = new AdvAdapter(pageViews);
		advPager.setAdapter(advAdapter);
		advPager.setOnPageChangeListener(new PageChangeListener());
		// This listener returns true for every event, so the pager's own onTouchEvent never runs.
		// Paging happens only through pageHandler.
		advPager.setOnTouchListener(new View.OnTouchListener() {
			float startX = 0;
			float touchSlop = 5;
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Remembers where the finger went down and asks parents not to steal the
					// gesture while it starts.
					startX = event.getX();
					advPager.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					advPager.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					float stopX = event.getX();
					float offset = startX - stopX;
					int index = advPager.getCurrentItem();
					int advSize = advAdapter.getCount();
					// A horizontal travel under 5 pixels either way counts as a tap on the current
					// page.
					if (offset < touchSlop && offset > -touchSlop) {
						// 视为点击
						advPager.requestDisallowInterceptTouchEvent(false);
						onAdvClick(index);
					} else if (offset < 0) {
						if (index > 0) {
							index--;
						} else {
							advPager.requestDisallowInterceptTouchEvent(false);
							index = advSize - 1;
						}
						pageHandler.sendEmptyMessage(index);
					} else if (offset > 0) {
						advPager.requestDisallowInterceptTouchEvent(false);
						if (index < advSize - 1) {
							index++;
						} else {
							index = 0;
							advPager.requestDisallowInterceptTouchEvent(false);
						}
						pageHandler.sendEmptyMessage(index);
					} else {
						advPager.requestDisallowInterceptTouchEvent(true);
					}
					break;
				default:
					break;
				}

				return true;
			}
		});
	}

	/**
	 * Posts the next tick, then advances currentPage past the last page back to 0. With 3 pages it
	 * goes 0 to 1, then 1 to 2, then 2 to 3, and 3 is reset to 0.
	 */
	private void scheduleAutoScroll() {
		autoScrollHandler.postDelayed(this, 3000);
		currentPage.incrementAndGet();
		if (currentPage.get() > pageViews.size() - 1) {
			currentPage.getAndSet(0);
		}
	}

	/**
	 * msg.what carries the target page index. advPager is checked because messages can arrive
	 * after the header view is gone.
	 */
	private final Handler pageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg != null && advPager != null)
				advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the main thread every 3000 ms; rescheduling at the end is what keeps the loop alive.
	 */
	public void run() {
		pageHandler.sendEmptyMessage(currentPage.get());
		scheduleAutoScroll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancels the pending tick and drops the handler before the view is torn down. pageHandler
		// is then emptied so no setCurrentItem reaches a destroyed pager.
		if (autoScrollHandler != null) {
			autoScrollHandler.removeCallbacks(this);
			autoScrollHandler = null;
		}
		pageHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	/**
	 * index is the pager's current item, which is valid for advList because it has one entry per
	 * page. ObjectType picks the action, and each action is skipped when the Url or ObjectId it
	 * needs is empty.
	 */
	protected void onAdvClick(int index) {
		switch (advList.get(index).ObjectType) {
		case 0:
			break;
		case 1:
			if (!StringUtils.isEmpty(advList.get(index).Url)) {
				Intent intent1 = new Intent(getActivity(), WebActivity.class);
				intent1.putExtra("net_address", advList.get(index).Url);
				startActivity(intent1);
			}
			break;
		// Type 1 opens Url as given, while type 2 treats Url as a path under the API host.
		case 2:
			if (!StringUtils.isEmpty(advList.get(index).Url)) {
				Intent intent2 = new Intent(getActivity(), WebActivity.class);
				intent2.putExtra(
						"net_address",
						"http://api.babycare.example/" + advList.get(index).Url
								+ "");
				startActivity(intent2);
			}
			break;
		case 3:
			if (!StringUtils.isEmpty(advList.get(index).ObjectId)) {
				startActivity(new Intent(getActivity(), DoctorInfoActivity.class)
						.putExtra("id", advList.get(index).ObjectId));
			}
			break;
		case 4:
			if (!StringUtils.isEmpty(advList.get(index).ObjectId)) {
				Intent intent4 = new Intent(getActivity(),
						WeiBoInfoActivity.class);
				intent4.putExtra("id", advList.get(index).ObjectId);
				startActivity(intent4);
			}
			break;
		// Type 5 opens the knowledge article path for ObjectId, with the user id parameter
		// appended, in chat mode.
		case 5:
			if (!StringUtils.isEmpty(advList.get(index).ObjectId)) {
				Intent intent5 = new Intent(getActivity(), WebActivity.class);
				intent5.putExtra("chatType", true);
				intent5.putExtra("net_address", "/News/KnowledgeInfo/"
						+ advList.get(index).ObjectId
						.concat(MyApplication.getInstance().getUserIdParam()));
				getActivity().startActivity(intent5);
			}
			break;
		default:
			break;
		}
	}

	private class CategoryItem extends BaseViewHolder<KdgCategory> {
		private ImageView iconView;
		private TextView nameView;

		/**
		 * Finds the icon and name views once per inflated cell so bindData can reuse them.
		 */
		@Override
		public View createView(LayoutInflater inflater, final ViewGroup container) {
			View view = inflater.inflate(R.layout.adapter_knowledge_item, container, false);
			iconView = (ImageView) view.findViewById(R.id.iv_knowledge_img);
			nameView = (TextView) view.findViewById(R.id.tv_text_name);
			return view;
		}

		@Override
		public void bindData(final int position, final KdgCategory data) {
			// The icon is requested only when IconPic is non-empty; the name is set in every case.
			if (!StringUtils.isEmpty(data.IconPic)) {
				ImageLoaderHelper.displayImageWithFallback(
                        "http://api.babycare.example//UploadFile/Mobbig/" + data.IconPic,
                        iconView, R.drawable.default_img_circle);
			}
			nameView.setText(data.CategoryName);
		}
	}


}
