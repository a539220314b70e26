/*
 * Runs a one-to-one chat screen with a doctor on top of the Easemob chat SDK, and lets the user
 * send text, emoji, photos, locations, voice clips and shared posts. onCreate finds the views,
 * registers broadcast receivers for new messages and for read and delivery acks, binds the
 * listeners, loads the emoji fragment, handles a share intent and starts a one-minute timer. That
 * timer polls the doctor's price and diagnosis state, which decides whether the input bar, the
 * comment panel or the continue-ask panel is shown. Every outgoing item is first turned into a
 * JSON string by buildMessageJson or Message.getJsonStr. sendMessage then wraps that string in an
 * EMMessage, tags it with sender and receiver profile attributes, adds it to the conversation and
 * refreshes the adapter. The userId read in setupChatViews must be set before any conversation
 * lookup or price request, and Otto bus delivery is only live between onResume and onPause.
 */
package com.share.ibaby.ui.inquiry.im;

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
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.squareup.otto.Subscribe;
import com.dv.volley.upload.UploadProgressListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.share.ibaby.R;
import com.share.ibaby.adapter.MessageAdapter;
import com.share.ibaby.adapter.VoiceMessageClickListener;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.Message;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ChatEvent;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.modle.http.upload.MultipartParams;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.PhotoUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.inquiry.ReviewActivity;
import com.share.ibaby.ui.login.LoginActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity  implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {



    /**
     * Message under construction in buildMessageJson; it is replaced on every build and set back
     * to null at the end of sendMessage.
     */
    private Message currentMessage = null;
    private Button commentButton;
    private Button continueAskButton;
    private ImageView moreFoot;
    private ImageView expressionFoot;
    private EmojiconEditText contentEdit;
    private ImageView voidFoot;
    private FrameLayout voidFootLayout;
    private Button sendButton;
    private FrameLayout emojiconsContainer;
    private LinearLayout chatFootLayout;
    private ListView chatList;
    private String userId; //对方用户id
    private String nickName;
    private RelativeLayout photoMoreLayout;
    private RelativeLayout takeMoreLayout;
    private RelativeLayout locationMoreLayout;
    private LinearLayout bottomRootLayout;
    private RelativeLayout continueAskLayout;
    private RelativeLayout commentLayout;
    private DvRoundedImageView doctorHeaderImage;
    /**
     * Peer head-picture name from the "head" intent extra; it is appended to the image path for
     * the comment panel, and sendMessage turns an empty value into "" before sending it as the
     * "head" attribute.
     */
    private String headPic;
    /**
     * Latest ImageTextConsultPrice from the price poll; it is passed to PayActivity as the "id"
     * extra when the user continues asking.
     */
    private double consultPrice;
    /**
     * Static handle to the live screen, set in setupChatViews and cleared in onDestroy, so it is
     * null whenever no chat screen exists.
     */
    public static ChatActivity instance = null;
    /**
     * Camera output file created by takePhoto; onActivityResult reads it back for request code 12.
     */
    private File photoFile;
    /**
     * Price-polling timer created in startPriceRefreshTimer and cancelled in onDestroy so the task
     * does not outlive the screen.
     */
    private Timer timer;

    private EMConversation conversation;
    private MessageAdapter chatAdapter;
    /**
     * Diagnosis id from the price poll; the comment button only opens ReviewActivity once this is
     * non-empty.
     */
    private String diagnosisId;
    /**
     * Chat kind from the "chatType" extra, default 1; value 1 reads userId from the intent and
     * pages history with loadMoreMsgFromDB, and any other value uses the group variant.
     */
    private int chatType;

    private VoiceRecorder voiceRecorder;
    private PowerManager.WakeLock wakeLock;
    private RelativeLayout voiceLayout;
    private Button voiceButton;
    private TextView recordingHint;
    private ImageView micImage;
    /**
     * Fourteen volume-animation frames, indexed 0 to 13 by the what field of messages reaching
     * volumeHandler.
     */
    private Drawable[] recordDrawables;
    private ImageView voiceKeyImage;

    public String extraText;

    /**
     * Stays true until a history page comes back with fewer than pageSize messages; after that,
     * scrolling to the top loads nothing more.
     */
    private boolean hasMoreHistory = true;
    /**
     * Guard read by the scroll listener before it loads history; it is reset to false after each
     * load.
     */
    private boolean loadingMore;
    private ProgressBar loadMoreProgress;
    /**
     * Number of older messages requested per history page.
     */
    private final int pageSize = 20;

    private static String uploadPhotoTag = "UploadPhoto";
    /**
     * Request type passed with the price request so that HttpClient callbacks can tell which
     * request they answer.
     */
    private static int priceRequestType = 0x12;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // setupChatViews can throw; only an IllegalStateException brings up the re-login dialog,
        // other exceptions are just logged, and the steps below run in both cases.
        try {
            setupChatViews();
        } catch (Exception e) {
            Logger.logErrorWithException(ChatActivity.class, e);
            if(e instanceof IllegalStateException){
                DialogUtils.showSimpleDialog(ChatActivity.this, "提示", "初始化连接失败，请重新登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Logs out before opening LoginActivity so the user starts a fresh
                        // session.
                        MyApplication.getInstance().logout(false);
                        intent.setClass(ChatActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }
                }).show();
            }
        }
        // Receivers are registered after setupChatViews because their callbacks use chatAdapter,
        // chatList and userId.
        registerReceivers();

        // Must come after setupChatViews, which assigns every view this method attaches listeners
        // to.
        bindListeners();
        initEmojiconFragment();
        // Runs after the adapter exists because a share intent sends a message straight away, and
        // sendMessage refreshes the list.
        handleShareIntent();
        // The first run has zero delay, so price and state load at once; onResume also triggers a
        // load.
        startPriceRefreshTimer();
	}



    /**
     * 每分钟刷新一次医生价格和问诊状态
     */
    public void startPriceRefreshTimer(){
        // A new Timer gets its own background thread, so each loadDoctorPrice call starts off the
        // UI thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadDoctorPrice();
            }
        };
        // Period is 1 × 60 × 1000 = 60000 ms, which gives one price and state refresh per minute
        // until onDestroy cancels the timer.
        timer.schedule(task, 0, 1 * 60 * 1000);
    }



    /**
     * 获取医生价格和问诊状态
     */
    private void loadDoctorPrice(){
        // Skipped when no user is logged in, because the request needs the current user's Id.
        if(MyApplication.getInstance().getUserReg()!=null) {
            HashMap<String, String> params = new HashMap<String, String>(2);
            params.put("doctorId", userId);
            params.put("userId", MyApplication.getInstance().getUserReg().Id);
            // Sends doctorId (the peer userId) and the user's Id, and tags the request with
            // priceRequestType.
            HttpClient.getInstance().request(AppConfig.buildApiUrl("/MMUser/GetDoctorPrice"), priceRequestType,
                    params, new HttpCallback2<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response, int type) {
                            super.onSuccess(response, type);
                            try {
                                // getJSONObject, getDouble and getString throw JSONException when
                                // a key is missing, and the catch below logs it. Fields assigned
                                // before the failing key keep their new values.
                                if (!StringUtils.isEmpty(response.toString())) {
                                    JSONObject data = response.getJSONObject("Data");
                                    consultPrice = data.getDouble("ImageTextConsultPrice");
                                    diagnosisId = data.getString("DiagnosisId");
                                    // IsAccept true or DiagnosisState 1 shows the input bar, state
                                    // 3 shows the comment panel, state 4 shows the continue-ask
                                    // panel, and any other state leaves visibility as it was.
                                    // Example: {IsAccept:false, DiagnosisState:3} hides the input
                                    // bar and shows the comment panel with the doctor's picture.
                                    if((data.has("IsAccept") && data.getBoolean("IsAccept")) ||
                                            (data.has("DiagnosisState") && data.getInt("DiagnosisState")==1)){
                                        commentLayout.setVisibility(View.GONE);
                                        continueAskLayout.setVisibility(View.GONE);
                                        chatFootLayout.setVisibility(View.VISIBLE);
                                    } else if(data.has("DiagnosisState") && data.getInt("DiagnosisState")==3) {
                                        commentLayout.setVisibility(View.VISIBLE);
                                        // The doctor picture URL is built by appending headPic to
                                        // a fixed upload path.
                                        ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/" + headPic,doctorHeaderImage);
                                        continueAskLayout.setVisibility(View.GONE);
                                        chatFootLayout.setVisibility(View.GONE);
                                    } else if(data.has("DiagnosisState") && data.getInt("DiagnosisState")==4){
                                        commentLayout.setVisibility(View.GONE);
                                        continueAskLayout.setVisibility(View.VISIBLE);
                                        chatFootLayout.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                Logger.logErrorWithException(ChatActivity.class, e);
                            }
                        }

                        @Override
                        public void onFail(Exception exception, int type) {
                            super.onFail(exception, type);
                        }

                        @Override
                        public void onMsg(String msg, int type) {
                            super.onMsg(msg, type);
                            // Any server message for this request is shown to the user as a toast.
                            ToastUtils.showToast(msg);
                        }
                    });
        }
    }

    private void bindListeners() {
        /** 编辑框文本变化监听 **/
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty editor shows the emoji and "more" icons, and any text swaps them for
                // the send button.
                if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                    expressionFoot.setVisibility(View.VISIBLE);
                    moreFoot.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    expressionFoot.setVisibility(View.GONE);
                    moreFoot.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every click is routed to onClick, which switches on the view id.
        sendButton.setOnClickListener(this);
        moreFoot.setOnClickListener(this);
        expressionFoot.setOnClickListener(this);
        contentEdit.setOnClickListener(this);

        // The three "more" menu entries open the gallery, the camera and the location picker.
        photoMoreLayout.setOnClickListener(this);
        takeMoreLayout.setOnClickListener(this);
        locationMoreLayout.setOnClickListener(this);
        voidFootLayout.setOnClickListener(this);
        /**
         * 语音监听
         */
        voiceButton.setOnTouchListener(new VoiceTouchListener());
        // Both footer panel buttons also go through onClick, and they are handled by id there.
        continueAskButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
    }

	/**
	 * Finds all views, reads intent extras, prepares the voice recorder and wake lock, then opens
	 * the conversation and attaches the adapter. Fields set here are read by bindListeners, the
	 * receivers and sendMessage.
	 */
	private void setupChatViews() {
        loadMoreProgress = (ProgressBar) findViewById(R.id.pb_load_more);
        chatList = (ListView) findViewById(R.id.im_chat_list);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        expressionFoot = (ImageView) findViewById(R.id.im_expression_foot);
        moreFoot = (ImageView) findViewById(R.id.im_more_foot);

        contentEdit = (EmojiconEditText) findViewById(R.id.im_content_ed);
        voidFoot=(ImageView)findViewById(R.id.im_void_foot);
        voidFootLayout=(FrameLayout)findViewById(R.id.fy_void_foot);
        sendButton = (Button) findViewById(R.id.im_btn_send);
        emojiconsContainer = (FrameLayout) findViewById(R.id.emojicons);
        chatFootLayout = (LinearLayout) findViewById(R.id.im_chat_foot);

        photoMoreLayout = (RelativeLayout) findViewById(R.id.ry_photo_more);
        takeMoreLayout = (RelativeLayout) findViewById(R.id.ry_take_more);
        locationMoreLayout = (RelativeLayout) findViewById(R.id.ry_lcation_more);
        bottomRootLayout = (LinearLayout) findViewById(R.id.ly_bottom_root);
        voiceLayout=(RelativeLayout)findViewById(R.id.ry_voice);

        continueAskLayout = (RelativeLayout) findViewById(R.id.ryt_continue_ask_doctor);
        commentLayout = (RelativeLayout) findViewById(R.id.ryt_comment);
        continueAskButton = (Button) findViewById(R.id.bt_continue_ask_doctor);
        commentButton = (Button) findViewById(R.id.bt_comment_free_talking);
        doctorHeaderImage = (DvRoundedImageView) findViewById(R.id.iv_doc_header_img);
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceButton = (Button) findViewById(R.id.btn_voice);
        voiceKeyImage = (ImageView) findViewById(R.id.im_void_key);

        // Published here rather than in onCreate, so it stays null if setup throws before this
        // point.
        instance=this;
        chatType = getIntent().getIntExtra("chatType", 1);
        // The "nick" extra becomes the title when it is non-empty, and it is also kept as nickName
        // for the "realname" attribute and for DoctorInfo.
        setTitleIfNotEmpty(getIntent().getStringExtra("nick"));
        nickName = getIntent().getStringExtra("nick");
        headPic = getIntent().getStringExtra("head");

        // The array needs exactly fourteen slots because volumeHandler indexes it directly with
        // the what value sent by VoiceRecorder.
        recordDrawables = new Drawable[14];

        recordDrawables[0] = getResources().getDrawable(R.drawable.record_animate_01);
        recordDrawables[1] = getResources().getDrawable(R.drawable.record_animate_02);
        recordDrawables[2] = getResources().getDrawable(R.drawable.record_animate_03);
        recordDrawables[3] = getResources().getDrawable(R.drawable.record_animate_04);
        recordDrawables[4] = getResources().getDrawable(R.drawable.record_animate_05);
        recordDrawables[5] = getResources().getDrawable(R.drawable.record_animate_06);
        recordDrawables[6] = getResources().getDrawable(R.drawable.record_animate_07);
        recordDrawables[7] = getResources().getDrawable(R.drawable.record_animate_08);
        recordDrawables[8] = getResources().getDrawable(R.drawable.record_animate_09);
        recordDrawables[9] = getResources().getDrawable(R.drawable.record_animate_10);
        recordDrawables[10] = getResources().getDrawable(R.drawable.record_animate_11);
        recordDrawables[11] = getResources().getDrawable(R.drawable.record_animate_12);
        recordDrawables[12] = getResources().getDrawable(R.drawable.record_animate_13);
        recordDrawables[13] = getResources().getDrawable(R.drawable.record_animate_14);
        // VoiceRecorder posts volume updates to volumeHandler, which swaps the mic frame.
        voiceRecorder = new VoiceRecorder(volumeHandler);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The screen-dim wake lock is acquired while recording, and it is released on finger-up,
        // on recording failure and in onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "MomLove");

        // userId is only set for chatType 1; for any other type it stays null when the
        // conversation is looked up below.
        if (chatType == 1) {
            userId = getIntent().getStringExtra("userId");
        }
        // Clears the unread counter for this peer once the chat is opened.
        conversation = EMChatManager.getInstance().getConversation(userId);
        conversation.resetUnsetMsgCount();
        chatAdapter = new MessageAdapter(this, userId, chatType);
        chatList.setAdapter(chatAdapter);
        // Scrolling back to the top pages in older messages through LoadMoreScrollListener.
        chatList.setOnScrollListener(new LoadMoreScrollListener());
        int count = chatList.getCount();
        if (count > 0) {
            chatList.setSelection(count - 1);
        }

        // Touching the list closes the menu, the soft keyboard and the emoji panel. Returning
        // false lets the list still handle the scroll.
        chatList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePanels(true, true, true);
                return false;
            }
        });

        // The title-bar back button first hides the keyboard and panels, then follows
        // onBackPressed.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePanels(true, true, true);//隐藏软键盘
                onBackPressed();
            }
        });

        // Jumps to the newest message once the adapter is attached.
        chatList.setSelection(chatList.getCount() - 1);
    }

    /**
     * All three receivers use priority 5. Each one calls abortBroadcast, so on ordered broadcasts
     * lower-priority receivers do not get the event while this screen is registered.
     */
    private void registerReceivers() {
        newMessageReceiver = new NewMessageReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(5);
        registerReceiver(newMessageReceiver, intentFilter);

        intentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
        intentFilter.setPriority(5);
        registerReceiver(readAckReceiver, intentFilter);

        intentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
        intentFilter.setPriority(5);
        registerReceiver(deliveryAckReceiver, intentFilter);
    }

    private void handleShareIntent() {
        // The "dynamic_title" extra says where the share came from. Only the two values below send
        // anything; any other value, or none, does nothing.
        String action = getIntent().getStringExtra("dynamic_title");//区分分享到不同的模块;
        if (!TextUtils.isEmpty(action)) {
            String message = getIntent().getStringExtra("message");
            if ("send_message_to_friend_from_dynamic".equals(action)) {//直接在聊天界面发送消息
                // A dynamic share is sent as plain text (type 10).
                sendMessage(buildMessageJson(10,
                        message,
                        null));
            }
            if ("send_message_to_friend_from_BBS".equals(action)) {//直接在聊天界面发送消息
                // A forum share is sent as type 14, with the "id" extra as ext.
                sendMessage(buildMessageJson(14,
                        message,
                        getIntent().getStringExtra("id")
                ));
            }
        }
    }

    /**
     * Press-and-hold voice recording. Press starts recording, dragging above the button's top edge
     * (negative y) arms cancel, lifting either discards or sends, and any other action discards.
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Recording stops early without external storage; returning false leaves the
                    // button unpressed.
                    if (!SdCardUtils.isAvailable()) {
                        Toast.makeText(ChatActivity.this, "发送语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        // Stops any voice clip that is playing so it does not get recorded over.
                        if (VoiceMessageClickListener.isPlaying)
                            VoiceMessageClickListener.currentPlayer.stopPlayback();
                        voiceLayout.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // If starting fails, the catch undoes each step: pressed state, wake lock,
                        // partial recording and overlay.
                        voiceRecorder.startRecording(null, userId, getApplicationContext());
                    } catch (Exception e) {
                        Logger.logErrorWithException(ChatActivity.class, e);
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        voiceLayout.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    return true;
                case MotionEvent.ACTION_MOVE: {
                    // A negative y means the finger has moved above the button, so the hint
                    // changes to "release to cancel".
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
                    voiceLayout.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    // Lifting the finger while above the button throws the clip away instead of
                    // sending it.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        try {
                            // A positive length, say 5, uploads the file with "5" as its length.
                            // The code -1011 shows a no-permission toast, and any other value is
                            // treated as too short.
                            int length = voiceRecorder.stopRecoding();
                            if (length > 0) {
                                uploadVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(userId), Integer.toString(length), false);
                            } else if (length == -1011) {
                                Toast.makeText(getApplicationContext(), "无录音权限", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatActivity.this, "发送失败，请检测服务器是否连接", Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                default:
                    // Covers actions such as a cancelled gesture: the overlay is hidden and the
                    // partial recording is discarded.
                    voiceLayout.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    return false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (emojiconsContainer.getVisibility() == View.VISIBLE) {
            emojiconsContainer.setVisibility(View.GONE);
        } else if (bottomRootLayout.getVisibility() == View.VISIBLE) {
            bottomRootLayout.setVisibility(View.GONE);
        } else {
            if (emojiconsContainer.getVisibility() == View.VISIBLE) {
                emojiconsContainer.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 12 camera, 11 gallery, 15 text from the "title" extra, 10 location.
        // resultCode is not checked, so for the camera a file that exists is the only sign a photo
        // was taken.
        if (requestCode == 12) {
            if (photoFile != null && photoFile.exists())
                sendImageFile(photoFile.getAbsolutePath());
        } else if (requestCode == 11) {
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    sendImageUri(selectedImage);
                }
            }
        } else if(requestCode == 15){
            if(data!=null){
                String s = data.getStringExtra("title");
                // buildMessageJson returns null for an empty title, and sendMessage then does
                // nothing.
                sendMessage(buildMessageJson(10,
                        s,
                        null));
            }
        } else if (requestCode == 10) {
            // A null data for request 10 throws inside this try and is logged, and the panels are
            // still hidden afterwards.
            try {
                Message message = new Message();
                // 发送位置
                message.setType(12);
                // Both address and location must be present; this early return also skips
                // hidePanels below.
                if (StringUtils.isEmpty(data.getStringExtra("address")) || StringUtils.isEmpty(data.getStringExtra("location"))) {
                    return;
                }
                message.setMessage(data.getStringExtra("address"));
                message.setLocation(data.getStringExtra("location"));
                Logger.logInfo("test", Message.getJsonStr(message));
                sendMessage(Message.getJsonStr(message));
            } catch (Exception e) {
                Logger.logErrorWithException(ChatActivity.class,e);
            }
        }
        hidePanels(true, true, true);
    }

    /**
     * Otto subscriber, called only while registered between onResume and onPause. event.id is used
     * both as the message index in the conversation and as the list position to scroll to.
     * Resetting status to CREATE makes the adapter treat the message as pending again.
     */
    @Subscribe
    public void resendMessage(ChatEvent event){
        EMMessage message = conversation.getMessage(event.id);
        message.status = EMMessage.Status.CREATE;
        chatAdapter.refresh();
        chatList.setSelection(event.id);
    }

    private void sendImageFile(String imagePath) {
        // Writes a scaled copy of the picture, while the message itself carries the original
        // imagePath as ext with type 11.
        String newFilePath = PhotoUtils.saveBitmap(PhotoUtils.loadScaledBitmap(imagePath));
        File file = new File(newFilePath);
        Message message = new Message();
        message.setExt(imagePath);
        message.setType(11);
        sendMessage(Message.getJsonStr(message));
    }

    private void sendImageUri(Uri selectedImage) {

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // Asks the content provider for the row behind the Uri and reads its DATA column when
        // present.
        Cursor cursor = getContentResolver().query(selectedImage, null,
                null, null, null);
        String picturePath = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (columnIndex >= 0)
                    picturePath = cursor.getString(columnIndex);
            }
            cursor.close();
            cursor = null;

            // Also rejects the literal text "null", which the cursor can hand back as the path
            // string.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(ChatActivity.this, "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageFile(picturePath);
        } else {
            // With no cursor, the Uri path is treated as a plain file path and must point to an
            // existing file.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(ChatActivity.this, "找不到图片",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            picturePath = file.getAbsolutePath();
            sendImageFile(picturePath);
        }

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Forwards emoji-panel backspace to the editor so it deletes a whole emoji.
        EmojiconsFragment.backspace(contentEdit);
    }



    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji at the editor cursor.
        EmojiconsFragment.input(contentEdit, emojicon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fy_void_foot:
                // Toggles between the hold-to-talk button and the text editor, swapping the mic
                // and keyboard icons to match.
                hidePanels(true, true, true);
                if(voiceButton.getVisibility()==View.GONE){
                    contentEdit.setVisibility(View.GONE);
                    voiceButton.setVisibility(View.VISIBLE);
                    voiceKeyImage.setVisibility(View.VISIBLE);
                    voidFoot.setVisibility(View.GONE);
                }else {
                    contentEdit.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.GONE);
                    voidFoot.setVisibility(View.VISIBLE);
                    voiceKeyImage.setVisibility(View.GONE);
                }
                break;
            case R.id.im_content_ed:
                // Tapping the editor keeps the soft keyboard but closes the "more" menu and the
                // emoji panel.
                hidePanels(true,false,true);
                break;
            case R.id.im_btn_send:
                // Empty text gives a null JSON from buildMessageJson, so sendMessage ignores the
                // tap.
                sendMessage(buildMessageJson(10,
                        contentEdit.getText().toString(),
                        null));
                break;
            case R.id.im_expression_foot:
                // The emoji panel is left out of hidePanels so toggleEmojicons can flip its
                // current state.
                hidePanels(true, true, false);
                toggleEmojicons();
                break;
            case R.id.im_more_foot:
                // Same pattern for the "more" menu: it is kept here so toggleMoreMenu can flip it.
                hidePanels(false, true, true);
                toggleMoreMenu();
                break;
            case R.id.ry_photo_more:
                openGallery();
                break;
            case R.id.ry_take_more:
                takePhoto();
                break;
            case R.id.ry_lcation_more:
                // The location picker is opened with type 40, and its answer comes back under
                // request code 10.
                Intent intent = new Intent(this,BaiduMapActivity.class);
                intent.putExtra("type",40);
                startActivityForResult(intent,10);
                break;
            case R.id.bt_comment_free_talking:
                // A review needs both the peer id and a diagnosis id from the price poll; without
                // them the user is told the review window has passed.
                if(userId!=null && !StringUtils.isEmpty(diagnosisId)){
                    Intent intent2 = new Intent(ChatActivity.this,ReviewActivity.class);
                    intent2.putExtra("id",diagnosisId);
                    intent2.putExtra("name",userId);
                    intent2.putExtra("chatType",2);
                    startActivity(intent2);
                } else {
                    ToastUtils.showToast("问题评论时间已过。");
                }
                break;
            case R.id.bt_continue_ask_doctor:
                // Builds a DoctorInfo from the intent-derived fields and opens payment with
                // consultPrice as "id" and 33 as "message".
                DoctorInfo doctorInfo = new DoctorInfo();
                doctorInfo.RealName = nickName;
                doctorInfo.HeadPic = headPic;
                doctorInfo.Id = userId;
                Bundle bundle = new Bundle();
                bundle.putParcelable("message",doctorInfo);
                startActivity(new Intent(this,PayActivity.class).putExtra("id",consultPrice).
                        putExtra("CompId", bundle).putExtra("message",33));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Bus registration is paired with the unregister in onPause, so resend events only arrive
        // while the screen is in front.
        BusProvider.getInstance().register(this);
        // Refreshes price and diagnosis state on every return to the screen, in addition to the
        // timer.
        loadDoctorPrice();
        super.onResume();
    }

    public void takePhoto() {
        if (!SdCardUtils.isAvailable()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
            return;
        }
        // The file name is the user's nickname plus the current millis, for example
        // name1700000000000.jpg. This needs a logged-in user.
        photoFile=new File(PathUtil.getInstance().getImagePath(),MyApplication.getInstance().getUserReg().NickName+System.currentTimeMillis()+".jpg");
        // Creates the image directory so the camera app can write into EXTRA_OUTPUT.
        photoFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile)), 12);
    }
    public void openGallery() {
        Intent intent;
        // Below API 19 a generic image GET_CONTENT is used, otherwise ACTION_PICK on external
        // images; both reply under request code 11.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 11);
    }
    private void toggleEmojicons() {
        if (emojiconsContainer.getVisibility() == View.GONE) {
            emojiconsContainer.setVisibility(View.VISIBLE);
        } else {
            emojiconsContainer.setVisibility(View.GONE);
        }
    }

    private void toggleMoreMenu() {
        if (bottomRootLayout.getVisibility() == View.GONE) {
            bottomRootLayout.setVisibility(View.VISIBLE);
        } else {
            bottomRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag closes one part independently, and callers pass false for the part they are about
     * to toggle.
     */
    private void hidePanels(boolean hideMoreMenu, boolean hideSoftInput, boolean hideEmojicon) {
        if (hideMoreMenu) {
            bottomRootLayout.setVisibility(View.GONE);
        }
        if (hideEmojicon) {
            emojiconsContainer.setVisibility(View.GONE);
        }
        if (hideSoftInput) {
            hideSoftInput();
        }
    }

    public void initEmojiconFragment() {
        // Puts the emoji picker into the emojicons container; its clicks come back through the two
        // emoji callbacks above.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(false))
                .commit();

    }
    /**
     * 消息广播接收者
     */
    NewMessageReceiver newMessageReceiver = null;

    /**
     * Refreshes the list only for messages belonging to this peer. For group messages the
     * conversation key is the recipient (getTo) rather than the sender.
     */
    private class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stops the ordered broadcast here so lower-priority receivers do not get it while
            // this chat is open.
            abortBroadcast();
            String username = intent.getStringExtra("from");
            String msgid = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgid);
            String receiveUserId = username;
            if(message.getChatType() == EMMessage.ChatType.GroupChat){
                receiveUserId = message.getTo();
            }
            if (receiveUserId.equals(userId)) {
                chatAdapter.refresh();
                chatList.setSelection(chatList.getCount() - 1);
            }
        }
    }

    /**
     * When scrolling stops with the first row visible, loads up to pageSize older messages before
     * the adapter's first message.
     */
    private class LoadMoreScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    if (view.getFirstVisiblePosition() == 0 && !loadingMore && hasMoreHistory) {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                        List<EMMessage> messageList;
                        try {
                            // 获取更多聊天记录
                            if (chatType == 1)
                                messageList = conversation.loadMoreMsgFromDB(chatAdapter.getMessage(0).getMsgId(), pageSize);
                            else
                                messageList = conversation.loadMoreGroupMsgFromDB(chatAdapter.getMessage(0).getMsgId(), pageSize);
                        } catch (Exception e1) {
                            loadMoreProgress.setVisibility(View.GONE);
                            return;
                        }
                        // Sleeps 300 ms on the UI thread so the progress bar is visible long
                        // enough to notice.
                        try {
                            // 暂停一下，让进度条显示出来，否则一闪而过，分不清刷新了没有
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                        if (messageList.size() != 0) {
                            chatAdapter.notifyDataSetChanged();
                            // Selecting index size-1 keeps the previously top message near the top
                            // instead of jumping to the oldest one.
                            chatList.setSelection(messageList.size() - 1);
                            // Example: a full page of 20 keeps paging on, while 7 or 0 results
                            // stop all further loads.
                            if (messageList.size() != pageSize)
                                hasMoreHistory = false;
                        } else
                            hasMoreHistory = false;
                        loadMoreProgress.setVisibility(View.GONE);
                        loadingMore = false;
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * Uploads the recorded file as multipart field "imgfile". On success it sends a type 13
     * message whose body is the server's Msg and whose ext is the local filePath.
     */
    private void uploadVoice(final String filePath,String fileName,final String length,final boolean isResend){
        File file = new File(filePath);
        // A missing file returns without uploading or telling the user.
        if (!file.exists()) {
            return;
        }
        Logger.logInfo("test", filePath + "length" + length);
        try {
                File pic = new File(filePath);
                MultipartParams params = new MultipartParams();
                params.addFile("imgfile", pic);
                HttpClient.getInstance().upload("http://api.service.example//api/uploadfileapi/UploadFile2", params, new HttpCallback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, int type) {
                        try {
                            String msg = response.getString("Msg");
                            // The callback only sends when the type matches the 65552 tag given to
                            // this upload below.
                            if (type == 65552) {
                                sendMessage(buildMessageJson(13,
                                        msg,
                                        filePath));
                            }
                        } catch (JSONException e) {
                            Logger.logErrorWithException(ChatActivity.class, e);
                        }
                    }

                    @Override
                    public void onFail(Exception exception, int type) {
                        super.onFail(exception, type);
                    }

                    @Override
                    public void onMsg(String msg, int type) {
                        super.onMsg(msg, type);
                    }
                }, 65552, new UploadProgressListener() {
                    @Override
                    public void onProgress(long transferedBytes, long totalSize) {
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the acked message as delivered in the sender's conversation and redraws the list.
     * Unknown conversations or message ids only cause the redraw.
     */
    private BroadcastReceiver deliveryAckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ordered broadcast so lower-priority receivers skip it.
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已送达
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isDelivered = true;
                }
            }
            chatAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Same flow as the delivery receiver, but it sets isAcked, which marks the message as read.
     */
    private BroadcastReceiver readAckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    msg.isAcked = true;
                }
            }
            chatAdapter.notifyDataSetChanged();
        }
    };

    /**
     * what carries the frame index 0 to 13, and it selects the matching entry of recordDrawables.
     */
    private Handler volumeHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            micImage.setImageDrawable(recordDrawables[msg.what]);
        }
    };

    /**
     * Returns null for type 0 or an empty body, so every type, 11 included, needs a non-empty
     * messageBody. Example: (13, "abc", "/a.amr") gives type 13 with message "abc" and ext
     * "/a.amr". Any other type yields JSON without a type.
     */
    public String buildMessageJson(int type,String messageBody,String ext) {
        currentMessage = new Message();
        if (type == 0) {
            return null;
        }
        if (TextUtils.isEmpty(messageBody)) {
            return null;
        }
        if(type==10){
            currentMessage.setType(10);
            currentMessage.setMessage(messageBody);
        }
        else if(type==11){
            currentMessage.setType(11);
            currentMessage.setExt(ext);
        }
        else if(type==12){
            // Type 12 stores the body as the location, not the message text.
            currentMessage.setType(12);
            currentMessage.setLocation(messageBody);
        }else if(type==13){
            currentMessage.setType(13);
            currentMessage.setMessage(messageBody);
            currentMessage.setExt(ext);
        }
        else if(type==14){
            //分享到宝宝圈
            currentMessage.setType(14);
            currentMessage.setMessage(messageBody);
            currentMessage.setExt(ext);
        }
        return Message.getJsonStr(currentMessage);
    }

    /**
     * Wraps the JSON in a TXT EMMessage, tags it with profile attributes and the receiver userId,
     * adds it to the conversation, then clears the editor and scrolls to the bottom.
     */
    private void sendMessage(String messageBody) {
        // Null or empty input, for example from buildMessageJson, is ignored.
        if (StringUtils.isEmpty(messageBody))
            return;
        EMConversation conversation = EMChatManager.getInstance().getConversation(userId);
        // create a message
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.Chat);

        // Image messages (type 11) carry their path as the "message" attribute with "chatType" 11,
        // and no text body is added.
        if(Message.getMessage(messageBody).getType() == 11){
            message.setAttribute("chatType",11);
            // set message extension
            message.setAttribute("message", Message.getMessage(messageBody).getExt());
            // A background thread waits 200 ms and then scrolls on the UI thread, which runs after
            // the refresh below has completed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                chatList.setSelection(chatList.getCount() - 1);
                            }
                        });
                    }
                }
            }).start();
        } else {
            // For all other types the whole JSON string becomes the text body.
            TextMessageBody txtBody = new TextMessageBody(messageBody);
            // set message body
            message.addBody(txtBody);
        }
        // set receiver
        message.setReceipt(userId);
        // save message in db
        conversation.addMessage(message);
        // set extension
        if(StringUtils.isEmpty(headPic))
            headPic = "";
        message.setAttribute("head", headPic);
        if(StringUtils.isEmpty(nickName))
            nickName = "";
        message.setAttribute("realname", nickName);
        // The sender's own nickname and head picture go along too, with null turned into empty.
        // This needs a logged-in user.
        message.setAttribute("mynick",StringUtils.nullToEmpty(MyApplication.getInstance().getUserReg().NickName));
        message.setAttribute("myhead",StringUtils.nullToEmpty(MyApplication.getInstance().getUserReg().HeadPic));
        // show the message in listview
        conversation.addMessage(message);
        chatAdapter.refresh();
        // Clears the editor after every send, shares included, which also resets the send and icon
        // buttons.
        contentEdit.getText().clear();
        chatList.setSelection(chatList.getCount() - 1);
        currentMessage = null;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_group;
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
        instance=null;
        if (timer != null)
            timer.cancel();

        try {
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        } catch (Exception e) {
        }
        // The two ack receivers share one try block, so they are unregistered in that order.
        try {
            unregisterReceiver(readAckReceiver);
            readAckReceiver = null;
            unregisterReceiver(deliveryAckReceiver);
            deliveryAckReceiver = null;
        } catch (Exception e) {
        }
	}

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if (wakeLock.isHeld())
            wakeLock.release();
        if (VoiceMessageClickListener.isPlaying && VoiceMessageClickListener.currentPlayer != null){
            VoiceMessageClickListener.currentPlayer.stopPlayback();
        }
        try {
            if(voiceRecorder.isRecording()){
                voiceRecorder.discardRecording();
                voiceLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e){
        }
    }
    /**
     * Returns the peer id, which is null when chatType is not 1.
     */
    public String getChatUserId() {
        return userId;
    }

}
