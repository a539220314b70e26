/*
 * Shows a paged pull-to-refresh list of comments, needing an "id" extra, and toasts and finishes
 * when that extra is absent. Request code 20 loads page 1 and replaces the list, and code 21 loads
 * the next page and appends; both share pageIndex and pageSize. ViewHolder draws each row with a
 * coloured mention span and opens PostingActivity for replies, except to the current user.
 */
package com.share.ibaby.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.share.ibaby.R;
import com.share.ibaby.entity.Comment;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.PostingActivity;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@InjectView(R.id.lv_pull)
	DvListView mLvPull;
	/**
	 * Pages start at 1: pull-down resets to 1, pull-up increments before requesting, and a failed
	 * page-21 load rolls the count back.
	 */
	private int pageIndex = 1;
	private int pageSize = 15;
	private String moodId;
	private HolderAdapter<Comment> adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		setTitleIfNotEmpty("回复");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});
		// The list is set up before the id check, so the adapter and listeners are attached even
		// when the activity then finishes.
		initCommentList();
		moodId = getIntent().getStringExtra("id");
		
		if (StringUtils.isEmpty(moodId)) {
			ToastUtils.showToast("初始化失败，请重试！");
			finish();
		}
		else 
			trackRequest(20);
	}
	
	
	public class ViewHolder extends BaseViewHolder<Comment>{

		@InjectView(R.id.im_head)DvRoundedImageView mImHead;
		@InjectView(R.id.tv_name)TextView mTvName;
		@InjectView(R.id.tv_time)TextView mTvTime;
		@InjectView(R.id.tv_replay)TextView mTvReplay;
		@InjectView(R.id.ig_reply)ImageView mIgReply;
		@InjectView(R.id.tv_centox)TextView mTvCentox;
		@InjectView(R.id.lin)LinearLayout mLin;
		/**
		 * One builder is reused for every bind of this holder; resetViews clears it first so text
		 * from an earlier row does not pile up.
		 */
		SpannableStringBuilder replyBuilder;
		@Override
		public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
			View view = layoutInflater.inflate(R.layout.view_comment_item, viewGroup, false);
			ButterKnife.inject(this, view);
			replyBuilder = new SpannableStringBuilder();
			return view;
		}

		@Override
		public void bindData(int position, final Comment item) {
			resetViews();
			 //头像
			ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/" + item.HeadPic, mImHead);
			replyBuilder.append("回复");
			// For ParentComentUserName "Lin" the label is "@ Lin", and the span below covers all
			// five characters.
			final String str = "@ " + item.ParentComentUserName;
			SpannableString strAt = new SpannableString(str);
			// The span only sets the look: title_bar colour with no underline. Its onClick does
			// nothing.
			strAt.setSpan(new ClickableSpan() {
				   
				 @Override
				 public void updateDrawState(TextPaint ds) {
				     super.updateDrawState(ds);
				     ds.setColor(resources.getColor(R.color.title_bar));
				     ds.setUnderlineText(false);
				 }
				  
				    @Override
				    public void onClick(View widget) {
				      
				    }
				  }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			replyBuilder.append(strAt).append(":").append(item.CommentInfo);
			mTvReplay.setText(replyBuilder);
			// LinkMovementMethod is what lets a ClickableSpan in a TextView receive touches.
			mTvReplay.setMovementMethod(LinkMovementMethod. getInstance());
			//时间
			ToastUtils.setText(mTvTime, DateUtils2.formatTime(StringUtils.nullToEmpty(item.AddTime), CommentActivity.this));
			//检查内部评论
			if (item.RMoodComent != null) {
				mTvCentox.setVisibility(View.VISIBLE);
				Comment innerComent = item.RMoodComent;
	            ToastUtils.setText(mTvName, StringUtils.nullToEmpty(innerComent.ParentComentUserName));//昵称
	            replyBuilder.clear();
	            replyBuilder.clear();
				SpannableString strdetail = new SpannableString(str);
				strdetail.setSpan(new ClickableSpan() {
					  
					 @Override
				     public void updateDrawState(TextPaint ds) {
				         super.updateDrawState(ds);
				         ds.setColor(resources.getColor(R.color.title_bar));
				         ds.setUnderlineText(false);
				     }
					   
				     @Override
				     public void onClick(View widget) {
				       
				     }
				   }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				 replyBuilder
				 .append(strdetail)
				 .append(":").append(innerComent.CommentInfo);//内容
				 mTvCentox.setText(replyBuilder);
				 mTvCentox.setMovementMethod(LinkMovementMethod. getInstance());
			}
			/**
			 * 回复
			 */
			mIgReply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//不允许回复自己
					if (item.UserId.equals(MyApplication.getInstance().getUserReg().Id)) {
						ToastUtils.showToast("不能回复自己！");
					}
					else {
						Intent intent = new Intent(CommentActivity.this, PostingActivity.class);
						// The extras carry item fields under these keys as written: UserName
						// twice, UserId under "title" and MoodId under "message".
						intent.putExtra("CompId", item.Id);
						intent.putExtra("jump_image", item.UserName);
						intent.putExtra("name", item.UserName);
						intent.putExtra("title", item.UserId);
						intent.putExtra("message", item.MoodId);
						intent.putExtra("chatType", 771);
						startActivity(intent);
					}
				}
			});
		}
		
		/**
		 * Hiding mTvCentox here keeps a row with no nested comment from showing the one bound to
		 * it before.
		 */
		private void resetViews() {
			replyBuilder.clear();
			mTvName.setText("");
			mTvTime.setText("");
			mTvReplay.setText("");
			mTvCentox.setText("");
			mTvCentox.setVisibility(View.GONE);
		}
	}
	
	private void initCommentList() {
		mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
				pageIndex = 1;
				trackRequest(20);
			}

			@Override
			public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
				// Incremented before the request, so on page 2 a pull-up asks for page 3.
				pageIndex++;
				trackRequest(21);
			}
		});
		adapter = new HolderAdapter<Comment>(new ViewHolderCreator<Comment>() {
			@Override
			public BaseViewHolder<Comment> createViewHolder() {
				return new ViewHolder();
			}
		});
		mLvPull.setAdapter(adapter);
		mLvPull.setOnItemClickListener(this);
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.view_pull_list;
	}
	
	@Override
	protected void trackRequest(int flag) {
		super.trackRequest(flag);
		
		switch (flag) {
		case 20:
		case 21:
			// Codes 20 and 21 send the same query and differ only in the request code that
			// onSuccess receives. All values are sent as strings.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("UserId", MyApplication.getInstance().getUserReg().Id);
			params.put("pageIndex", pageIndex + "");
			params.put("pageSize", pageSize + "");
			Logger.logInfoMessage(params.toString());
			HttpClient.getInstance().get("http://api.service.example//MMUser/GetMoodCommentByMoodId",
					flag, params, this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(JSONObject response, int requestCode) {
		super.onSuccess(response, requestCode);
		try {
			// Empty Data only ends the refresh animation and leaves the list unchanged. For code
			// 20 the old rows are cleared first, so a refresh replaces the list rather than adding
			// to it.
			if (!StringUtils.isEmpty(response.getString("Data"))) {
				if (requestCode == 20) {
					adapter.getDataList().clear();
				}
				appendComments(Comment.getComments(response.getString("Data")));
			} else {
				mLvPull.onRefreshComplete();
			}
		} catch (JSONException e) {
			Logger.logErrorWithException(CommentActivity.class, e);
		}
	}
	
	/**
	 * Adds the parsed rows to the end, redraws the list and ends the refresh animation.
	 */
	private void appendComments(ArrayList<Comment> list) {
		adapter.getDataList().addAll(list);
		adapter.notifyDataSetChanged();
		mLvPull.onRefreshComplete();
	}

	@Override
	public void onMsg(String msg, int requestCode) {
		super.onMsg(msg, requestCode);
	}

	@Override
	public void onFail(Exception e, int requestCode) {
		super.onFail(e, requestCode);
		// Rolls back the page a failed pull-up asked for: pageIndex 3 becomes 2, so the next
		// pull-up asks for 3 again. The guard keeps it at 1 or more.
		if (requestCode == 21 && pageIndex > 1) {
			pageIndex--;
		}
		mLvPull.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
