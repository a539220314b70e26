/*
 * Runs the chat screen for one free consultation question, identified by the "id" extra. It shows
 * the question and its replies between the user and a doctor, sends text and voice messages, shows
 * pictures the user picks or takes, and keeps the list in step with the server. On start, cached
 * TalkingInfo rows for the question are shown, then request 4097 fetches the question details.
 * That reply stores the doctor fields and the FreeDiagnosis summary, then calls setupChat, which
 * loads the history, starts a one-second poll loop and registers a refresh broadcast receiver.
 * Every server call goes through trackRequest, which refuses a code equal to pendingRequest, while
 * outgoing messages share contentType, contentText and mediaUrl, set just before request 18.
 * diagnosisState picks the footer in updateFooterByState and decides whether polling goes on.
 */
package com.share.ibaby.ui.inquiry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.orm.db.assit.QueryBuilder;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.share.ibaby.R;
import com.share.ibaby.adapter.ChatAdapter;
import com.share.ibaby.adapter.VoiceMessageClickListener;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.FreeDiagnosis;
import com.share.ibaby.entity.TalkingInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.JsonCallback;
import com.share.ibaby.modle.http.upload.MultipartParams;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.dv.volley.upload.UploadProgressListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for most footer controls and receives the emoji grid callbacks, which
 * write straight into contentEdit.
 */
public class FreeTalkingActivity extends BaseActivity implements OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    public static FreeTalkingActivity instance = null;
    private ImageView expressionButton, moreButton, voiceIcon, keyboardIcon, micImage;
    private Button voiceButton;
    private EmojiconEditText contentEdit;
    private FrameLayout emojiconsContainer;
    private ListView chatList;
    private RelativeLayout takePhotoPanel;
    private RelativeLayout photoMorePanel;
    private RelativeLayout voicePanel;
    private LinearLayout bottomPanel;
    private TextView recordingHint;
    private Button sendButton;
    private VoiceRecorder voiceRecorder;
    private ProgressBar loadMoreProgress;
    private int chatType;
    private String userId;
    private WakeLock wakeLock;
    private Drawable[] recordAnimFrames;
    private ChatAdapter chatAdapter;
    /**
     * Handed to VoiceRecorder at construction; msg.what is used as an index into recordAnimFrames,
     * so it must lie in 0..13, and the matching frame is shown on micImage.
     */
    private Handler micHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            micImage.setImageDrawable(recordAnimFrames[msg.what]);
        }
    };
    /**
     * Code of the last request sent through postRequest or postTalk, starting at 0; trackRequest
     * rejects a repeat of this code, and the onSuccess and onFail handlers here reset it to 8193,
     * a code no case in trackRequest uses, so after a reply any code can go out again.
     */
    private int pendingRequest;
    private File cameraPhotoFile;
    private FrameLayout voiceToggleArea;
    private String contentText = null;
    private String mediaUrl;
    /**
     * Kind of message being sent: 10 for text from the send button, 11 for a picture via
     * sendImage, 13 for voice after upload, -1 until one is chosen. Request 18 reads it to choose
     * Contents or ContentUrl, and postTalk's success handler reads it again with contentText and
     * mediaUrl to build the local copy, so none of the three may change while a send is pending.
     */
    private int contentType = -1;
    private ArrayList<TalkingInfo> talkingList = new ArrayList<TalkingInfo>();

    private String diagnosisId;
    private String doctorId, doctorName, doctorHeadPic;

    /**
     * Cached summary row for the question; it is rewritten with the latest content, type, state
     * and read flag whenever new talks arrive or a message is sent, and is null until the 4097
     * reply assigns it.
     */
    private FreeDiagnosis diagnosis;
    /**
     * The question itself shown as the first chat item, built from the 4097 reply; its
     * freeDiagnosisId feeds requests 18 and 20, so those need the 4097 reply first.
     */
    private TalkingInfo diagnosisTalk;
    private TalkingRefreshReceiver talkingReceiver;
    /**
     * Server state of the question, first set by the 4097 reply and updated from Data.State in
     * request 18 and 20 replies; 1 or 2 keeps the poll loop alive, 2, 3 and 4 each pick a footer,
     * and TalkingRefreshReceiver moves 1 to 2.
     */
    private int diagnosisState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before ivDocHeaderImg, btCommentFreeTalking and btContinueAskDoctor
        // are used below, or those fields are still null.
        ButterKnife.inject(this);
        setTitleIfNotEmpty("提问中");

        // Without a login the screen opens ChatHisActivity and finishes; the early return skips
        // all setup, so no views are bound, no receiver is registered and no request is sent.
        if (!MyApplication.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            ToastUtils.openActivity(ChatHisActivity.class, this);
            finish();
            return;
        }

        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The question id keys every database query on TalkingInfo and every request built in
        // trackRequest.
        diagnosisId = getIntent().getStringExtra("id");

        // Both AppConfig values are set for the screen's lifetime and reset in onDestroy.
        AppConfig.noteImgsReady = true;
        AppConfig.lastTag = diagnosisId;

        ivDocHeaderImg.setOnClickListener(this);

        ImageLoaderHelper.displayImageWithFallback("http://api.example//UploadFile/Mobbig/" + doctorHeadPic, ivDocHeaderImg, R.drawable.default_doctor);

        btCommentFreeTalking.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // doctorId is only known after the 4097 reply, so tapping before it arrives shows
                // a toast instead of opening the review screen.
                if (doctorId != null && diagnosisId != null) {
                    Intent comment = new Intent(FreeTalkingActivity.this, ReviewActivity.class);
                    comment.putExtra("id", diagnosisId);
                    // The review screen receives the doctor's id under the "name" key and a fixed
                    // chatType of 1.
                    comment.putExtra("name", doctorId);
                    comment.putExtra("chatType", 1);

                    startActivity(comment);

                } else
                    ToastUtils.showToast("这不和谐。");
            }
        });

        btContinueAskDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request 4120 asks the server whether the doctor is consulting now; its reply
                // opens either the live chat or the payment screen.
                trackRequest(4120);
            }
        });

        // A failure while binding views is logged and setup goes on with whatever fields were
        // assigned.
        try {
            bindViews();
        } catch (Exception e) {
            Logger.logErrorWithException(FreeTalkingActivity.class, e);
        }
        bindListeners();

        initEmojiconFragment();

        // Cached talks are shown at once, so the screen is not empty while the 4097 request below
        // is in flight.
        QueryBuilder queryBuilder = new QueryBuilder(TalkingInfo.class).where("freeDiagnosisId = ?", new String[]{diagnosisId});
        long count = DbHelper.getInstance(this).queryCount(queryBuilder);
        if (count > 0) {
            chatAdapter.getMessages().clear();
            loadLocalTalks();
        }

        // The 4097 reply is what builds diagnosisTalk, diagnosis and the doctor fields and then
        // calls setupChat.
        showLoading("正在加载中...");
        trackRequest(4097);

    }

    /**
     * Called from the 4097 reply after the question has been written to the TalkingInfo table, so
     * at least one row exists. A count of 2 or more means other talks are cached and they are
     * shown; otherwise the list holds only the question and, unless the stored State is 1, request
     * 19 pulls the whole history.
     */
    private void setupChat() {

        QueryBuilder queryBuilder = new QueryBuilder(TalkingInfo.class).where("freeDiagnosisId = ?", new String[]{diagnosisId});

        long count = DbHelper.getInstance(this).queryCount(queryBuilder);
        if (count > 1) {
            chatAdapter.getMessages().clear();
            loadLocalTalks();
        } else {
            chatAdapter.getMessages().clear();
            chatAdapter.getMessages().add(diagnosisTalk);

            if (diagnosis.State != 1)
                trackRequest(19);
        }

        //开始轮询
        if (diagnosisState == 2 || diagnosisState == 1) {
            // A new Handler is made on each call and the first tick runs after 1000 ms; because
            // idleCounter starts at 60, above the limit of 40, that first tick sends request 20 at
            // once.
            timerHandler = new Handler();
            timerHandler.postDelayed(pollTask, 1000);
        }

        // setupChat can run again on later 4097 replies (from onResume or the receiver), so the
        // null check keeps the receiver from being registered twice.
        if (talkingReceiver == null) {
            talkingReceiver = new TalkingRefreshReceiver();
            IntentFilter talkFilter = new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh");
            registerReceiver(talkingReceiver, talkFilter);
        }

        // Applies the state just read from the 4097 reply to the footer and title.
        updateFooterByState();
    }

    /**
     * Rebuilds the visible list from the database in oldest-first order and marks each row read.
     * The query sorts by Created descending and the loop adds from the end; for rows t1 < t2 < t3
     * it returns [t3, t2, t1] and adds indexes 2, 1, 0, giving t1, t2, t3.
     */
    private void loadLocalTalks() {
        try {
            QueryBuilder queryBuilder = new QueryBuilder(TalkingInfo.class).where("freeDiagnosisId = ?", new String[]{diagnosisId}).appendOrderDescBy("Created");
            ArrayList<TalkingInfo> talkList = (ArrayList<TalkingInfo>) DbHelper.getInstance(this).query(queryBuilder);
            int length = talkList.size();
            chatAdapter.getMessages().clear();
            for (int i = 0; i < length; i++) {
                // isReaded is set on index i while index length-1-i is added; by the end of the
                // loop every row has been marked.
                talkList.get(i).isReaded = true;
                chatAdapter.getMessages().add(talkList.get(length - 1 - i));
            }
            chatAdapter.notifyDataSetChanged();
            // Scrolls to the newest message; the check avoids selecting -1 on an empty list.
            if (chatList.getCount() > 0) {
                chatList.setSelection(chatList.getCount() - 1);
            }

            // Writes the read flags back so the rows stay marked as read in the cache.
            DbHelper.getInstance(this).update(talkList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_free_talk;
    }

    private void bindListeners() {
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // An empty edit shows the emoji and more buttons and hides send; any text swaps them,
            // so send can only be pressed with text present.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                    expressionButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    expressionButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        expressionButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        photoMorePanel.setOnClickListener(this);
        takePhotoPanel.setOnClickListener(this);
        voiceToggleArea.setOnClickListener(this);

        // Voice recording is driven by touch events rather than clicks, so press, move and release
        // can each be handled.
        voiceButton.setOnTouchListener(new VoiceTouchListener());

    }

    private void bindViews() {
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        chatList = (ListView) findViewById(R.id.im_chat_list);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        expressionButton = (ImageView) findViewById(R.id.im_expression_foot);
        moreButton = (ImageView) findViewById(R.id.im_more_foot);
        contentEdit = (EmojiconEditText) findViewById(R.id.im_content_ed);
        voiceIcon = (ImageView) findViewById(R.id.im_void_foot);
        voiceToggleArea = (FrameLayout) findViewById(R.id.fy_void_foot);
        sendButton = (Button) findViewById(R.id.im_btn_send);
        emojiconsContainer = (FrameLayout) findViewById(R.id.emojicons);
        photoMorePanel = (RelativeLayout) findViewById(R.id.ry_photo_more);
        takePhotoPanel = (RelativeLayout) findViewById(R.id.ry_take_more);
        bottomPanel = (LinearLayout) findViewById(R.id.ly_bottom_root);
        voicePanel = (RelativeLayout) findViewById(R.id.ry_voice);
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        keyboardIcon = (ImageView) findViewById(R.id.im_void_key);

        // Defaults to 1 when the extra is absent; only type 1 reads userId, which is otherwise
        // left null for the adapter and recorder.
        chatType = getIntent().getIntExtra("chatType", 1);

        // Fourteen frames, matching the 0..13 range micHandler accepts as msg.what.
        recordAnimFrames = new Drawable[14];
        recordAnimFrames[0] = getResources().getDrawable(R.drawable.record_animate_01);
        recordAnimFrames[1] = getResources().getDrawable(R.drawable.record_animate_02);
        recordAnimFrames[2] = getResources().getDrawable(R.drawable.record_animate_03);
        recordAnimFrames[3] = getResources().getDrawable(R.drawable.record_animate_04);
        recordAnimFrames[4] = getResources().getDrawable(R.drawable.record_animate_05);
        recordAnimFrames[5] = getResources().getDrawable(R.drawable.record_animate_06);
        recordAnimFrames[6] = getResources().getDrawable(R.drawable.record_animate_07);
        recordAnimFrames[7] = getResources().getDrawable(R.drawable.record_animate_08);
        recordAnimFrames[8] = getResources().getDrawable(R.drawable.record_animate_09);
        recordAnimFrames[9] = getResources().getDrawable(R.drawable.record_animate_10);
        recordAnimFrames[10] = getResources().getDrawable(R.drawable.record_animate_11);
        recordAnimFrames[11] = getResources().getDrawable(R.drawable.record_animate_12);
        recordAnimFrames[12] = getResources().getDrawable(R.drawable.record_animate_13);
        recordAnimFrames[13] = getResources().getDrawable(R.drawable.record_animate_14);

        voiceRecorder = new VoiceRecorder(micHandler);
        // Dim-screen wake lock held only while recording; it is released on finger-up, on a failed
        // start and in onPause.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MomLove");

        if (chatType == 1) {
            userId = getIntent().getStringExtra("userId");

        }

        // doctorHeadPic is still unset when the adapter is built; the 4097 reply passes the real
        // value through setPeerHeadPic.
        chatAdapter = new ChatAdapter(this, userId, talkingList, doctorHeadPic);

        chatList.setAdapter(chatAdapter);

        // Touching the list closes the bottom panel, emoji panel and keyboard; returning false
        // lets the list still scroll.
        chatList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanels(true, true, true);
                return false;
            }
        });

        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels(true, true, true);
                onBackPressed();
            }
        });
    }

    /**
     * Blocks only a repeat of the single code in pendingRequest. For example, with 20 pending
     * another poll is refused with a toast, but an 18 goes through and overwrites pendingRequest;
     * when the 20 reply arrives it resets to 8193, so a second 18 can then be sent before the
     * first one's reply.
     */
    @Override
    protected void trackRequest(int reqCode) {
        if (pendingRequest == reqCode) {
            ToastUtils.showToast("正在响应请求，请稍后...");
            return;
        }

        super.trackRequest(reqCode);

        Map<String, String> params = new HashMap<String, String>();

        // Codes with no case here do nothing beyond the base class call.
        switch (reqCode) {
            case 4097:
                params.put("FreeDiagnosisId", diagnosisId);
                postRequest(params, "http://api.example//MMUser/GetDiagnosisInfo", reqCode);
                break;
            case 20:
                params.put("FreeDiagnosisId", diagnosisId);
                postRequest(params, "http://api.example//MMUser/GetNewTalk", reqCode);
                break;

            case 19:
                showLoading("正在加载中...");
                params.put("FreeDiagnosisId", diagnosisId);
                postRequest(params, "http://api.example//MMUser/GetAllTalk", reqCode);
                break;

            // Sends the user's message; ObjectId is the logged-in user's id and ObjectType "1",
            // the same values the success handler puts on the local copy.
            case 18: //上传的多媒体的ID
                HashMap<String, String> talkingItem = new HashMap<String, String>();

                talkingItem.put("FreeDiagnosisId", diagnosisTalk.freeDiagnosisId);
                talkingItem.put("ObjectId", MyApplication.getInstance().getUserReg().Id);
                talkingItem.put("ObjectType", "1");
                talkingItem.put("ContentType", contentType + "");

                // Text goes in Contents while picture and voice go in ContentUrl; any other
                // contentType, such as the initial -1, shows a toast and returns without posting
                // and without touching pendingRequest.
                if (contentType == 10) {
                    talkingItem.put("Contents", contentText);
                } else if (contentType == 11 || contentType == 13) {
                    talkingItem.put("ContentUrl", mediaUrl);
                } else {
                    ToastUtils.showToast("未知错误");
                    return;
                }

                postTalk(talkingItem, "http://api.example//MMUser/FreeDiagnosisForTalk", reqCode);
                break;
            case 4120:
                // 首先获取医生是否在诊，如果不在则获取价格
                params.put("doctorId", doctorId + "");
                params.put("userId", MyApplication.getInstance().getUserReg().Id);
                postRequest(params, AppConfig.buildApiUrl("/MMUser/GetDoctorPrice"), reqCode);
                break;
        }
    }

    /**
     * The reply comes back to this activity's onSuccess or onFail with reqCode as the code
     * argument, which is how the switch there tells replies apart.
     */
    private void postRequest(Map<String, String> params, String url, int reqCode) {
        pendingRequest = reqCode;
        HttpClient.getInstance().post(url, reqCode, params, this);

    }

    /**
     * Unlike postRequest, replies here go to their own callback, so code 18 never reaches the
     * activity's onSuccess switch.
     */
    private void postTalk(Map<String, String> params, String url, int reqCode) {
        pendingRequest = reqCode;
        HttpRequest.post(url, reqCode, params, new JsonCallback<JSONObject>() {


            @Override
            public void onSuccess(JSONObject responseInfo, int reqCode) {
                super.onSuccess(responseInfo, reqCode);
                try {
                    // Clearing the text fires afterTextChanged, which brings back the emoji and
                    // more buttons and hides send.
                    contentEdit.getText().clear();

                    TalkingInfo talkingInfo = new TalkingInfo();

                    // Same timestamp pattern as addImageTalk, giving the local copy a Created
                    // value in the form the list is sorted by.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentTime = df.format(new Date());

                    talkingInfo.Created = currentTime;
                    talkingInfo.ObjectType = 1;
                    talkingInfo.ContentType = contentType;
                    talkingInfo.Contents = contentText;
                    talkingInfo.ContentUrl = mediaUrl;
                    talkingInfo.freeDiagnosisId = diagnosisId;
                    talkingInfo.ObjectId = MyApplication.getInstance().getUserReg().Id;
                    // mStatus 2 matches the rows fetched by request 19 and the question itself,
                    // while addImageTalk uses 1.
                    talkingInfo.mStatus = 2;
                    talkingInfo.isReaded = true;

                    // The summary is updated before the reply is parsed, so it reflects the sent
                    // message even if parsing fails below.
                    diagnosis.ContentType = contentType;
                    diagnosis.Content = contentText;
                    diagnosis.State = diagnosisState;
                    diagnosis.isReaded = true;

                    DbHelper.getInstance(FreeTalkingActivity.this).update(diagnosis);


                    // A missing Data or State throws JSONException straight to the outer catch,
                    // skipping the inner block and its finally, so the local copy is then neither
                    // saved nor shown.
                    if (!StringUtils.isEmpty(responseInfo.getJSONObject("Data").getString("State")) && diagnosisState != responseInfo.getJSONObject("Data").getInt("State")) {
                        diagnosisState = responseInfo.getJSONObject("Data").getInt("State"); //提问状态
                        updateFooterByState();
                    }

                    try {
                        if (!StringUtils.isEmpty(responseInfo.getString("Data"))) {
                            // Talks returned with the reply are stamped with this question's id,
                            // because cached rows are only ever read back by freeDiagnosisId.
                            ArrayList<TalkingInfo> talkList = TalkingInfo.getTalkInfoList(responseInfo.getJSONObject("Data").getString("ItemList"));
                            int len = talkList.size();
                            for (int i = 0; i < len; i++) {
                                talkList.get(i).freeDiagnosisId = diagnosisId;
                            }

                            DbHelper.getInstance(FreeTalkingActivity.this).save(talkList);

                            chatAdapter.getMessages().addAll(talkList);

                            //把diagnosis最后的话题更新
                            if (len > 0) {
                                diagnosis.ContentType = talkList.get(len - 1).ContentType;
                                diagnosis.Content = talkList.get(len - 1).Contents;
                                diagnosis.State = diagnosisState;
                                diagnosis.isReaded = true;
                                DbHelper.getInstance(FreeTalkingActivity.this).update(diagnosis);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even when the reply's talks fail to parse, so the sent message is
                        // still cached; picture messages are saved but not added to the list here.
                        DbHelper.getInstance(FreeTalkingActivity.this).save(talkingInfo);
                        if (contentType != 11) {
                            chatAdapter.getMessages().add(talkingInfo);
                        }

                        // Resetting idleCounter delays the next poll; from 0, ticks raise it to 41
                        // and the forty-second tick sends request 20.
                        idleCounter = 0;
                        chatAdapter.notifyDataSetChanged();

                        int listLength = chatList.getCount();
                        if (listLength > 0) {
                            chatList.setSelection(listLength - 1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Reset on every outcome of this handler, including a JSONException, so
                    // request 18 is never left blocked.
                    pendingRequest = 8193;
                }

            }

            @Override
            public void onMsg(String msg, JSONObject data, int reqCode) {
                super.onMsg(msg, data, reqCode);
                ToastUtils.showToast(msg);
                // A server message also frees the request code, after the message is shown as a
                // toast.
                pendingRequest = 8193;
            }

            @Override
            public void onFail(Exception error, JSONObject data, int reqCode) {
                super.onFail(error, data, reqCode);
                pendingRequest = 8193;
            }
        });
    }


    @Override
    public void onSuccess(JSONObject responseInfo, int statusCode) {
        super.onSuccess(responseInfo, statusCode);

        try {
            Logger.logInfoMessage(responseInfo.toString());
            switch (statusCode) {
                // Full history: rows are stamped with the question id and mStatus 2, saved, then
                // shown through loadLocalTalks so the list comes from the database in Created
                // order rather than in reply order.
                case 19:
                    if (!StringUtils.isEmpty(responseInfo.getString("Data"))) {
                        ArrayList<TalkingInfo> talkList = TalkingInfo.getTalkInfoList(responseInfo.getString("Data"));
                        int len = talkList.size();
                        for (int i = 0; i < len; i++) {
                            talkList.get(i).freeDiagnosisId = diagnosisId;
                            talkList.get(i).mStatus = 2;
                        }
                        //先存储聊天记录
                        DbHelper.getInstance(FreeTalkingActivity.this).save(talkList);

                        loadLocalTalks();

                        // The summary takes its content from the last element of the server list
                        // as returned.
                        if (talkList.size() > 0) {
                            diagnosis.ContentType = talkList.get(talkList.size() - 1).ContentType;
                            diagnosis.Content = talkList.get(talkList.size() - 1).Contents;
                            diagnosis.State = diagnosisState;
                            diagnosis.isReaded = true;
                            DbHelper.getInstance(FreeTalkingActivity.this).update(diagnosis);
                        }
                    }
                    break;
                case 20:
                    // New talks since the last poll are saved and appended to the current list
                    // rather than reloading everything.
                    if (!StringUtils.isEmpty(responseInfo.getString("Data"))) {
                        // A state change seen while polling updates the footer at once; moving to
                        // 3 or 4 also ends the poll loop at its next tick.
                        if (!StringUtils.isEmpty(responseInfo.getJSONObject("Data").getString("State")) && diagnosisState != responseInfo.getJSONObject("Data").getInt("State")) {
                            diagnosisState = responseInfo.getJSONObject("Data").getInt("State"); //提问状态
                            updateFooterByState();
                        }

                        ArrayList<TalkingInfo> talkList = TalkingInfo.getTalkInfoList(responseInfo.getJSONObject("Data").getString("ItemList"));
                        int len = talkList.size();
                        for (int i = 0; i < len; i++) {
                            talkList.get(i).freeDiagnosisId = diagnosisTalk.freeDiagnosisId;
                        }

                        DbHelper.getInstance(FreeTalkingActivity.this).save(talkList);
                        if (len > 0) {
                            chatAdapter.getMessages().addAll(talkList);

                            //把diagnosis最后的话题更新
                            diagnosis.ContentType = talkList.get(len - 1).ContentType;
                            diagnosis.Content = talkList.get(len - 1).Contents;
                            diagnosis.State = diagnosisState;
                            diagnosis.isReaded = true;
                            DbHelper.getInstance(FreeTalkingActivity.this).update(diagnosis);
                        }
                    }

                    // The list is refreshed and scrolled to the end even when Data is empty.
                    chatAdapter.notifyDataSetChanged();
                    if (chatList.getCount() > 0) {
                        chatList.setSelection(chatList.getCount() - 1);
                    }

                    break;
                case 4097:
                    // Details reply: rebuilds the question as a text item (ContentType 10) owned
                    // by the current user, then stores the doctor fields and the summary before
                    // setupChat builds the list.
                    if (!StringUtils.isEmpty(responseInfo.getString("Data"))) {
                        if (!StringUtils.isEmpty(responseInfo.getJSONObject("Data").getString("State"))) {
                            diagnosisTalk = new TalkingInfo();
                            diagnosisTalk.Id = diagnosisId;
                            diagnosisTalk.freeDiagnosisId = diagnosisId;
                            diagnosisTalk.Contents = responseInfo.getJSONObject("Data").getString("Content");
                            diagnosisTalk.ContentType = 10;
                            diagnosisTalk.Created = responseInfo.getJSONObject("Data").getString("Created");
                            diagnosisTalk.ObjectId = MyApplication.getInstance().getUserReg().Id;
                            diagnosisTalk.ObjectType = 1;
                            diagnosisTalk.mStatus = 2;
                            diagnosisTalk.isReaded = true;

                            diagnosisState = responseInfo.getJSONObject("Data").getInt("State"); //最新状态

                            QueryBuilder queryBuilder = new QueryBuilder(TalkingInfo.class).where("freeDiagnosisId = ?", new String[]{diagnosisId});

                            // Any cached row for this question leads to an update, otherwise the
                            // question is inserted as the first row.
                            long count = DbHelper.getInstance(this).queryCount(queryBuilder);
                            if (count > 0) {
                                DbHelper.getInstance(this).update(diagnosisTalk);
                            } else {
                                DbHelper.getInstance(FreeTalkingActivity.this).insert(diagnosisTalk);
                            }

                            doctorId = responseInfo.getJSONObject("Data").getString("DoctorId");
                            doctorHeadPic = responseInfo.getJSONObject("Data").getString("DoctorHeadPic");
                            doctorName = responseInfo.getJSONObject("Data").getString("DoctorName");

                            chatAdapter.setPeerHeadPic(doctorHeadPic);
                            chatAdapter.setDoctorId(doctorId);

                            // Keeps an existing summary row if one is cached and overwrites its
                            // fields; otherwise starts a new one with the question's id.
                            diagnosis = DbHelper.getInstance(FreeTalkingActivity.this).queryById(diagnosisTalk.freeDiagnosisId, FreeDiagnosis.class);
                            if (diagnosis == null) {
                                diagnosis = new FreeDiagnosis();
                            }

                            diagnosis.Id = diagnosisTalk.freeDiagnosisId;
                            diagnosis.Content = diagnosisTalk.Contents;
                            diagnosis.ContentType = diagnosisTalk.ContentType;
                            diagnosis.Created = diagnosisTalk.Created;
                            diagnosis.isReaded = true;
                            diagnosis.State = diagnosisState;

                            diagnosis.DoctorId = doctorId;
                            diagnosis.DoctorName = doctorName;
                            diagnosis.HeadPic = doctorHeadPic;

                            DbHelper.getInstance(FreeTalkingActivity.this).update(diagnosis);

                            // Cleared before setupChat, which decides between cached history and
                            // the single question.
                            chatAdapter.getMessages().clear();
                            setupChat();

                        } else {
                            ToastUtils.showToast("问题Id获取失败。");
                        }
                    }
                    break;
                case 4120:
                    // Leaves the switch without opening a screen; the finally block still frees
                    // pendingRequest.
                    if (StringUtils.isEmpty(responseInfo.toString()))
                        return;
                    // The price is read before the branch but is only passed on when the doctor is
                    // not consulting.
                    final double poundage = responseInfo.getJSONObject("Data").getDouble("ImageTextConsultPrice");

                    // When the doctor is consulting now, the live chat opens with the doctor's id,
                    // name and picture.
                    if (responseInfo.getJSONObject("Data").getBoolean("IsDiagnosising")) {
                        Intent intent = new Intent(this, ChatActivity.class);

                        intent.putExtra("userId", doctorId);
                        intent.putExtra("nick", doctorName);
                        intent.putExtra("head", doctorHeadPic);

                        startActivity(intent);
                    } else {

                        Bundle bundle = new Bundle();
                        DoctorInfo doctorInfo = new DoctorInfo();
                        doctorInfo.Id = doctorId;
                        doctorInfo.RealName = doctorName;
                        doctorInfo.HeadPic = doctorHeadPic;
                        bundle.putParcelable("message", doctorInfo);

                        // The payment screen gets the price as a double under "id", a bundle
                        // holding the DoctorInfo under "message" as "CompId", and the int 33 as
                        // "message".
                        startActivity(new Intent(this, PayActivity.class).putExtra("id", poundage).putExtra("CompId", bundle).putExtra("message", 33));

                    }
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs for every code, including after a JSONException, so no request stays blocked.
            pendingRequest = 8193;
        }
    }

    @Override
    public void onFail(Exception error, int reqCode) {
        pendingRequest = 8193;
        super.onFail(error, reqCode);

        switch (reqCode) {
            case 4097:
                chatAdapter.getMessages().add(diagnosisTalk);
                ToastUtils.showToast("问题信息获取失败");
                loadLocalTalks();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (emojiconsContainer.getVisibility() == View.VISIBLE) {
            emojiconsContainer.setVisibility(View.GONE);
        } else if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        } else if (emojiconsContainer.getVisibility() == View.VISIBLE) {
            emojiconsContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) { // 发送照片
            if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
                addImageTalk(cameraPhotoFile.getAbsolutePath());
            }
        } else if (requestCode == 11) { // 发送本地图片
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    loadImageFromUri(selectedImage);
                }
            }
        }
        // Panels and keyboard are closed after any result, including a cancelled pick.
        hidePanels(true, true, true);
    }


    /**
     * Sends a picture message whose ContentUrl is the given path exactly as passed.
     */
    public void sendImage(String path) {
        contentType = 11;
        mediaUrl = path;
        trackRequest(18);
    }

    /**
     * Saves a scaled copy through PhotoUtils and adds a local picture item with mStatus 1 and the
     * device path; this item is not written to the database and no request is sent here.
     */
    private void addImageTalk(String absolutePath) {
        PhotoUtils.saveBitmap(PhotoUtils.loadScaledBitmap(absolutePath));
        TalkingInfo msg = new TalkingInfo();
        msg.ContentUrl = absolutePath;
        msg.ContentType = 11;
        msg.mStatus = 1;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = df.format(new Date());

        msg.Created = currentTime;
        msg.ObjectType = 1;

        chatAdapter.getMessages().add(msg);
        chatAdapter.notifyDataSetChanged();

        int listLength = chatList.getCount();
        if (listLength > 0) {
            chatList.setSelection(listLength - 1);
        }
    }

    /**
     * Resolves a picked image to a file path through the content resolver's _data column; when the
     * query returns no cursor, the URI's own path is used as a file path.
     */
    private void loadImageFromUri(Uri uri) {
        String filePath;

        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("_data");
            filePath = cursor.getString(columnIndex);
            cursor.close();
            // Both a null value and the literal text "null" count as a missing path and show a
            // centered toast.
            if (filePath == null || filePath.equals("null")) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            addImageTalk(filePath);
        } else {
            // Uri.getPath gives the file path for a file URI, which is then checked for existence.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            addImageTalk(file.getAbsolutePath());
        }

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(contentEdit);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(contentEdit, emojicon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.im_btn_send:

                // Marks the pending send as text and copies the edit's text, which the success
                // handler later clears.
                contentType = 10;
                contentText = contentEdit.getText().toString();

                trackRequest(18);
                break;

            case R.id.im_more_foot:
                // Hides keyboard and emoji panel but leaves the bottom panel for toggleBottomPanel
                // to flip.
                hidePanels(false, true, true);
                toggleBottomPanel();
                break;

            case R.id.im_expression_foot:
                // Hides bottom panel and keyboard but leaves the emoji panel for toggleEmojiPanel
                // to flip.
                hidePanels(true, true, false);
                toggleEmojiPanel();
                break;

            case R.id.im_content_ed:
                // Tapping the edit box closes both panels but keeps the keyboard.
                hidePanels(true, false, true);
                break;

            case R.id.ry_photo_more:
                openGallery();
                break;

            case R.id.ry_take_more:
                takePhoto();
                break;

            case R.id.fy_void_foot:
                hidePanels(true, true, true);
                // Swaps between text mode (edit box plus voice icon) and voice mode (hold button
                // plus keyboard icon) based on the voice button's current visibility.
                if (voiceButton.getVisibility() == View.GONE) {
                    contentEdit.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.VISIBLE);
                    keyboardIcon.setVisibility(View.VISIBLE);
                    voiceIcon.setVisibility(View.GONE);
                } else {
                    contentEdit.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    voiceIcon.setVisibility(View.VISIBLE);
                    keyboardIcon.setVisibility(View.GONE);
                }

                break;
            case R.id.iv_doc_header_img:
                // Opens the doctor's profile with doctorId, which is set by the 4097 reply.
                startActivity(new Intent(this, DoctorInfoActivity.class).putExtra("id", doctorId));
                break;
        }

    }

    public void takePhoto() {
        if (!SdCardUtils.isAvailable()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
            return;
        }
        // The photo is named from the user's nickname and the current time in milliseconds; the
        // directory is created first because the camera app writes to EXTRA_OUTPUT and
        // onActivityResult checks that file.
        cameraPhotoFile = new File(PathUtil.getInstance().getImagePath(), MyApplication.getInstance().getUserReg().NickName + System.currentTimeMillis() + ".jpg");
        cameraPhotoFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile)),
                12);
    }

    public void openGallery() {

        Intent intent;
        // Below API 19 a generic image content picker is used, from 19 on a pick from external
        // image storage; both results arrive under code 11.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");

        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 11);
    }

    /**
     * 显示或隐藏表情面板
     */
    private void toggleEmojiPanel() {
        if (emojiconsContainer.getVisibility() == View.GONE) {
            emojiconsContainer.setVisibility(View.VISIBLE);
        } else {
            emojiconsContainer.setVisibility(View.GONE);
        }
    }

    private void toggleBottomPanel() {
        if (bottomPanel.getVisibility() == View.GONE) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag hides one thing: the bottom panel, the soft keyboard, or the emoji panel.
     */
    private void hidePanels(boolean isBottom, boolean isKeyboard, boolean isEmoji) {
        if (isBottom) {
            bottomPanel.setVisibility(View.GONE);
        }

        if (isEmoji) {
            emojiconsContainer.setVisibility(View.GONE);
        }

        if (isKeyboard) {
            hideSoftInput();
        }
    }

    public void initEmojiconFragment() {
        // Puts a fresh emoji grid into the emojicons container; its click and backspace callbacks
        // reach this activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();
    }

    /**
     * Press-and-hold recording: touch coordinates are relative to the button, so a negative y
     * means the finger is above its top edge, which marks the cancel gesture.
     */
    class VoiceTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!SdCardUtils.isAvailable()) {
                        Toast.makeText(FreeTalkingActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    try {
                        v.setPressed(true);
                        // Held until finger-up, a failed start or onPause.
                        wakeLock.acquire();
                        // Any voice message playing in the list is stopped before recording
                        // starts.
                        if (VoiceMessageClickListener.isPlaying) {
                            VoiceMessageClickListener.currentPlayer.stopPlayback();
                        }
                        voicePanel.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceRecorder.startRecording(null, userId, getApplicationContext());
                        // Returning true claims the gesture so the MOVE and UP events come to this
                        // listener.
                        return true;
                    } catch (Exception e) {
                        // A failed start undoes each step taken: pressed state, wake lock,
                        // recorder and panel.
                        Logger.logErrorWithException(FreeTalkingActivity.class, e);
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        voicePanel.setVisibility(View.INVISIBLE);
                        Toast.makeText(FreeTalkingActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                case MotionEvent.ACTION_MOVE: {
                    // Only the hint changes while moving; the cancel decision is made on ACTION_UP
                    // from the same test.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }

                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    voicePanel.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (event.getY() < 0) {
                        // 放弃录音
                        voiceRecorder.discardRecording();
                    } else {
                        // 录音成功
                        try {
                            // stopRecoding returns the recording's length; only a positive length
                            // is uploaded, passed as a string, while zero or less shows a
                            // too-short toast.
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0) {
                                uploadVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(userId), Integer.toString(length), false);
                            } else {
                                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(FreeTalkingActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                // Any other action, such as a cancel, hides the panel and throws the recording
                // away without sending.
                default:

                    voicePanel.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();

                    return false;
            }
        }
    }

    /**
     * Uploads a recorded voice file and, on success, sends it as a type 13 message; if the file
     * does not exist nothing happens.
     */
    private void uploadVoice(String path, String name, String fileLen, boolean isResend) {
        if (new File(path).exists()) {
            Logger.logDebug("test", path + "length" + fileLen);
            try {
                File file = new File(path);
                MultipartParams params = new MultipartParams();
                // The file is sent under the multipart field "imgfile".
                params.addFile("imgfile", file);

                HttpClient.getInstance().upload("http://api.example//api/uploadfileapi/UploadFile2", params, new HttpCallback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject responseInfo, int statusCode) {
                        super.onSuccess(responseInfo, statusCode);
                        dismissLoading();

                        Logger.logInfoMessage(responseInfo.toString());
                        try {
                            String msg = responseInfo.getString("Msg");
                            // 65552 is the code passed to upload below, so only a reply for this
                            // upload goes on; the reply's Msg string becomes mediaUrl for request
                            // 18.
                            if (statusCode == 65552) {
                                contentType = 13;
                                mediaUrl = msg;
                                trackRequest(18);
                            }
                        } catch (JSONException e) {
                            Logger.logErrorWithException(FreeTalkingActivity.class, e);
                        }
                    }

                    @Override
                    public void onFail(Exception exception, int statusCode) {
                        super.onFail(exception, statusCode);
                        dismissLoading();
                    }

                    @Override
                    public void onMsg(String msg, int statusCode) {
                        super.onMsg(msg, statusCode);
                    }
                }, 65552, new UploadProgressListener() {
                    @Override
                    public void onProgress(long uploaded, long total) {
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        // Registered here and unregistered in onPause, so bus events only reach the screen while
        // it is in the foreground.
        BusProvider.getInstance().register(this);

        // Whenever the question is in state 3 and has loaded once, the details are fetched again
        // on return to the screen, refreshing state and footer.
        if (diagnosisTalk != null && diagnosisState == 3) {
            trackRequest(4097);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen releases the wake lock, stops playback and drops any recording in
        // progress, so an unfinished press is never sent.
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if (wakeLock.isHeld())
            wakeLock.release();
        if (VoiceMessageClickListener.isPlaying && VoiceMessageClickListener.currentPlayer != null)
            VoiceMessageClickListener.currentPlayer.stopPlayback();
        try {
            // Errors from the recorder check are ignored so pausing always completes.
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                voicePanel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the AppConfig values set in onCreate.
        AppConfig.noteImgsReady = false;
        AppConfig.lastTag = "";
        // the receiver is only registered once the diagnosis info has loaded
        if (talkingReceiver != null) {
            unregisterReceiver(talkingReceiver);
        }
        if (timerHandler != null) {
            // Removes any pending poll tick; otherwise the runnable would keep rescheduling itself
            // while the state is 1 or 2.
            timerHandler.removeCallbacks(pollTask);
        }
    }

    /**
     * Reacts to the refresh broadcast registered in setupChat by reloading the cached talks for
     * this question.
     */
    class TalkingRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any refresh broadcast resets the idle counter, pushing the next poll back even when
            // it is for another question.
            idleCounter = 0;
            int talkingType = intent.getIntExtra("chatType", 0);
            String freeId = intent.getStringExtra("CompId");

            // Only type 2 broadcasts whose CompId equals this question's id reload the list.
            if (talkingType == 2 && diagnosisId.equals(freeId)) {
                // 获取最新信息
                chatAdapter.getMessages().clear();
                loadLocalTalks();
                // State 1 becomes 2 on new talk, which shows the input footer, and the details are
                // fetched again to confirm the state.
                if (diagnosisState == 1) {
                    diagnosisState = 2;
                    updateFooterByState();
                    trackRequest(4097);
                }
            }
        }
    }

    /**
     * States 2, 3 and 4 each show one footer and set the title; any other value, such as 1, leaves
     * footers and title as they are.
     */
    private void updateFooterByState() {
        if (diagnosisState == 2) {
            rytContinueAskDoctor.setVisibility(View.GONE);
            rytComment.setVisibility(View.GONE);
            freeTalkingFoot.setVisibility(View.VISIBLE);
            setTitleIfNotEmpty("提问中");
        } else if (diagnosisState == 3) {
            freeTalkingFoot.setVisibility(View.GONE);
            rytContinueAskDoctor.setVisibility(View.GONE);
            rytComment.setVisibility(View.VISIBLE);

            setTitleIfNotEmpty("待评价");
        } else if (diagnosisState == 4) {
            rytComment.setVisibility(View.GONE);
            freeTalkingFoot.setVisibility(View.GONE);
            rytContinueAskDoctor.setVisibility(View.VISIBLE);
            setTitleIfNotEmpty("提问结束");
        }
    }

    /**
     * These fields are left non-private because ButterKnife assigns them directly during inject.
     */
    @InjectView(R.id.iv_doc_header_img)
    DvRoundedImageView ivDocHeaderImg;
    @InjectView(R.id.free_talking_foot)
    LinearLayout freeTalkingFoot;
    @InjectView(R.id.bt_comment_free_talking)
    Button btCommentFreeTalking;
    @InjectView(R.id.ryt_comment)
    RelativeLayout rytComment;
    @InjectView(R.id.bt_continue_ask_doctor)
    Button btContinueAskDoctor;
    @InjectView(R.id.ryt_continue_ask_doctor)
    RelativeLayout rytContinueAskDoctor;
    public String headerText;

    //轮询相关
    private int idleCounter = 60; //定时器不发消息的时间
    /**
     * idleCounter starts at 60, above this limit, so the first tick polls at once; after a reset
     * to 0, ticks raise it to 41 and the forty-second tick, about 42 seconds later, sends request
     * 20.
     */
    private int idleLimit = 40;
    private Handler timerHandler;
    /**
     * Runs once a second on timerHandler, counting idle ticks and polling when the limit is
     * passed.
     */
    private Runnable pollTask = new Runnable() {
        public void run() {

            if (idleCounter > idleLimit) { //超过限定时间未发消息，则请求一次服务器。
                Logger.logInfoMessage(idleCounter + "");

                // The request may be refused by trackRequest if a 20 is still pending; the counter
                // is reset either way.
                trackRequest(20);

                idleCounter = 0;
            } else {
                idleCounter++;
            }
            // Rescheduling only while the state is 1 or 2 ends the loop once the question moves to
            // another state.
            if ((diagnosisState == 2 || diagnosisState == 1)) {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };
}
