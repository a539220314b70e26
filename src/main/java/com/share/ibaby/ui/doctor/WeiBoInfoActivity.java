/*
 * Shows one doctor-posted topic with a paged list of comments below it, and lets a logged-in user
 * like the topic or reply to it or to a single comment. onCreate reads the topic id and builds the
 * list with a header view. It then fires request 23 for the topic detail and request 24 for the
 * first comment page. onSuccess branches on the request id: 23 fills the header, 24 replaces the
 * comments, 25 appends a page, and 33/34 (a posted comment) clear the input and reload page one.
 * Clicks store the reply target in actionType and the reply* fields, which sendComment then reads.
 * dynamicChanged decides whether a BusDynamic event is posted when the page is left.
 */
package com.share.ibaby.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorPost;
import com.share.ibaby.entity.FeedInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.SupportDialog;
import com.share.ibaby.modle.eventbus.BusDynamic;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微话题详情页面
 */
public class WeiBoInfoActivity extends BaseActivity implements View.OnClickListener, ViewHolderCreator<FeedInfo> {

    private TextView publisherView;//发布者
    private TextView titleView;//话题标题
    private TextView contentView;//话题内容
    private LinearLayout topImageLayout;//图片布局1
    private LinearLayout bottomImageLayout;//图片布局2

    private CheckedTextView supportView;//点赞
    private TextView replyCountView;//评论数
    private LinearLayout supperLayout;//点赞布局

    /**
     * Topic id taken from the intent extra "id". It is sent as "id" for the detail request and as
     * "moodId" for the comment requests.
     */
    private String moodId;
    /**
     * Stays null until request 23 succeeds. The send and like handlers check it before using
     * post.Id.
     */
    private DoctorPost post;
    /**
     * One-based comment page number. Pull-up increments it, a failed request 25 decrements it
     * back, and a pull-down or a posted comment resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @InjectView(R.id.fy_supper)
    FrameLayout fySupper;//点赞布局
    @InjectView(R.id.fy_chat)
    FrameLayout fyChat;//评论布局
    @InjectView(R.id.im_btn_send)
    Button imBtnSend;//发送按钮
    @InjectView(R.id.ly_reply)
    RelativeLayout lyReply;
    @InjectView(R.id.im_content_ed)
    EmojiconEditText imContentEd;
    @InjectView(R.id.cb_supper)
    CheckBox cbDynaSupper;
    @InjectView(R.id.lv_pull)
    DvListView lvPull;

    private HolderAdapter<FeedInfo> adapter;
    /**
     * Comment mode, also used as the request id of the send: 33 replies to the topic and is set by
     * the chat button, 34 replies to a comment and is set by a row's reply button.
     */
    private int actionType;
    /**
     * This field and the next three are copied from a comment row when its reply button is tapped.
     * They are sent only when actionType is 34.
     */
    private String replyId;//回复的评论的Id
    private String replyUserName;//被回复人
    private  String replyUserId;//被回复人ID
    private int replyUserType;
    /**
     * Thumbnail sizes computed in initImageParams from the screen width. They are applied by
     * bindPost.
     */
    LinearLayout.LayoutParams imageParams, singleImageParams;
    DisplayMetrics displayMetrics;

    /**
     * 标识话题是否更改
     */
    private boolean dynamicChanged;
    /**
     * Layout that the base activity inflates before onCreate runs ButterKnife.inject.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_weiboinfo;
    }

    /**
     * A blank id shows a toast and finishes. Listeners and requests are set up only when an id is
     * present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("话题详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();//点击返回按钮，退出
            }
        });
        moodId = getIntent().getStringExtra("id");
        if (StringUtils.isBlank(moodId)) {
            ToastUtils.showToast("初始化失败，请重试！");
            this.finish();
        } else {
            initCommentList();
            showLoading("正在加载中...");
            trackRequest(23);
            trackRequest(24);
            fySupper.setOnClickListener(this);
            imBtnSend.setOnClickListener(this);
            fyChat.setOnClickListener(this);
        }
    }

    /**
     * The header is inflated without a parent and its widgets are bound before the adapter is set,
     * so bindPost can use them later. PULL_FROM_END means only pull-up loads more. The pull-down
     * handler would restart at page 1 with id 24, which clears the list instead of appending.
     */
    private void initCommentList() {
        adapter = new HolderAdapter<>(this);
        View view = getLayoutInflater().inflate(R.layout.adapter_dynamic_top_item, null);
        bindHeaderViews(view);
        lvPull.setAdapter(adapter);
        ((ListView) lvPull.getRefreshableView()).addHeaderView(view);
        lvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
        lvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                pageSize = 10;
                trackRequest(24);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                pageSize = 10;
                trackRequest(25);
            }
        });

    }

    /**
     * The first back press only closes an open reply box. The next one posts the change event if
     * needed and then leaves.
     */
    @Override
    public void onBackPressed() {

        if (lyReply.getVisibility() != View.GONE) {
            lyReply.setVisibility(View.GONE);
        } else {
            notifyDynamicChanged();
            super.onBackPressed();
        }
    }

    /**
     * 更改数据后，退出页面返回更改数据的结果
     */
    private void notifyDynamicChanged() {
        if (dynamicChanged) {
            BusProvider.getInstance().post(new BusDynamic());
        }
    }

    /**
     * Requests 24 and 25 send the same endpoint and parameters. Only the request id differs, and
     * onSuccess uses it to decide whether to clear the list before adding.
     */
    @Override
    protected void trackRequest(int requestId) {
        RequestParams rp = new RequestParams();
        switch (requestId) {
            //获取话题详情
            case 23:
                rp.put("id", moodId);
                // Guests send an empty userId with the detail request.
                if (MyApplication.getInstance().isLoggedIn()) {
                    rp.put("userId", MyApplication.getInstance().getUserReg().Id);
                } else {
                    rp.put("userId", "");
                }
                HttpRequest.request(AppConfig.buildApiUrl("/MMUser/GetDoctorMoodById"), rp, requestId, this);
                break;
            // 获取评论数据
            case 24:
            case 25:
                rp.put("moodId", moodId);
                rp.put("pageIndex", pageIndex);
                rp.put("pageSize", pageSize);
                HttpRequest.request(AppConfig.buildApiUrl("/MMUser/DoctorMoodComentListById"), rp, requestId, this);
                break;
        }
    }

    /**
     * Every branch finishes with onRefreshComplete, even after a JSONException, so the pull
     * indicator always stops.
     */
    @Override
    public void onSuccess(JSONObject response, int requestId) {
        super.onSuccess(response, requestId);
        try {
            switch (requestId) {

                case 23:
                    //绑定微话题详情数据
                    bindPost(DoctorPost.getPost(response.getString("Data")));
                    break;
                // Falls through on purpose into case 25 after clearing, so a refresh replaces the
                // list while a load-more appends to it.
                case 24:
                    //清除所有评论信息
                    adapter.getItems().clear();
                case 25:
                    // 获取评论信息
                    adapter.getItems().addAll(FeedInfo.getFeeds(response.getString("Data")));
                    adapter.notifyDataSetChanged();
                    break;
                // 33 and 34 are the ids sendComment uses. A posted comment adds one to the shown
                // count and reloads from page 1, ending with pageIndex at 1.
                case 33:
                case 34:
                    imContentEd.getText().clear();
                    pageIndex = pageIndex * 10;
                    pageIndex = 1;
                    updateReplyCount(1);
                    trackRequest(24);
                    break;
            }
        } catch (JSONException e) {
            Logger.logErrorWithException(WeiBoInfoActivity.class, e);
        }
        lvPull.onRefreshComplete();//刷新完成
    }

    /**
     * Server-side messages for any request are shown as a toast.
     */
    @Override
    public void onMsg(String msg, int requestId) {
        super.onMsg(msg, requestId);
        ToastUtils.showToast(msg);
    }

    /**
     * 更新评论数
     */
    private void updateReplyCount(int count) {
        if (TextUtils.isEmpty(replyCountView.getText().toString())) {
            ToastUtils.setText(replyCountView, ("评论" + count));
        } else {
            String num = replyCountView.getText().toString().substring(2, replyCountView.getText().toString().length());
            num = "评论" + String.valueOf(Integer.parseInt(num) + count);
            ToastUtils.setText(replyCountView, num);
        }

    }

    /**
     * Undoing the increment from pull-up makes the next pull-up ask for the same page again.
     */
    @Override
    public void onFail(Exception error, int requestId) {
        super.onFail(error, requestId);
        if (requestId == 25) {
            pageIndex--;
        }
        lvPull.onRefreshComplete();
    }


    /**
     * 话题详情数据
     */
    private void bindPost(DoctorPost post) {
        this.post = post;
        publisherView.setSingleLine();
        titleView.setSingleLine();
        ToastUtils.setText(publisherView, "发布者：" + post.RealName + " " + DateUtils2.formatTime(StringUtils.normalize(post.AddTime), this));
        ToastUtils.setText(titleView, "主题：" + post.Title);


        if (!TextUtils.isEmpty(post.Content)) {
            contentView.setVisibility(View.VISIBLE);
            ToastUtils.setText(contentView, post.Content);
        }


        ToastUtils.setText(replyCountView, "评论" + post.CommentNum);
        supportView.setText(post.SupportNum + "");
        // Both the header's like view and the page's checkbox reflect the same IsSupport flag.
        supportView.setChecked(post.IsSupport);
        cbDynaSupper.setChecked(post.IsSupport);//页面中的点赞复选框
        //添加动态图片
        topImageLayout.removeAllViews();
        bottomImageLayout.removeAllViews();
        if (!TextUtils.isEmpty(post.PicList)) {
            ArrayList<String> PicList = ToastUtils.splitIds(post.PicList);

            if (!PicList.isEmpty()) {
                // A single picture uses the wide 16:9 params. Otherwise, index range 0 to 3 goes
                // to the top row, and range 3 to 6 goes to the bottom row only when there are more
                // than three pictures. For five pictures, the top row gets indices 0 to 2 and the
                // bottom row receives the call for 3 to 6.
                if (PicList.size() == 1) {
                    //只有一张，单独展示
                    ToastUtils.addImagesToLayout(this, topImageLayout, null, 1, singleImageParams, PicList);
                } else {
                    //显示所有图片
                    //布局中最多显示6张
                    ToastUtils.addImages(this, PicList, 0, 3, imageParams, topImageLayout);
                    if (PicList.size() > 3) {
                        ToastUtils.addImages(this, PicList, 3, 6, imageParams, bottomImageLayout);
                    }
                }
            }
            supportView.setOnClickListener(this);
        }
    }

    /**
     * Looks up the header widgets and stores them in fields. Content and image rows start hidden
     * until the detail arrives. This must run before bindPost, which writes to these views.
     */
    private void bindHeaderViews(View view) {
        publisherView = (TextView) view.findViewById(R.id.tv_dotName);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_feed_info);
        topImageLayout = (LinearLayout) view.findViewById(R.id.ly_image_top);
        bottomImageLayout = (LinearLayout) view.findViewById(R.id.ly_image_bottom);

        supportView = (CheckedTextView) view.findViewById(R.id.cb_supper);
        replyCountView = (TextView) view.findViewById(R.id.tv_reply_number);
        supperLayout = (LinearLayout) view.findViewById(R.id.ry_supper);

        topImageLayout.removeAllViews();
        bottomImageLayout.removeAllViews();
        topImageLayout.setVisibility(View.GONE);
        supperLayout.setVisibility(View.VISIBLE);
        bottomImageLayout.setVisibility(View.GONE);//视图下载完成后再显示
        contentView.setVisibility(View.GONE);//视图下载完成后再显示
        supportView.setOnClickListener(this);
        initImageParams();
    }

    /**
     * Thumbnails: the screen width minus 40dp is split three ways, with 5dp margins. On a 1080px
     * screen at density 3, that gives 960/3 = 320px squares. Single image: the width minus 20dp is
     * 1020px, and its height is (1020/16)*9 = 63*9 = 567 with integer division.
     */
    private void initImageParams() {
        displayMetrics = ScreenUtils.getDisplayMetrics(this);
        int imgWidth = displayMetrics.widthPixels - DisplayUtils.dpToPx(40, getResources());
        imageParams = new LinearLayout.LayoutParams(imgWidth / 3, imgWidth / 3);
        int margin = DisplayUtils.dpToPx(5, getResources());
        imageParams.setMargins(margin, margin, margin, margin);
        imgWidth = displayMetrics.widthPixels - DisplayUtils.dpToPx(20, getResources());
        singleImageParams = new LinearLayout.LayoutParams(imgWidth, (imgWidth / 16) * 9);
    }

    /**
     * Handles send, like and open-reply clicks for the bottom bar and the header.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发送评论
            case R.id.im_btn_send:
                if (post == null) {
                    break;
                }
                //更改数据标志定为true
                dynamicChanged = true;
                sendComment(actionType, post.Id, MyApplication.getInstance().getUserReg().Id, replyId, replyUserName, replyUserId);
                if (lyReply.getVisibility() != View.GONE) {
                    lyReply.setVisibility(View.GONE);
                }
                break;
            // Both the bottom like frame and the header like view share this path. Guests are sent
            // through ToastUtils.openActivity, a second like is refused with a toast, and
            // otherwise a SupportDialog handles the like.
            case R.id.fy_supper:
            case R.id.cb_supper:
                if (!MyApplication.getInstance().isLoggedIn()) {
                    ToastUtils.openActivity(null, this);
                } else if (post == null) {
                    return;
                } else if (post.IsSupport) {
                    ToastUtils.showToast("亲，赞一次就可以了。");
                } else {
                    //更改数据标志定为true
                    dynamicChanged = true;
                    SupportDialog.getInstance().showDialog(this, MyApplication.getInstance().getUserReg().Id,
                            post.Id, new SupportDialog.SupportCallback() {
                                @Override
                                public void onSuccess() {
                                    // Marks the topic liked locally, then refetches the detail so
                                    // the count and checked state come from the server.
                                    post.IsSupport = true;
                                    trackRequest(23);
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    ToastUtils.showToast(errorMsg);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
                break;

            //回复话题
            case R.id.fy_chat:
                showReplyBox();
                actionType = 33;
        }
    }

    /**
     * @param actionType 评论动作标识
     * @param moodId     话题Id
     * @param userId     当前用户Id
     * @param replyId    被回复的评论的Id
     */
    private void sendComment(int actionType, String moodId, String userId, String replyId, String replyUserName, String replyUserId) {
        String commentInfo = imContentEd.getText().toString();
        if (TextUtils.isEmpty(commentInfo)) {
            hideSoftInput();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("MoodId", moodId);
            requestParams.put("UserId", userId);
            requestParams.put("CommentInfo", commentInfo);
            requestParams.put("UserType", 1);//1代表普通用户，2代表医生
            switch (actionType) {
                // A topic reply addresses the topic's doctor: no parent id, the doctor's name and
                // id, and type 2.
                case 33://回复话题
                    requestParams.put("ParentId", "");//默认为空
                    requestParams.put("ParentComentUserName", post.RealName);
                    requestParams.put("ToParentComentUserId", post.DoctorId);
                    requestParams.put("ParentComentUserType", 2);
                    break;
                // A comment reply uses the target stored by the row's reply button.
                case 34://回复评论
                    requestParams.put("ParentId", replyId);//被回复的评论Id
                    requestParams.put("ParentComentUserName", replyUserName);//被回复的评论名称
                    requestParams.put("ToParentComentUserId", replyUserId);//被回复的评论发布者Id
                    requestParams.put("ParentComentUserType", replyUserType);//被回复的评论发布者类型
                    break;
            }
            hideSoftInput();
            HttpRequest.request("http://api.healthapp.example//MMUser/AddDoctorMoodComment", requestParams, actionType, this);
        }
    }

    /**
     * Guests go through ToastUtils.openActivity instead. Focus is requested only when the box
     * becomes visible, but the keyboard is asked for on every call.
     */
    private void showReplyBox() {
        if (!MyApplication.getInstance().isLoggedIn()) {
            ToastUtils.openActivity(null, this);
        } else {
            if (lyReply.getVisibility() == View.GONE) {
                lyReply.setVisibility(View.VISIBLE);
                imContentEd.requestFocus();
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(imContentEd, 0);
        }
    }

    /**
     * Called by the HolderAdapter created with this activity to make one holder per list row.
     */
    @Override
    public BaseViewHolder<FeedInfo> createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Row holder for one FeedInfo comment. Its contentBuilder is created once in createView and
     * reused each time the row is rebound.
     */
    public class ViewHolder extends BaseViewHolder<FeedInfo> {
        @InjectView(R.id.im_userHead)
        DvRoundedImageView imUserHead;
        @InjectView(R.id.tv_dotName)
        TextView tvDotName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_reply_it)
        Button tvReplyIt;
        @InjectView(R.id.tv_reply_text)
        TextView tvReplyText;
        SpannableStringBuilder contentBuilder;
        SpannableString nameSpan;


        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
            View view = layoutInflater.inflate(R.layout.adapter_dynamic_details_item, parent, false);
            ButterKnife.inject(this, view);
            contentBuilder = new SpannableStringBuilder();
            return view;
        }

        /**
         * The avatar URL is the upload base path plus feed.UserHead. Tapping the avatar opens
         * DoctorInfoActivity only when UserType is 2; other types do nothing.
         */
        @Override
        public void bindData(int position, final FeedInfo feed) {
            resetState();
            ImageLoaderHelper.displayImage("http://api.healthapp.example//UploadFile/Mobbig/" + feed.UserHead, imUserHead);
            ToastUtils.setText(tvTime, DateUtils2.formatTime(StringUtils.normalize(feed.AddTime), WeiBoInfoActivity.this));
            ToastUtils.setText(tvReplyText, feed.CommentInfo);
            imUserHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (feed.UserType) {
                        //当为医生用户类型时，用户类型：1表示用户，2表示医生
                        case 2:
                            Intent doctorInfoIntent = new Intent();
                            doctorInfoIntent.putExtra("id", feed.UserId);
                            doctorInfoIntent.setClass(WeiBoInfoActivity.this, DoctorInfoActivity.class);
                            startActivity(doctorInfoIntent);
                            break;
                    }
                }
            });

            // The name line, tvDotName, receives the rich text, not the tvReplyText field, which
            // holds the comment body.
            bindReplyText(feed.ParentId, StringUtils.normalize(feed.UserName), StringUtils.normalize(feed.ParentComentUserName), tvDotName);
            // Copies this comment's id, author name, author id and author type into the activity
            // fields, then sets mode 34 so the next send replies to it.
            tvReplyIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionType = 34;
                    replyId = feed.Id;
                    replyUserName = feed.UserName;
                    replyUserId = feed.UserId;
                    replyUserType = feed.UserType;
                    showReplyBox();
                }
            });
        }

        /**
         * Without a ParentId the line is just the author's name. With one, it reads
         * "name回复parent". The builder is cleared first because the holder is reused across rows.
         * LinkMovementMethod is needed for the ClickableSpan styling and taps to be handled.
         */
        private void bindReplyText(String ParentId, String username, String parentUserName, TextView tvReplyText) {
            contentBuilder.clear();
            if (TextUtils.isEmpty(ParentId)) {
                contentBuilder.append(makeClickableName(username));
            } else {
                contentBuilder.append(makeClickableName(username))
                        .append("回复")
                        .append(makeClickableName(parentUserName));
            }
            tvReplyText.setText(contentBuilder);
            tvReplyText.setMovementMethod(LinkMovementMethod.getInstance());
            tvReplyText.setVisibility(View.VISIBLE);

        }

        /**
         * The span covers the whole name and draws it in the Message color without an underline.
         * Its onClick is empty, so tapping a name does nothing.
         */
        private SpannableString makeClickableName(final String userName) {
            nameSpan = new SpannableString(userName);
            nameSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(resources.getColor(R.color.Message));
                    ds.setUnderlineText(false);
                }
            }, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return nameSpan;
        }

        /**
         * Called first in bindData; its body is empty, so nothing is reset.
         */
        private void resetState() {

        }
    }
}
