/*
 * Lists, page by page, comments that reply to the signed-in user's posts; each row shows the post
 * and up to two of its comments. Tag 48 loads or reloads page 1 and replaces the rows, while tag
 * 49 appends the next page. A row's reply button copies its first comment's author, id and post
 * into activity fields and shows the input bar. The send button then posts a comment using those
 * fields. sendReply uses the replied-to user's type as its request tag, so onSuccess treats tags 1
 * and 2 as a finished reply and reloads page 1.
 */
package com.share.ibaby.ui.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.http.RequestParams;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.share.ibaby.R;
import com.share.ibaby.entity.FeedInfo;
import com.share.ibaby.entity.MoodInfo;
import com.share.ibaby.entity.Reply;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复我的
 */
public class ReplyRemindActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewHolderCreator<Reply> {


    @InjectView(R.id.lv_pull)
    DvListView mLvPull;
    @InjectView(R.id.im_content_ed)
    EmojiconEditText imContentEd;
    @InjectView(R.id.im_btn_send)
    Button imBtnSend;
    @InjectView(R.id.ly_reply)
    RelativeLayout lyReply;
    /**
     * Page cursor shared by all list requests: pull-down resets it to 1, pull-up increments it,
     * and a failed tag 49 request decrements it back.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    HolderAdapter<Reply> replyAdapter;
    /**
     * Reply target, written by the row reply button and read when send is pressed; the values stay
     * from the most recently tapped row.
     */
    private String replyToUserId, replyToId, moodId;
    private String replyToName;
    private int replyToUserType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setTitleIfNotEmpty("我的评论");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initListView();
        imBtnSend.setOnClickListener(this);
    }

    private void initListView() {
        replyAdapter = new HolderAdapter<>(this);
        mLvPull.setAdapter(replyAdapter);
        mLvPull.getRefreshableView().setDivider(resources.getDrawable(R.drawable.remind_line));
        mLvPull.getRefreshableView().setDividerHeight(DisplayUtils.dpToPx(10, getResources()));
        // The first load is started before the listeners are attached; its result still arrives
        // asynchronously in onSuccess.
        loadReplies();


        mLvPull.setOnItemClickListener(this);

        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 with tag 48 makes onSuccess replace all rows rather than
                // append.
                pageIndex = 1;
                trackRequest(48);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // The index is advanced before the request; onFail undoes it for tag 49, e.g. page
                // 3 failing returns pageIndex to 2, so the next pull-up asks for page 3 again.
                pageIndex++;
                trackRequest(49);

            }
        });
    }

    private void loadReplies() {

        showLoading("正在加载中...");
        trackRequest(48);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_reply_remind;
    }

    @Override
    public void trackRequest(int requet) {
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getUserReg().Id);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);


        HttpRequest.request("http://api.app.example//MMUser/GetAllMoodCommentList", params, requet, this);
    }

    private void sendReply(int docType, String moodId, String userId, String replayid, String parentComentUserName, String toParentComentUserId) {
        String comment = this.imContentEd.getText().toString();
        // An empty comment sends nothing and only hides the keyboard.
        if (TextUtils.isEmpty(comment)) {
            hideSoftInput();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("MoodId", moodId);
        params.put("UserId", userId);
        params.put("CommentInfo", comment);
        params.put("UserType", 1);
        params.put("ParentId", replayid);
        params.put("ParentComentUserName", parentComentUserName);
        params.put("ToParentComentUserId", toParentComentUserId);
        params.put("ParentComentUserType", docType);
        hideSoftInput();
        // the reply's user type doubles as the request tag
        HttpRequest.request("http://api.app.example//MMUser/AddDoctorMoodComment", params, docType, this);
    }

    private void showReplyInput() {
        // The bar is made visible and focused only when hidden; the keyboard is requested on every
        // call.
        if (lyReply.getVisibility() == View.GONE) {
            lyReply.setVisibility(View.VISIBLE);
            imContentEd.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(imContentEd, 0);
    }

    @Override
    public void onSuccess(JSONObject json, int reqTag) {
        super.onSuccess(json, reqTag);

        switch (reqTag) {
            // Tags 1 and 2 are the user types used as request tags by sendReply; success clears
            // the input and reloads page 1 so the new reply shows up.
            case 1:
            case 2:
                imContentEd.getText().clear();
                pageIndex = 1;
                trackRequest(48);
                break;
            case 48:
                // Tag 48 clears the rows and then falls through to 49, so a refresh replaces the
                // list while a load-more appends to it.
                replyAdapter.getItems().clear();
            case 49:

                ArrayList<Reply> replies = parseReplies(json);
                // A null result from a failed parse adds nothing but still refreshes the view.
                if (replies != null)
                    replyAdapter.getItems().addAll(replies);
                replyAdapter.notifyDataSetChanged();
                break;
        }
        // Runs for every tag, so the pull-to-refresh spinner stops even after a reply post.
        mLvPull.onRefreshComplete();
    }

    private ArrayList<Reply> parseReplies(JSONObject json) {
        // Each element of the Data array becomes one Reply, with its comments from CommentList and
        // its post from MoodInfo; any JSONException discards everything already parsed and returns
        // null.
        ArrayList<Reply> replies = new ArrayList<>();
        JSONArray array = null;
        try {
            array = json.getJSONArray("Data");

            for (int i = 0; i < array.length(); i++) {
                Reply reply = new Reply();
                reply.feedInfos = FeedInfo.getFeeds(array.getJSONObject(i).getString("CommentList"));
                reply.moodInfo = MoodInfo.getMoodInfo(array.getJSONObject(i).getString("MoodInfo"));
                replies.add(reply);
            }

        } catch (JSONException e) {
            Logger.logErrorWithException(ReplyRemindActivity.class, e);
            replies = null;
        }

        return replies;
    }

    @Override
    public void onMsg(String msg, JSONObject json, int reqTag) {
        super.onMsg(msg, json, reqTag);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception mException, JSONObject json, int reqTag) {
        super.onFail(mException, json, reqTag);
        // Only load-more rolls back the page index; failed refreshes keep page 1.
        if (reqTag == 49)
            pageIndex--;
        mLvPull.onRefreshComplete();
    }


    @Override
    public BaseViewHolder<Reply> createViewHolder() {
        return new ReplyItemHolder();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the adapter index, so position 1 maps to item 0.
        MoodInfo moodInfo = replyAdapter.getItem(position - 1).moodInfo;
        if (moodInfo == null)
            return;
        startActivity(new Intent(this, WeiBoInfoActivity.class).putExtra("id", moodInfo.MoodId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_btn_send:
                // Sends to the target stored by the last reply-button tap, then hides the input
                // bar whether or not anything was sent.
                sendReply(replyToUserType, moodId, MyApplication.getInstance().getUserReg().Id, replyToId, replyToName, replyToUserId);
                if (lyReply.getVisibility() != View.GONE)
                    lyReply.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Binds one row; replyText is a single builder reused for both the main comment and the quoted
     * comment of this holder.
     */
    private class ReplyItemHolder extends BaseViewHolder<Reply> {
        private DvRoundedImageView userHead;
        private TextView timeView, replyContent, userName, replyQuote;
        private Button replyButton;
        private ImageView dynamicImage;
        private TextView dynamicTitle, dynamicInfo;
        private RelativeLayout dynamicLayout;
        SpannableStringBuilder replyText;
        SpannableString linkText;

        private void bindViews(View root) {
            userHead = (DvRoundedImageView) root.findViewById(R.id.im_userHead);
            userName = (TextView) root.findViewById(R.id.tv_dotName);
            timeView = (TextView) root.findViewById(R.id.tv_time);
            replyButton = (Button) root.findViewById(R.id.tv_reply_it);
            replyContent = (TextView) root.findViewById(R.id.tv_reply_text);
            replyQuote = (TextView) root.findViewById(R.id.tv_reply);
            dynamicImage = (ImageView) root.findViewById(R.id.tv_dynamic_image);
            dynamicTitle = (TextView) root.findViewById(R.id.tv_dynamic_title);
            dynamicInfo = (TextView) root.findViewById(R.id.tv_dynamic_info);
            dynamicLayout = (RelativeLayout) root.findViewById(R.id.ry_bg);

        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View root = inflater.inflate(R.layout.adapter_reply_remind_item, container, false);
            bindViews(root);
            replyText = new SpannableStringBuilder();
            return root;
        }

        @Override
        public void bindData(int position, final Reply reply) {

            if (reply.moodInfo != null) {
                // Without a picture the post text is capped at 5 lines; with one, it is unlimited
                // and the image is loaded.
                if (TextUtils.isEmpty(reply.moodInfo.PicList)) {
                    dynamicInfo.setMaxLines(5);
                    dynamicImage.setVisibility(View.GONE);
                } else {
                    dynamicInfo.setMaxLines(Integer.MAX_VALUE);
                    dynamicImage.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayImage("http://api.app.example//UploadFile/Mobbig/" + reply.moodInfo.PicList, dynamicImage);
                }
                ToastUtils.setText(dynamicTitle, reply.moodInfo.RealName);
                ToastUtils.setText(dynamicInfo, reply.moodInfo.Content);
            }
            // The post author's name is the fallback whenever a comment lacks a user name or a
            // replied-to name.
            String realName = reply.moodInfo == null ? null : reply.moodInfo.RealName;
            // One comment fills the main text and hides the quote; two or more show the first as
            // main text and the second as the quote, and further comments are not shown.
            if (!reply.feedInfos.isEmpty())
                switch (reply.feedInfos.size()) {
                    case 1:
                        bindFeed(reply.feedInfos.get(0), realName);
                        replyQuote.setVisibility(View.GONE);
                        break;
                    default:
                        bindFeed(reply.feedInfos.get(0), realName);
                        bindQuote(reply.feedInfos.get(1), realName);
                        replyQuote.setVisibility(View.VISIBLE);
                }

            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with no comments or no post cannot be replied to, because the target
                    // fields come from both.
                    if (reply.feedInfos.size() < 1 || reply.moodInfo == null) {
                        ToastUtils.showToast("该主题暂时不能回复");
                        return;
                    }
                    replyToId = reply.feedInfos.get(0).Id;
                    // Falls back to the post author's name when the first comment has no user
                    // name.
                    replyToName = TextUtils.isEmpty(reply.feedInfos.get(0).UserName) ? reply.moodInfo.RealName : reply.feedInfos.get(0).UserName;
                    replyToUserId = reply.feedInfos.get(0).UserId;
                    moodId = reply.moodInfo.MoodId;
                    replyToUserType = reply.feedInfos.get(0).UserType;
                    showReplyInput();

                }
            });

        }

        public void bindFeed(FeedInfo replay, String realName) {
            // Shows the comment author's head picture, the relative time of AddTime, the author's
            // name and a "回复 name：comment" line.
            ImageLoaderHelper.displayImage("http://api.app.example//UploadFile/Mobbig/" + replay.UserHead, userHead);
            ToastUtils.setText(timeView,
                    DateUtils2.formatRelative(StringUtils.parseDate(replay.AddTime), ReplyRemindActivity.this));
            ToastUtils.setText(userName, replay.UserName);
            setReplyText(replay.CommentInfo, TextUtils.isEmpty(replay.ParentComentUserName) ? realName : replay.ParentComentUserName, replyContent);
        }

        public void bindQuote(FeedInfo replay, String realName) {

            // The speaker falls back to the post author's name, as does the person being answered.
            setQuoteText(TextUtils.isEmpty(replay.UserName) ? realName : replay.UserName, replay.CommentInfo, TextUtils.isEmpty(replay.ParentComentUserName) ? realName : replay.ParentComentUserName, replyQuote);

        }

        /**
         * 评论：“userName 回复 name：comment”
         *
         * @param userName 评论人
         * @param comment  评论内容
         * @param name     被回复人
         * @param view     显示的控件
         */
        private void setQuoteText(String userName, String comment, String name, TextView view) {
            // Cleared first because the same builder is reused on every bind of this holder.
            replyText.clear();
            replyText.append(makeLinkText(userName)).append(" 回复 ").append(makeLinkText(name)).append("：").append(comment);

            view.setText(replyText);
            // LinkMovementMethod is what lets the ClickableSpan names receive taps at all.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * 回复：“回复 name：comment”
         *
         * @param comment 回复内容
         * @param name    被回复人
         * @param view    显示的控件
         */
        private void setReplyText(String comment, String name, TextView view) {
            replyText.clear();
            replyText.append("回复 ").append(makeLinkText(name)).append("：").append(comment);

            view.setText(replyText);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }


        private SpannableString makeLinkText(String name) {
            // An empty name yields an empty span, so no blank clickable area is inserted.
            if (TextUtils.isEmpty(name)) {
                return new SpannableString("");
            } else {
                linkText = new SpannableString(name);
                // The click handler is empty; the span is used for its drawing in updateDrawState,
                // where it applies the link color and turns off the underline.
                linkText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(resources.getColor(R.color.ReplyRemindActivity));//设置可点击文本的颜色
                        ds.setUnderlineText(false);

                    }
                }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return linkText;
            }
        }


    }
}
