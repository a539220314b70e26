package com.share.ibaby.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DialogUtils;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.GameEntity;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.games.ShakeChanceActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity {

    private float rating;

    private String id;

    private String doctorId;

    private int chatType;

    private String activityId = "";

    private int gameJoinCount = 0;

    private GameEntity gameEntity;


    @InjectView(R.id.rb_review_free_talk)
    RatingBar rbReviewFreeTalk;

    @InjectView(R.id.et_review_free_talk)
    EditText etReviewFreeTalk;

    @InjectView(R.id.bt_review_free_talk)
    Button btReviewFreeTalk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("评价");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        id = getIntent().getStringExtra("id");
        doctorId = getIntent().getStringExtra("name");
        chatType = getIntent().getIntExtra("chatType", -1);
        if (chatType == -1) {
            ToastUtils.show("类型出错，请重试！");
            finish();
        }
        rbReviewFreeTalk.setMax(5);
        rbReviewFreeTalk.setNumStars(5);
        rbReviewFreeTalk.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                etReviewFreeTalk.setVisibility(View.VISIBLE);
                btReviewFreeTalk.setVisibility(View.VISIBLE);
                ReviewActivity.this.rating = rating;
            }
        });
        btReviewFreeTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackRequest(0);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_review_free_talking;
    }

    @Override
    protected void trackRequest(int method) {
        super.trackRequest(method);
        showLoading("正在加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("ObjectType", chatType + "");
        params.put("ObjectId", id);
        params.put("DoctorId", doctorId);
        params.put("UserId", MyApplication.getInstance().getUserReg().Id);
        params.put("Score", (int) rating + "");
        params.put("Content", etReviewFreeTalk.getText() + "");
        params.put("cityCode", AppConfig.getCityCode());
        HttpRequest.execute("http://api.service.example//MMUser/AddEvaluationNew", method, params, this);
    }

    @Override
    public void onSuccess2(JSONObject jsonObject, int method) {
        super.onSuccess2(jsonObject, method);
        try {
            JSONObject jData = jsonObject.getJSONObject("Data");
            activityId = jData.getString("ActivityId");
            gameJoinCount = jData.getInt("GameJoinCount");
            gameEntity = GameEntity.getGameEntity(jData.getString("GameInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (gameEntity != null && !StringUtils.isEmpty(activityId) && !StringUtils.isEmpty(gameEntity.Id) && gameJoinCount > 0)
                showConfirmReward();
            else {
                ToastUtils.show("感谢您的评价。");
                finish();
            }
        }
    }

    @Override
    public void onMsg(String msg, JSONObject jsonObject, int method) {
        super.onMsg(msg, jsonObject, method);
        ToastUtils.show(StringUtils.toDisplayText(msg));

    }

    private void showConfirmReward() {
        DialogUtils.showConfirmDialog(this, "温馨提示", "感谢您的评价，本次评价获得" + gameJoinCount + "次抽奖机会。", "抽奖", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReviewActivity.this, ShakeChanceActivity.class);
                intent.putExtra("id", activityId);
                intent.putExtra("message", gameEntity);
                intent.putExtra("chatType", gameJoinCount);
                startActivity(intent);
                finish();
            }

        },"放弃",new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();
    }
}
