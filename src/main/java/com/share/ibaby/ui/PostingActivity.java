/*
 * Screen for replying to a comment. It reads the comment, its author and the mood post from the
 * Intent, lets the user type a reply and posts it to the AddDoctorMoodComment endpoint. It closes
 * itself when the server reports success.
 */
package com.share.ibaby.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.share.ibaby.R;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回复评论
 * <p>
 * "CompId"：被回复的评论Id，"name"：被回复的评论发布者名称，"title"：被回复的评论发布者Id，
 * "message"：评论所在的动态Id，"chatType"：请求标识
 */
public class PostingActivity extends BaseActivity {

    private EditText etContent;

    private String commentId;
    private String replyUserName;
    private String replyUserId;
    private String moodId;
    private int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing string extra leaves its field null, and that null goes into the request map in
        // sendReply.
        commentId = getIntent().getStringExtra("CompId");
        replyUserName = getIntent().getStringExtra("name");
        replyUserId = getIntent().getStringExtra("title");
        moodId = getIntent().getStringExtra("message");
        requestCode = getIntent().getIntExtra("chatType", 0);

        // The title uses the "jump_image" extra, not "name".
        setTitleIfNotEmpty("回复" + getIntent().getStringExtra("jump_image"));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etContent = (EditText) findViewById(R.id.et_posting_content);
        // The text button set here sends the reply.
        setOtherText("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_posting;
    }

    private void sendReply() {
        String comment = etContent.getText().toString();
        // An empty reply is refused before the keyboard is hidden or any request is made.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showToast("回复内容不能为空");
            return;
        }
        hideSoftInput();
        showLoading("正在发送...");
        Map<String, String> params = new HashMap<>();
        params.put("MoodId", moodId);
        params.put("UserId", MyApplication.getInstance().getUserReg().Id);
        params.put("CommentInfo", comment);
        params.put("UserType", "1");//1代表普通用户，2代表医生
        params.put("ParentId", commentId);//被回复的评论Id
        params.put("ParentComentUserName", replyUserName);//被回复的评论名称
        params.put("ToParentComentUserId", replyUserId);//被回复的评论发布者Id
        params.put("ParentComentUserType", "1");//被回复的评论发布者类型
        // requestCode, from the "chatType" extra, goes with the request as its tag; the answer
        // comes back to this activity through onSuccess or onMsg.
        HttpRequest.request(ApiUrls.getUrl("/MMUser/AddDoctorMoodComment"), requestCode, params, this);
    }

    @Override
    public void onSuccess(JSONObject result, int tag) {
        super.onSuccess(result, tag);
        ToastUtils.showToast("回复成功");
        // The screen closes only on success.
        finish();
    }

    @Override
    public void onMsg(String msg, JSONObject result, int tag) {
        super.onMsg(msg, result, tag);
        // The server's message is shown and the screen stays open with the text kept, so the user
        // can send again.
        ToastUtils.showToast(msg);
    }
}
