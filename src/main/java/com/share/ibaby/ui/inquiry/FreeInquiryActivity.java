/*
 * Lets the user post a question that costs coins, after showing the cost in a banner that slides
 * away. The confirm button checks that the text is not empty. trackRequest rejects a repeat of the
 * request in flight and text of 10 characters or fewer, then posts UserId and Content through
 * postRequest. On success the callback updates the user's Integral and stores the user, the
 * FreeDiagnosis and a first TalkingInfo in the local database. It then opens FreeTalkingActivity
 * with the diagnosis id and finishes. pendingRequest is set when a request goes out and reset to
 * 8193 in each callback.
 */
package com.share.ibaby.ui.inquiry;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.loading.LoadingView;
import com.share.ibaby.R;
import com.share.ibaby.entity.FreeDiagnosis;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.JsonCallback;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//免费咨询
public class FreeInquiryActivity extends BaseActivity {
    @InjectView(R.id.et_ask_content)
    EditText etAskContent;
    private LoadingView loadingView;
    /**
     * Holds the code of the request in flight; it starts at 0. A tap that sends code 16 while 16
     * is pending only shows a toast. Resetting to 8193, which differs from 16, allows the next
     * submit.
     */
    private int pendingRequest;
    /**
     * Read from the "id" extra, defaulting to 0. The banner shows its absolute value, so -5 is
     * shown as 5.
     */
    private int coinCost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("我要提问");

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeInquiryActivity.this.onBackPressed();
            }
        });

        //标题栏右侧按钮
        setOtherText("确认提问", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here. The minimum length is checked in trackRequest.
                if (StringUtils.isEmpty(etAskContent.getText().toString())) {
                    ToastUtils.showToast("咨询内容不能为空。");
                } else {
                    //发送问题
                    trackRequest(16);
                }
            }
        });
        coinCost = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onResume() {
        // The cost banner is shown again each time the activity resumes.
        super.onResume();
        //弹出提示
        showMessage("本次提问将消耗您" + Math.abs(coinCost) + "个爱心币。");
    }

    @Override
    protected void trackRequest(int requestCode) {
        if (pendingRequest == requestCode) {
            ToastUtils.showToast("正在响应请求，请稍后...");
        } else {
            // The base class is told of the request even when the length check below rejects the
            // text and nothing is sent.
            super.trackRequest(requestCode);
            String uri;
            HashMap<String, String> params;
            //判断问题是否超过10字,提示用户
            if (etAskContent.getText().toString().length() <= 10) {
                ToastUtils.showToast("提问最少10字以上！");
            } else {
                uri = "http://api.example//MMUser/FreeDiagnosisForQuestions";
                params = new HashMap<String, String>();
                params.put("UserId", MyApplication.getInstance().getUserReg().Id);
                params.put("Content", etAskContent.getText().toString());
                showLoading("正在加载中...");
                postRequest(params, uri, requestCode);
            }
        }
    }


    private void postRequest(HashMap<String, String> params, String uri, final int requestCode) {
        // Each of the three callbacks dismisses the loading view and resets pendingRequest, so a
        // new question can be sent after any outcome.
        JsonCallback<JSONObject> handler = new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject, int requestCode) {
                super.onSuccess(jsonObject, requestCode);

                try {
                    //提问成功后更新爱心币数量
                    if (!StringUtils.isEmpty(jsonObject.getString("Data"))) {
                        UserReg user = MyApplication.getInstance().getUserReg();
                        user.Integral = jsonObject.getJSONObject("Data").getInt("UserIntegral");
                    }
                    //缓存用户信息
                    if (DbHelper.getDb(FreeInquiryActivity.this).queryCount(UserReg.class) != 0) {
                        DbHelper.getDb(FreeInquiryActivity.this).update(MyApplication.getInstance().getUserReg());
                    }
                    DbHelper.getSaveDb(FreeInquiryActivity.this).save(MyApplication.getInstance().getUserReg());

                    // The diagnosis is parsed from the same "Data" string. State, Content,
                    // ContentType and isReaded are then overwritten locally, and Content is taken
                    // from the input box.
                    FreeDiagnosis freeDiagnosis = FreeDiagnosis.getFreeDiagnosis(jsonObject.getString("Data"));
                    freeDiagnosis.State = 1;
                    freeDiagnosis.Content = "" + FreeInquiryActivity.this.etAskContent.getText().toString();
                    freeDiagnosis.ContentType = 10;
                    freeDiagnosis.isReaded = true;
                    //缓存问题
                    DbHelper.getSaveDb(FreeInquiryActivity.this).save(freeDiagnosis);

                    //缓存对话到本地
                    TalkingInfo talkingInfo = new TalkingInfo();
                    // The first message of the conversation is tied to the diagnosis by its Id and
                    // copies its content and Created time.
                    talkingInfo.freeDiagnosisId = freeDiagnosis.Id;
                    talkingInfo.Contents = freeDiagnosis.Content;
                    talkingInfo.ContentType = 10;
                    talkingInfo.mStatus = 2;
                    talkingInfo.ObjectType = 1;
                    talkingInfo.ObjectId = MyApplication.getInstance().getUserReg().Id;
                    talkingInfo.Created = freeDiagnosis.Created;
                    talkingInfo.isReaded = true;//默认为已读
                    //缓存对话
                    DbHelper.getSaveDb(FreeInquiryActivity.this).save(talkingInfo);

                    // Finishing after the launch takes the form out of the back stack, so going
                    // back does not return to it.
                    Intent i = new Intent(FreeInquiryActivity.this, FreeTalkingActivity.class);
                    i.putExtra("id", freeDiagnosis.Id);
                    FreeInquiryActivity.this.startActivity(i);
                    FreeInquiryActivity.this.finish();
                } catch (JSONException e) {
                    Logger.logErrorWithException(FreeInquiryActivity.class, e);
                } finally {
                    // The finally block runs whether or not the parsing threw, so the loading view
                    // never stays up after a response.
                    FreeInquiryActivity.this.dismissLoading();
                    FreeInquiryActivity.this.pendingRequest = 8193;
                }
            }

            @Override
            public void onMsg(String message, JSONObject data, int requestCode) {
                // The server's message is shown as a toast after the loading view closes.
                super.onMsg(message, data, requestCode);
                FreeInquiryActivity.this.dismissLoading();
                FreeInquiryActivity.this.pendingRequest = 8193;
                ToastUtils.showToast(message);
            }

            @Override
            public void onFail(Exception exception, JSONObject data, int requestCode) {
                super.onFail(exception, data, requestCode);
                FreeInquiryActivity.this.dismissLoading();
                FreeInquiryActivity.this.pendingRequest = 8193;
            }
        };
        HttpRequest.request(uri, requestCode, params, handler);
        // The code is marked as pending only after the request call has been made.
        this.pendingRequest = requestCode;
    }

    @Override
    public void onFail(Exception exception, int requestCode) {
        // A failure reported to the activity itself also clears the guard.
        pendingRequest = 8193;
        super.onFail(exception, requestCode);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_free_inquiry;
    }


    private void showMessage(String message) {
        final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.lyt_view_group);

        final TextView view = (TextView) findViewById(R.id.view_cbtn);
        view.setText(message);

        // The banner holds at translationY 0 for 4500 ms, then slides up by 35 dp over 500 ms and
        // is set to GONE.
        viewGroup.animate().translationY(0).setDuration(4500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewGroup.animate().translationY(-DisplayUtils.dpToPx(35.0F, resources)).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewGroup.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading view is dismissed only if one was assigned.
        if (loadingView != null) loadingView.dismiss();
    }
}
