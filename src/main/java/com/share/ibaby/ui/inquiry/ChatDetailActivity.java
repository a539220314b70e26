/*
 * Shows one chat conversation: it lists its messages, lets the user write text, emoji, image,
 * location and voice messages, and keeps local storage in step with the server. Messages are read
 * from the local database twenty at a time, with lastCreated as the paging cursor. Server history
 * pages (request 8194) and chat state (request 8196) are saved first and then re-read through
 * loadChatPage, so the list always comes from the database. Outgoing messages are written to the
 * database and appended to the adapter at once. The input panels are coordinated through
 * resetInputPanels, and while the screen is open ApiUrls.chatOpen and ApiUrls.currentChatId mark
 * this chat as the active one.
 */
package com.share.ibaby.ui.inquiry;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.HashUtils;
import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.Utils.TimeUtils;
import com.dv.View.pullRefresh.SwipyRefreshLayout;
import com.dv.View.pullRefresh.SwipyRefreshLayoutDirection;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.orm.db.assit.QueryBuilder;
import com.dv.orm.db.model.ColumnsValue;
import com.dv.orm.db.model.ConflictAlgorithm;
import com.share.ibaby.R;
import com.share.ibaby.adapter.VoicePlayer;
import com.share.ibaby.adapter.ChatMessageAdapter;
import com.share.ibaby.adapter.ExpressionAdapter;
import com.share.ibaby.adapter.AdvAdapter;
import com.share.ibaby.entity.ChatDetail;
import com.share.ibaby.entity.ChatStatus;
import com.share.ibaby.entity.Diagnosis;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.service.RoundCacheService;
import com.share.ibaby.tools.AppStorage;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.VoiceRecorder;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.tools.im.SmileUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.inquiry.im.BaiduMapActivity;
import com.share.ibaby.widgets.ExpandGridView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for every button and panel; onClick dispatches on the
 * view id.
 */
public class ChatDetailActivity extends BaseActivity implements OnClickListener {
    public String pendingMessage;
    //constants
    protected static final int REQUEST_CODE_CAMERA = 12;
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
     * camera, gallery and map results apart.
     */
    protected static final int REQUEST_CODE_LOCAL = 11;
    protected static final int REQUEST_CODE_MAP = 10;

    // UI
    private ListView chatList;
    private ImageView expressionButton, keyboardButton, moreButton;
    private EditText contentEdit;
    private ImageView voidFootImage;
    private ImageView voiceKeyImage;
    private ImageView micImage;
    private TextView recordingHint;
    private FrameLayout voidFootLayout;
    private FrameLayout inputBoxLayout;
    private Button sendButton;
    private Button voiceButton;
    private RelativeLayout voicePanel;
    private SwipyRefreshLayout refreshLayout;

    @InjectView(R.id.free_talking_foot)
    LinearLayout freeTalkingFoot;
    @InjectView(R.id.bt_comment_free_talking)
    Button btCommentFreeTalking;
    @InjectView(R.id.bt_continue_ask_doctor)
    Button btContinueAskDoctor;
    @InjectView(R.id.ryt_comment)
    RelativeLayout rytComment;
    @InjectView(R.id.ryt_continue_ask_doctor)
    RelativeLayout rytContinueAskDoctor;
    @InjectView(R.id.iv_doc_header_img)
    DvRoundedImageView ivDocHeaderImg;

    private ViewPager expressionPager;
    private LinearLayout faceContainer;
    private RelativeLayout photoMorePanel;
    private RelativeLayout locationPanel;
    private RelativeLayout takeMorePanel;
    private List<String> expressionNames;       //表情名称列表
    private ChatMessageAdapter chatAdapter;
    private ChatRefreshReceiver refreshReceiver;
    private LinearLayout bottomPanel;

    private Drawable[] recordAnimFrames; //录音动画
    private PowerManager.WakeLock wakeLock;
    private VoiceRecorder voiceRecorder;
    private File photoFile;               //拍照存储地址
    /**
     * Created while the activity is constructed on the main thread, so it runs on the main looper
     * and changing the mic image is allowed. msg.what is used directly as an index and must be 0
     * to 13, the bounds of the fourteen recordAnimFrames.
     */
    private Handler animHandler = new Handler() {
        public void handleMessage(Message msg) {
            micImage.setImageDrawable(recordAnimFrames[msg.what]);
        }
    };

    /**
     * Starts as an empty instance so its fields can be read before the state response arrives;
     * onSuccess replaces it with the parsed server state.
     */
    private ChatStatus chatStatus = new ChatStatus();
    /**
     * Conversation id taken from the "id" extra; it is the key for database queries, request
     * parameters and the Diagnosis row.
     */
    private String chatMainId;
    private int chatType;
    /**
     * Paging cursor: null means the newest page, otherwise the Created value of the oldest message
     * shown, and the next page is strictly older than it.
     */
    private String lastCreated;                     //最早分页标记
    /**
     * Page size used for both the local query limit and the server pageSize parameter; a page
     * shorter than this means history is exhausted.
     */
    private int pageSize = 20;
    /**
     * Synthetic messages built from the diagnosis info when chatType is 1; loadChatPage adds them
     * once it reaches the oldest local page.
     */
    private ArrayList<ChatDetail> pendingDetails = new ArrayList<ChatDetail>();
    //当前正在进行的请求
    private int requestState;

    // 软键盘
    private boolean keyboardShown;

    /**
     * Set once a page comes back short; it disables pull-to-refresh until a reload resets it.
     */
    private boolean noMoreHistory = false;

    /**
     * Set after a history or state response has been handled, including a history response with
     * empty Data.
     */
    public boolean historyLoaded = false;
    public boolean statusLoaded = false;

    /**
     * Checks the login and the intent extras, binds views and listeners, builds the emoji pager,
     * registers the refresh receiver, then asks for the chat state and the first history page.
     * Cached messages, if any, are shown before the server replies.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setTitleIfNotEmpty("提问中");

        // The not-logged-in branch skips all view setup below, so later code that touches views
        // must not assume it ran.
        if (!MyApplication.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            ToastUtils.openActivity(ChatDetailActivity.class, ChatDetailActivity.this);
            finish();
        } else {
            setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // chatType 0 is the default when the extra is missing, so a missing type and a missing
            // id both close the screen.
            chatMainId = getIntent().getStringExtra("id");
            chatType = getIntent().getIntExtra("chatType", 0);

            if (chatType == 0 || chatMainId == null) {
                finish();
                ToastUtils.showToast("会话编号或会话类型出错。");
                return;
            } else {
                //会话开启状态
                ApiUrls.currentChatId = chatMainId;
                // These static flags tell other parts of the app which chat is on screen;
                // onDestroy clears them.
                ApiUrls.chatOpen = true;

                // Removes the notification for this chat. Its id is the hash of chatMainId parsed
                // as an int; if that text does not parse, the exception is printed and the
                // notification stays.
                NotificationManager nf = (NotificationManager) MyApplication.getInstance().getSystemService(
                        Context.NOTIFICATION_SERVICE);
                try {
                    nf.cancel(Integer.parseInt(HashUtils.hash(chatMainId)));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Order matters: initListeners calls findViews, which fills the fields that
            // initInputListeners and the pager setup use next.
            initListeners();
            initInputListeners();

            //表情列表
            expressionNames = buildExpressionNames(62);
            // buildExpressionNames(62) returns 63 names, and pages 1 to 3 take indices 0-20, 21-41
            // and 42-62, so each page holds 21 emoji plus a delete key.
            List<View> grids = new ArrayList<View>();
            View grid1 = createExpressionPage(1);
            View grid2 = createExpressionPage(2);
            View grid3 = createExpressionPage(3);
            grids.add(grid1);
            grids.add(grid2);
            grids.add(grid3);
            expressionPager.setAdapter(new AdvAdapter(grids));

            // Registered only in this branch; onDestroy checks for null before unregistering it.
            refreshReceiver = new ChatRefreshReceiver();

            IntentFilter chatFilter = new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh");
            registerReceiver(refreshReceiver, chatFilter);

            // Two requests go out one after the other. They do not block each other because
            // trackRequest only rejects a code equal to requestState, and after this line
            // requestState is 8194.
            trackRequest(8196);
            //请求聊天记录
            lastCreated = null;
            // Resetting the cursor makes the 8194 request and the later loadChatPage fetch the
            // newest page.
            noMoreHistory = false;
            refreshLayout.setEnabled(true);
            trackRequest(8194);

            // If the database already holds messages for this chat, the newest local page is shown
            // at once while the server request runs.
            QueryBuilder qb = new QueryBuilder(ChatDetail.class)
                    .where("ChatMainId = ?", new String[]{chatMainId});
            long count = DbHelper.getInstance(this).queryCount(qb);
            if (count > 0) {
                chatAdapter.getItems().addAll(loadChatPage());
                scrollToBottom();
            }
            // Starts RoundCacheService each time a logged-in chat opens.
            startService(new Intent(this, RoundCacheService.class));
        }

        // Runs unless the id check returned early: it sets the isReaded column to false on the
        // ChatDetail row whose id equals chatMainId.
        clearReadFlags();

        // Keyboard visibility detection
        final View activityRootView = rootView;

        // Detects the soft keyboard from layout changes: if the window is more than 100 px taller
        // than the content view, the keyboard counts as shown.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // keyboardShown makes this fire only on the closed-to-open change, so the panels
                // are not reset on every layout pass while the keyboard stays up.
                if (!keyboardShown && heightDiff > 100) {
                    keyboardShown = true;
                    resetInputPanels(true, false, true);
                } else if (keyboardShown && heightDiff < 100) {
                    keyboardShown = false;
                }
            }
        });
    }

    /**
     * ivDocHeaderImg and the two footer buttons come from ButterKnife.inject, so this must run
     * after injection; findViews errors are logged rather than thrown.
     */
    private void initListeners() {
        ivDocHeaderImg.setOnClickListener(this);
        btCommentFreeTalking.setOnClickListener(this);
        btContinueAskDoctor.setOnClickListener(this);

        try {
            findViews();
        } catch (Exception e) {
            LogUtils.logError(ChatDetailActivity.class, e);
        }
    }

    /**
     * 初始化输入框等
     */
    private void initInputListeners() {
        // The more button and the send button take turns: with the edit box empty only the more
        // button shows, with any text only the send button.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(contentEdit.getText().toString())) {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                } else {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }
        });

        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);             //切换更多
        expressionButton.setOnClickListener(this);       //切换表情
        keyboardButton.setOnClickListener(this);         //切换键盘
        contentEdit.setOnClickListener(this);            //手动开启键盘

        photoMorePanel.setOnClickListener(this);
        locationPanel.setOnClickListener(this);
        takeMorePanel.setOnClickListener(this);

        // Tapping the voice icon area switches between text input and hold-to-talk.
        voidFootLayout.setOnClickListener(this);
        //语音按钮
        voiceButton.setOnTouchListener(new VoiceTouchListener());
    }

    /**
     * Looks up every view, loads the recording animation frames, creates the recorder and wake
     * lock, attaches the adapter, and installs the list and pull-to-refresh listeners.
     */
    private void findViews() {
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        chatList = (ListView) findViewById(R.id.im_chat_list);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        expressionButton = (ImageView) findViewById(R.id.im_expression_foot);
        keyboardButton = (ImageView) findViewById(R.id.im_keyboard);
        moreButton = (ImageView) findViewById(R.id.im_more_foot);
        contentEdit = (EditText) findViewById(R.id.im_content_ed);
        voidFootImage = (ImageView) findViewById(R.id.im_void_foot);
        voidFootLayout = (FrameLayout) findViewById(R.id.fy_void_foot);
        sendButton = (Button) findViewById(R.id.im_btn_send);

        expressionPager = (ViewPager) findViewById(R.id.Pager);
        faceContainer = (LinearLayout) findViewById(R.id.face_container);
        photoMorePanel = (RelativeLayout) findViewById(R.id.ry_photo_more);
        locationPanel = (RelativeLayout) findViewById(R.id.ry_location);
        takeMorePanel = (RelativeLayout) findViewById(R.id.ry_take_more);
        bottomPanel = (LinearLayout) findViewById(R.id.ly_bottom_root);

        //语音
        voicePanel = (RelativeLayout) findViewById(R.id.ry_voice);
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceButton = (Button) findViewById(R.id.btn_voice);             //按住说话按钮
        inputBoxLayout = (FrameLayout) findViewById(R.id.fly_input_box);
        voiceKeyImage = (ImageView) findViewById(R.id.im_void_key);

        // 语音资源
        recordAnimFrames = new Drawable[]{
                getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02),
                getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04),
                getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06),
                getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08),
                getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10),
                getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12),
                getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14),};

        // 语音录制
        voiceRecorder = new VoiceRecorder(animHandler);
        // A screen-dim wake lock keeps the screen on while recording; it is taken on ACTION_DOWN
        // and released on ACTION_UP, on a recording error and in onPause.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "MomLove");

        // The adapter starts with the placeholder status's head field; the state response later
        // passes the real values through setDoctorInfo.
        chatAdapter = new ChatMessageAdapter(this, chatStatus.ObjectHead);
        chatList.setAdapter(chatAdapter);

        // Adds a header row to the list. Adapter positions and getItems() indices differ by one,
        // but getItems().get(0) is still the oldest message.
        View topEmptyView = View.inflate(this, R.layout.view_text_view, null);
        chatList.addHeaderView(topEmptyView);

        //触摸聊天列表，收起表情等键盘
        chatList.setOnTouchListener(new OnTouchListener() {
            // Returns false so the list still scrolls; the touch only closes the keyboard, emoji
            // and more panels.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetInputPanels(true, true, true);
                return false;
            }
        });

        // Only a top pull loads history. A bottom pull just stops the spinner.
        refreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.SwipyRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the top asks the server for the page older than the first message
                // shown; if history is exhausted it only disables the layout.
                if (direction == SwipyRefreshLayoutDirection.TOP) {          //历史记录
                    if (noMoreHistory) {
                        refreshLayout.setEnabled(false);
                    } else {
                        // With an empty list lastCreated stays as it is, so the request repeats
                        // the current cursor.
                        if (chatAdapter.getItems().size() > 0) {
                            lastCreated = ((ChatDetail) chatAdapter.getItems().get(0)).Created;
                        }
                        trackRequest(8194);
                    }
                } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });



        // Posted so the spinner starts after layout, covering the first history load;
        // finishRefreshing stops it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        // 重置标题栏popmenu的点击事件
        setBackListener(new OnClickListener() {
            // This back listener also closes all input panels before onBackPressed, and it is set
            // after the one in onCreate.
            @Override
            public void onClick(View arg0) {
                resetInputPanels(true, true, true);
                onBackPressed();
            }
        });
    }

    /**
     * load history;
     *
     * @return Chat history page limited by page size;
     */
    public ArrayList<ChatDetail> loadChatPage() {
        // Returns up to pageSize messages of this chat, oldest first: with no cursor the newest
        // page, otherwise the page just before lastCreated. Items are marked read in memory only;
        // nothing is written back.
        QueryBuilder qb;
        // Both queries sort by Created descending so the limit keeps the rows nearest the cursor;
        // the later reverse turns them into display order.
        if (lastCreated == null) {
            qb = new QueryBuilder(ChatDetail.class)
                    .limit("0," + pageSize)
                    .where("ChatMainId = ?", new String[]{chatMainId})
                    .appendOrderDescBy("Created");
        } else {
            qb = new QueryBuilder(ChatDetail.class)
                    .where("ChatMainId = ? and Created < ?", new String[]{chatMainId, lastCreated})
                    .appendOrderDescBy("Created")
                    .limit("0," + pageSize);
        }

        // In the rebuild paths this read comes after any server page has been saved, so that page
        // is part of the result.
        ArrayList<ChatDetail> details = DbHelper.getInstance(this).query(qb);
        int size = details.size();
        for (int i = 0; i < size; i++) {
            details.get(i).isReaded = true;
        }
        // A short page means the oldest local message has been reached. For chatType 1 the pending
        // diagnosis messages are added there and paging stops.
        if (details != null && details.size() < pageSize && chatType == 1) {
            details.addAll(pendingDetails);
            noMoreHistory = true;
            refreshLayout.setEnabled(false);
        }
        // Reversing after the append puts the pending items first. Example: the query gives
        // [c,b,a], the pending list adds [p1,p2], and the result is [p2,p1,a,b,c].
        Collections.reverse(details);
        return details;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_free_talk;
    }

    /**
     * Sends request 8194 (history page) or 8196 (chat state), unless a request with the same code
     * is the one recorded in requestState, in which case only a wait toast is shown and nothing is
     * sent.
     */
    @Override
    protected void trackRequest(int i) {
        if (requestState == i) {
            ToastUtils.showToast("正在响应请求，请稍后...");
        } else {
            super.trackRequest(i);
            switch (i) {
                // The history request carries dateTime only when a cursor exists, so the server
                // returns the newest page on first load and the page before lastCreated after
                // that.
                case 8194: {
                    Map<String, String> params = new HashMap<>();
                    params.put("chatType", "" + chatType);
                    params.put("chatMainId", chatMainId);
                    if (lastCreated != null) {
                        params.put("dateTime", lastCreated);
                    }
                    params.put("pageSize", "" + pageSize);

                    sendRequest(params, ApiUrls.getUrl("/ApiCommon/GetChatItem"), i);
                }
                break;
                // The state request needs only the chat type and id; its answer drives the footer,
                // the doctor avatar and the pending diagnosis items.
                case 8196: {
                    Map<String, String> params = new HashMap<>();
                    params.put("chatType", "" + chatType);
                    params.put("chatMainId", chatMainId);
                    sendRequest(params, ApiUrls.getUrl("/ApiCommon/GetChatState"), i);
                }
                break;
            }
        }
    }

    /**
     * @param params      参数
     * @param url         请求地址
     * @param requestType 请求类型
     */
    private void sendRequest(Map<String, String> params, String url, int requestType) {
        // Records the code in flight so trackRequest can reject a repeat; onSuccess (in finally)
        // and onFail set it back to 8192, a value no case here sends.
        requestState = requestType;
        HttpRequest.request(url, requestType, params, ChatDetailActivity.this);
    }

    /**
     * Handles both request types. Each server result is saved to the database first, and the
     * adapter list is rebuilt from local queries. The finally block always clears requestState,
     * even on a JSON error.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, int requestType) {
        super.onSuccess(jsonObject, requestType);
        try {
            LogUtils.logInfo(jsonObject.toString());
            switch (requestType) {

                case 8194:
                    // The spinner stops 2 seconds later whether or not Data is empty.
                    finishRefreshing();
                    if (!StringUtils.isEmpty(jsonObject.getString("Data"))) {

                        // Every parsed message gets this chat's id and a read flag before it is
                        // saved, so the ChatMainId query in loadChatPage finds it.
                        ArrayList<ChatDetail> details = ChatDetail.getChatDetails(jsonObject.getString("Data"));

                        // With an empty page nothing is saved, but size 0 is below pageSize, so
                        // history is still marked as exhausted.
                        int size = details.size();
                        for (int i = 0; i < size; i++) {
                            details.get(i).ChatMainId = chatMainId;
                            details.get(i).isReaded = true;
                        }

                        if (size > 0) {
                            DbHelper.getInstance(this).save(details);
                        }

                        // 刷新聊天区域
                        if (lastCreated == null) {
                            // No cursor means this was the first page, so the current list is
                            // dropped and rebuilt from the newest local page.
                            chatAdapter.getItems().clear();
                        }

                        if (size < pageSize) {
                            noMoreHistory = true;
                            refreshLayout.setEnabled(false);
                        }

                        // The new local page goes in front of what is shown. Example: with 20
                        // messages shown and lastCreated set to the oldest of them, loadChatPage
                        // returns up to 20 older rows, giving up to 40 in chronological order.
                        ArrayList<ChatDetail> pageItems = new ArrayList<>();
                        pageItems.addAll(loadChatPage());
                        pageItems.addAll(chatAdapter.getItems());
                        chatAdapter.getItems().clear();
                        chatAdapter.getItems().addAll(pageItems);

                        // After the first page the list jumps to the newest message; after an
                        // older page it refreshes without scrolling.
                        if (lastCreated == null) {
                            scrollToBottom();
                        } else {
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                    historyLoaded = true;
                    break;

                case 8196:
                    if (!StringUtils.isEmpty(jsonObject.getString("Data"))) {

                        // Replaces the placeholder status; the avatar, the adapter's doctor info
                        // and the footer all read from the new object.
                        chatStatus = ChatStatus.getChatStatus(jsonObject.getString("Data"));

                        ImageLoader.display(ApiUrls.imageBaseUrl + chatStatus.ObjectHead, ivDocHeaderImg, R.drawable.default_doctor);

                        chatAdapter.setDoctorInfo(chatStatus.ObjectHead, chatStatus.ObjectId);
                        updateFooterByState();

                        // Copies the server's DiagnosisState into the State column of the local
                        // Diagnosis row for this chat.
                        ColumnsValue cv = new ColumnsValue(new String[]{"State"}, new Object[]{chatStatus.DiagnosisState});
                        Diagnosis d = DbHelper.getInstance(this).queryById(chatMainId, Diagnosis.class);
                        DbHelper.getInstance(this).update(d, cv, ConflictAlgorithm.Replace);

                        // For chatType 1 the diagnosis content and attachments become pending
                        // items, and the list is rebuilt from the newest page when fewer than
                        // pageSize messages are shown, so a short history picks them up at its
                        // start.
                        if (chatType == 1) {
                            // getJSONObject throws JSONException if DiagnosisInfo is missing; the
                            // catch below prints it and the footer and state update above are
                            // kept.
                            JSONObject diagnosisInfo = jsonObject.getJSONObject("Data").getJSONObject("DiagnosisInfo");
                            buildPendingDetails(diagnosisInfo);

                            if(chatAdapter.getItems().size() < pageSize){
                                lastCreated = null;
                                noMoreHistory = false;
                                refreshLayout.setEnabled(true);
                                chatAdapter.getItems().clear();
                                chatAdapter.getItems().addAll(loadChatPage());
                                scrollToBottom();
                            }
                        } else {
                            // Other chat types keep their list and only redraw and scroll to the
                            // end.
                            refreshChatList();
                            scrollToBottom();
                        }
                    } else {
                        ToastUtils.showToast("获取会话信息出错");
                    }
                    statusLoaded = true;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on both normal and JSON-error exits, so a bad response does not leave the code
            // blocked in trackRequest.
            requestState = 8192;
        }
    }

    /**
     * Requests a redraw of the list view only; the adapter data is not changed.
     */
    public void refreshChatList() {
        chatList.postInvalidate();
    }

    /**
     * Notifies the adapter first so getCount includes new rows, then selects the last position in
     * a posted runnable so it runs after the list has laid out the new data.
     */
    public void scrollToBottom() {
        chatAdapter.notifyDataSetChanged();
        //定位到最后一行
        chatList.post(new Runnable() {
            public void run() {
                chatList.setSelection(chatAdapter.getCount() - 1);
            }
        });
    }

    /**
     * Resets the request guard, stops the spinner and shows the server's Msg if there is one. A
     * failed history request falls back to local data.
     */
    @Override
    public void onFail(Exception e, JSONObject jsonObject, int requestId) {
        super.onFail(e, jsonObject, requestId);
        requestState = 8192;
        finishRefreshing();
        if (jsonObject != null && jsonObject.has("Msg")) {
            try {
                ToastUtils.showToast(jsonObject.getString("Msg"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        switch (requestId) {
            case 8194:
                // On a failed first load the list is replaced by the newest local page; on a
                // failed older page the local page is placed in front of the current items.
                ArrayList<ChatDetail> pageItems = new ArrayList<>();
                pageItems.addAll(loadChatPage());
                if (lastCreated != null) {
                    pageItems.addAll(chatAdapter.getItems());
                }
                chatAdapter.getItems().clear();
                chatAdapter.getItems().addAll(pageItems);
                if (lastCreated == null) {
                    scrollToBottom();
                } else {
                    chatAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 隐藏底部滑动
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            // Each back press closes one layer: first the more panel, then the emoji panel, and
            // only when neither is visible does the activity go back.
            bottomPanel.setVisibility(View.GONE);
        }
        // 隐藏表情栏
        else if (faceContainer.getVisibility() == View.VISIBLE) {
            faceContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns camera, gallery and map results into outgoing messages: type 11 for images with a size
     * JSON, type 12 for a location JSON. All input panels are closed afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {// 发送照片
            // The camera result is read from photoFile, set by openCamera; a missing or absent
            // file sends nothing.
            if (photoFile != null && photoFile.exists()) {
                String imgPath = photoFile.getAbsolutePath();
                sendMessage(11, imgPath, getImageSize(imgPath));
            }
        } else if (requestCode == REQUEST_CODE_LOCAL) {// 发送本地图片
            if (data != null) {
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    // A gallery Uri is turned into a file path; an empty path sends nothing.
                    String imgPath = getPathFromUri(selectedImage);
                    if (!StringUtils.isEmpty(imgPath)) {
                        sendMessage(11, imgPath, getImageSize(imgPath));
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_MAP) {// 地图
            try {
                // If data is null this throws a NullPointerException, which the catch below logs,
                // so nothing is sent.
                if (StringUtils.isEmpty(data.getStringExtra("address")) ||
                        StringUtils.isEmpty(data.getStringExtra("location"))) {
                    return;
                }
                // Example payload: address "X" and location "Y" give
                // {"address":"X","location":"Y"} as the ExpandJson, with no content URL.
                JSONObject json = new JSONObject();
                json.put("address", data.getStringExtra("address"));
                json.put("location", data.getStringExtra("location"));
                sendMessage(12, null, json.toString());
            } catch (Exception e) {
                LogUtils.logError(ChatDetailActivity.class, e);
            }

        }
        resetInputPanels(true, true, true);
    }

    /**
     * 根据图库图片uri获取图片路径
     *
     * @param uri 图片uri
     * @return 图片路径
     */
    private String getPathFromUri(Uri uri) {
        // Returns a file path for a picked image: content URLs are looked up in the MediaStore
        // DATA column, and anything else, or a null cursor, falls back to uri.getPath(). A null
        // uri gives null.
        String imagePath = null;
        if (uri != null) {
            if (URLUtil.isContentUrl(uri.toString())) {
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
                // The cursor is read at its first row and closed before returning.
                if (c != null) {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    imagePath = c.getString(columnIndex);
                    c.close();
                    return imagePath;
                }
            }
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Type 10 reads the text from the edit box in sendMessage, so no arguments are passed.
        if (id == R.id.im_btn_send) {
            sendMessage(10, null, null);

        } else if (id == R.id.im_more_foot) {
            // The resetInputPanels flags keep the panel being toggled open: the more button leaves
            // the more panel alone, and the emoji button leaves the emoji panel alone.
            resetInputPanels(false, true, true);
            toggleMorePanel();
        } else if (id == R.id.im_expression_foot) {
            resetInputPanels(true, true, false);
            toggleExpressionPanel();
        } else if (id == R.id.im_keyboard) {
            // Shows the keyboard for the edit box after closing the more and emoji panels; the
            // flag 1 is InputMethodManager.SHOW_IMPLICIT.
            resetInputPanels(true, false, true);
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(contentEdit, 1);

        } else if (id == R.id.im_content_ed) {
            resetInputPanels(true, false, true);
        } else if (id == R.id.ry_photo_more) {//相册
            openGallery();
        } else if (id == R.id.ry_take_more) {
            openCamera();
        } else if (id == R.id.ry_location) { //地图位置点击事件

            // Opens the map screen with type 40; its address and location extras come back through
            // onActivityResult.
            Intent intent = new Intent(this, BaiduMapActivity.class);
            intent.putExtra("type", 40);
            startActivityForResult(intent, REQUEST_CODE_MAP);
        } else if (id == R.id.fy_void_foot) { // 点击语音图标
            resetInputPanels(true, true, true);

            // The voice button's visibility holds the mode: hidden means text mode, so the tap
            // switches to hold-to-talk, and otherwise back to text.
            if (voiceButton.getVisibility() == View.GONE) {
                contentEdit.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);

                voiceKeyImage.setVisibility(View.VISIBLE);
                voidFootImage.setVisibility(View.GONE);
                inputBoxLayout.setVisibility(View.GONE);
            } else { // 键盘图标
                inputBoxLayout.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.GONE);

                voidFootImage.setVisibility(View.VISIBLE);
                voiceKeyImage.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_doc_header_img) {
            // Opens the doctor screen with the ObjectId from the latest chat state, which is null
            // until a state response has arrived.
            startActivity(new Intent(this, DoctorInfoActivity.class)
                    .putExtra("id", chatStatus.ObjectId));
        } else if (id == R.id.bt_comment_free_talking) {
            // The review screen needs both ids; before the state response ObjectId is null and
            // only a toast is shown.
            if (chatStatus.ObjectId != null && chatMainId != null) {
                Intent intent = new Intent(ChatDetailActivity.this, ReviewActivity.class);
                intent.putExtra("id", chatMainId);
                intent.putExtra("name", chatStatus.ObjectId);
                intent.putExtra("chatType", 1);
                startActivity(intent);
            } else {
                ToastUtils.showToast("这不和谐。");
            }

        } else if (id == R.id.bt_continue_ask_doctor) {
            startActivity(new Intent(this, DoctorInfoActivity.class)
                    .putExtra("id", chatStatus.ObjectId));
        }
    }

    public void openCamera() {
        if (SdCardUtils.isAvailable()) {
            // The file name joins the user's nickname and the current time in milliseconds, so
            // each photo gets its own name in the photo directory.
            photoFile = new File(AppStorage.getInstance().getPhotoDirectory(), MyApplication.getInstance().getUserReg().NickName
                    + System.currentTimeMillis() + ".jpg");
            photoFile.getParentFile().mkdirs();
            // EXTRA_OUTPUT makes the camera write the full image to photoFile, which
            // onActivityResult then reads.
            startActivityForResult(
                            new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)),
                    REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
        }
    }

    public void openGallery() {
        Intent intent;
        // Below API 19 a generic image chooser is used; from API 19 on, the picker is pointed at
        // the external MediaStore images.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 切换表情
     */
    private void toggleExpressionPanel() {
        // Opening the panel also swaps the emoji icon for the keyboard icon; closing it leaves the
        // icons as they are.
        if (faceContainer.getVisibility() == View.GONE) {
            expressionButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.VISIBLE);
        } else {
            faceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 切换更多选项
     */
    private void toggleMorePanel() {
        // Flips the more panel between shown and hidden.
        if (bottomPanel.getVisibility() == View.GONE) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bottomPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 重置输入面板
     *
     * @param closeMorePanel       关闭加号
     * @param setKeyboardState     设置键盘图标
     * @param closeExpressionPanel 关闭表情
     */
    private void resetInputPanels(boolean closeMorePanel, boolean setKeyboardState, boolean closeExpressionPanel) {
        // The flags are applied in order, so when both setKeyboardState and closeExpressionPanel
        // are true the last one wins. Example: (true, true, true) hides the keyboard and both
        // panels and ends with the emoji icon showing.
        if (closeMorePanel) {
            bottomPanel.setVisibility(View.GONE);
        }
        if (setKeyboardState) {
            hideSoftInput();
            keyboardButton.setVisibility(View.VISIBLE);
            expressionButton.setVisibility(View.GONE);
        }
        // Closing the emoji panel always returns the bar to the emoji icon, whatever
        // setKeyboardState set.
        if (closeExpressionPanel) {
            faceContainer.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.GONE);
            expressionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers with the event bus, fills the edit box from an optional "message" extra, and
     * re-asks for the chat state when a type 1 or 2 chat has DiagnosisState 3.
     */
    @Override
    protected void onResume() {
        BusProvider.getInstance().register(this);

        // Fills the edit box on every resume while the extra is present; the send button is shown
        // by hand here as well.
        String defaultMsg = getIntent().getStringExtra("message");
        if (!StringUtils.isEmpty(defaultMsg)) {
            contentEdit.setText(defaultMsg);
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }

        // chatStatus starts non-null, so this check is false until a state response has set
        // DiagnosisState 3.
        if ((chatType == 1 || chatType == 2)
                && chatStatus != null && chatStatus.DiagnosisState == 3) {
            trackRequest(8196);
        }

        super.onResume();
    }

    /**
     * Saves unsent text as a draft, releases the wake lock, and stops any voice playback or
     * recording so nothing keeps running in the background.
     */
    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);

        String message = contentEdit.getText() + "";
        if (!StringUtils.isEmpty(message)) {
            // The draft is stored on the Diagnosis row for this chat; if there is none, a new one
            // is created with this chat's id, type and current time.
            Diagnosis diagnosis = DbHelper.getInstance(this).queryById(chatMainId, Diagnosis.class);
            if (diagnosis == null) {
                diagnosis = new Diagnosis();
                diagnosis.Id = chatMainId;
                diagnosis.Created = TimeUtils.now();
                diagnosis.DiagnosisType = chatType;
                diagnosis.isReaded = true;
            }
            diagnosis.draft = message;
            DbHelper.getInstance(this).save(diagnosis);
        }
        // Checked first because releasing a wake lock that is not held throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (VoicePlayer.isPlaying && VoicePlayer.currentPlayer != null) {
            VoicePlayer.currentPlayer.stopPlaying();
        }

        // An in-progress recording is cancelled and its panel hidden; any exception from the
        // recorder is ignored.
        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.cancel();
                voicePanel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        //会话结束标志
        ApiUrls.chatOpen = false;
        // Clears the active-chat flags set in onCreate.
        ApiUrls.currentChatId = "";
        // The receiver exists only when onCreate registered it; unregisterReceiver throws if the
        // receiver is not registered, so the call is wrapped.
        if (refreshReceiver != null) {
            try {
                unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    /**
     * 评价和续问操作
     */
    private void updateFooterByState() {
        // Picks one footer from the chat state, checked in order: friend, patient or state 2 shows
        // the free talking footer; state 3 the review footer; state 4, or type 3 with state 0, the
        // continue-asking footer. Any other state leaves the footers and title as they are.
        if (chatStatus.IsFriend || chatStatus.IsPatient || chatStatus.DiagnosisState == 2) {
            rytContinueAskDoctor.setVisibility(View.GONE);
            rytComment.setVisibility(View.GONE);
            freeTalkingFoot.setVisibility(View.VISIBLE);
            setTitleIfNotEmpty("提问中");
        } else if (chatStatus.DiagnosisState == 3) {
            freeTalkingFoot.setVisibility(View.GONE);
            rytContinueAskDoctor.setVisibility(View.GONE);
            rytComment.setVisibility(View.VISIBLE);
            setTitleIfNotEmpty("待评价");
        } else if (chatStatus.DiagnosisState == 4) {
            // States 3 and 4 each show one footer and hide the other two.
            rytComment.setVisibility(View.GONE);
            freeTalkingFoot.setVisibility(View.GONE);
            rytContinueAskDoctor.setVisibility(View.VISIBLE);
            setTitleIfNotEmpty("提问结束");
        } else if (chatType == 3 && chatStatus.DiagnosisState == 0) {
            // Same footer as state 4, used for chatType 3 while the state is still 0.
            rytComment.setVisibility(View.GONE);
            freeTalkingFoot.setVisibility(View.GONE);
            rytContinueAskDoctor.setVisibility(View.VISIBLE);
            setTitleIfNotEmpty("提问结束");
        }
    }

    /**
     * Resets paging and rebuilds the list from the newest local page, then scrolls to the end; the
     * receiver and the state handler repeat these steps inline.
     */
    public void reloadChatHistory() {
        lastCreated = null;
        noMoreHistory = false;
        refreshLayout.setEnabled(true);
        chatAdapter.getItems().clear();
        chatAdapter.getItems().addAll(loadChatPage());
        scrollToBottom();
    }

    /**
     * Builds a local message of the given type: 10 takes and clears the edit box text, 11 (image)
     * and 13 (voice) take a file path plus ExpandJson, 12 (location) only ExpandJson. It is saved
     * to the database and appended to the list.
     */
    public void sendMessage(int type, String url, String expand) {
        // An unknown type skips the switch, so the message has no content fields but is still
        // saved and shown.
        ChatDetail detail = new ChatDetail();
        detail.ContentType = type;
        switch (type) {
            case 10:
                detail.Content = contentEdit.getText().toString();
                contentEdit.getText().clear();
                break;
            case 13:
                detail.ContentUrl = url;
                detail.ExpandJson = expand;
                break;
            case 11:
                detail.ContentUrl = url;
                detail.ExpandJson = expand;
                break;
            case 12:
                detail.ExpandJson = expand;
                break;
        }
        // Every message carries this chat's id and type, the current time and the user's id,
        // marked read with mStatus 1 and ObjectType 1.
        detail.ChatMainId = chatMainId;
        detail.ChatType = chatType;
        detail.Created = TimeUtils.now();
        detail.isReaded = true;
        detail.mStatus = 1;
        detail.ObjectType = 1;
        detail.ObjectId = MyApplication.getInstance().getUserReg().Id;
        // A random UUID gives each locally created message its own client id.
        detail.ClientMsgId = UUID.randomUUID().toString();
        // The conversation's Diagnosis row is rewritten with this message's time, content and type
        // before the message itself is saved.
        saveDiagnosis(detail);
        DbHelper.getInstance(this).save(detail);


        // Appending and scrolling shows the message at once without re-reading the database.
        chatAdapter.getItems().add(detail);
        scrollToBottom();
    }

    /**
     * Saves a new Diagnosis under chatMainId with this message's time, content and type. Any draft
     * or State set earlier is not copied onto this object.
     */
    private void saveDiagnosis(ChatDetail detail) {
        Diagnosis diagnosis = new Diagnosis();
        diagnosis.Id = chatMainId;
        diagnosis.Created = detail.Created;
        diagnosis.Content = detail.Content;
        diagnosis.ContentType = detail.ContentType;
        diagnosis.DiagnosisType = chatType;
        diagnosis.isReaded = true;
        DbHelper.getInstance(this).save(diagnosis);
    }

    /**
     * Returns the chat state's ObjectId, which is null until a state response has been parsed.
     */
    public String getObjectId() {
        return chatStatus.ObjectId;
    }

    /**
     * Turns the diagnosis info into pending messages for chatType 1: one image message per
     * comma-separated attachment, then one text message. Created times are offset from the
     * diagnosis time so the items keep a fixed order among themselves.
     */
    private void buildPendingDetails(JSONObject diagnosisInfo) {
        try {
            // Cleared first so repeated state responses replace the list instead of adding to it.
            pendingDetails.clear();
            // getString throws if any of the three keys is missing; the catch logs it and the list
            // stays empty or partly built.
            String content = diagnosisInfo.getString("Content");
            String created = diagnosisInfo.getString("Created");
            String attachment = diagnosisInfo.getString("Attachment");
            int time = 0;

            if (!StringUtils.isEmpty(attachment)) {
                // Example: "a.jpg,b.jpg" gives two image items with the paths a.jpg and b.jpg.
                String[] array = attachment.split(",");
                int size = array.length;

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        ChatDetail detail = new ChatDetail();
                        detail.ChatMainId = chatMainId;
                        detail.ChatType = 1;
                        detail.ContentType = 11;
                        detail.ContentUrl = array[i];
                        // Offsets grow with the index: 1000 for the first attachment, 2000 for the
                        // second.
                        detail.Created = TimeUtils.offset((i + 1) * 1000, created);
                        detail.Id = chatMainId;
                        detail.isReaded = true;
                        detail.mStatus = 2;
                        detail.ObjectType = 1;
                        detail.ObjectId = MyApplication.getInstance().getUserReg().Id;
                        detail.ClientMsgId = UUID.randomUUID().toString();
                        pendingDetails.add(detail);
                    }
                    // time counts the attachment items so the text item is placed after them.
                    time += size;
                }
            }

            // The text item is always added, even with no attachments.
            ChatDetail detail = new ChatDetail();
            detail.ChatMainId = chatMainId;
            detail.ChatType = 1;
            detail.ContentType = 10;
            detail.Content = content + "";
            // Example: with two attachments time becomes 3 and the offset is 4000; with none, time
            // becomes 1 and the offset is 2000.
            time++;
            detail.Created = TimeUtils.offset((time + 1) * 1000, created);
            detail.Id = chatMainId;
            detail.isReaded = true;
            detail.mStatus = 2;
            detail.ObjectType = 1;
            detail.ObjectId = MyApplication.getInstance().getUserReg().Id;
            detail.ClientMsgId = UUID.randomUUID().toString();
            pendingDetails.add(detail);
        } catch (JSONException e) {
            // Any other failure, such as a missing user record, is logged in the same way.
            LogUtils.logError(ChatDetailActivity.class, e);
        } catch (Exception e) {
            LogUtils.logError(ChatDetailActivity.class, e);
        }
    }

    /**
     * Stops the pull-to-refresh spinner 2000 ms later instead of at once; it does nothing if the
     * views were never looked up.
     */
    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    /**
     * clear "isReaded" flag;
     */
    private void clearReadFlags() {
        // Updates the isReaded column to false on the ChatDetail row whose id equals chatMainId.
        ColumnsValue cv = new ColumnsValue(new String[]{"isReaded"}, new Object[]{false});
        ChatDetail d = DbHelper.getInstance(this).queryById(chatMainId, ChatDetail.class);
        DbHelper.getInstance(this).update(d, cv, ConflictAlgorithm.Replace);
    }

    /**
     * Generate express picture names;
     */
    public List<String> buildExpressionNames(int count) {
        // The loop includes count, so count + 1 names are made. Example: 62 gives f_static_00 to
        // f_static_062, 63 names.
        List<String> names = new ArrayList<>();
        for (int index = 0; index <= count; index++) {
            names.add("f_static_0" + index);
        }
        return names;
    }

    /**
     * Reacts to the refresh broadcast: type 101 reloads local history in an active chat and
     * re-asks for the state otherwise; type 105 always re-asks for the state.
     */
    class ChatRefreshReceiver extends BroadcastReceiver {  //聊天
        @Override
        public void onReceive(Context context, Intent intent) {

            // The type comes from the chatType extra and defaults to 0, which matches no branch.
            int type = intent.getIntExtra("chatType", 0);
            if (type == 101) {
                // Uses the same active-chat test as the first footer branch in
                // updateFooterByState.
                if (chatStatus.IsFriend || chatStatus.IsPatient || chatStatus.DiagnosisState == 2) {
                    lastCreated = null;
                    noMoreHistory = false;
                    refreshLayout.setEnabled(true);
                    chatAdapter.getItems().clear();
                    chatAdapter.getItems().addAll(loadChatPage());
                    scrollToBottom();
                } else {
                    trackRequest(8196);
                }
            } else if (type == 105) {
                // Re-requesting the state is blocked by trackRequest if a state request is already
                // in flight.
                trackRequest(8196);
            }
        }
    }

    /**
     * Builds one emoji grid page: page 1 takes names 0-20, page 2 names 21-41, and page 3 names 42
     * to the end. A delete key is always appended as the last cell.
     */
    private View createExpressionPage(int page) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Any other page number gives a grid holding only the delete key.
        if (page == 1) {
            list.addAll(expressionNames.subList(0, 21));
        } else if (page == 2) {
            list.addAll(expressionNames.subList(21, 42));
        } else if (page == 3) {
            list.addAll(expressionNames.subList(42, expressionNames.size()));
        }

        list.add("delete_expression");
        // The adapter's getItem returns the cell's name string, which the click handler below
        // casts to String.
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        // A tap on an emoji appends it as smiley text; a tap on the delete key removes a whole
        // emoji token or one character before the cursor. Any exception is ignored.
        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = (String) expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class.forName("com.share.ibaby.tools.im.SmileUtils");
                        // Reads the public static String field of SmileUtils with the cell's name
                        // and turns its value into smiley text.
                        Field field = clz.getField(filename);
                        contentEdit.append(SmileUtils.getSmiledText(ChatDetailActivity.this,
                                (String) field.get(null)));
                    } else { // 删除文字或者表情
                        // Empty text or a cursor at position 0 leaves nothing to delete.
                        if (!TextUtils.isEmpty(contentEdit.getText())) {

                            int selectionStart = contentEdit.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = contentEdit.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // Looks for the last "[" before the cursor to see whether the text
                                // just before it is one emoji token.
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    // Example: text "ab[x]" with the cursor at 5 gives i = 2; if
                                    // "[x]" is a SmileUtils key, characters 2 to 5 are deleted,
                                    // otherwise only the character before the cursor.
                                    if (SmileUtils.containsKey(cs.toString()))
                                        contentEdit.getEditableText().delete(i, selectionStart);
                                    else
                                        contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    contentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Hold-to-talk: pressing starts recording, dragging above the button switches the hint to
     * release-to-cancel, and releasing there discards the clip. Releasing on the button sends it
     * as a type 13 message.
     */
    class VoiceTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true from ACTION_DOWN keeps the move and up events coming to this
                // listener; returning false, as on a missing SD card or a failed start, stops
                // them.
                case MotionEvent.ACTION_DOWN:
                    if (!SdCardUtils.isAvailable()) {
                        ToastUtils.showToast("发送语音需要sdcard支持！");
                        return false;
                    }

                    // Setup order: press state, wake lock, stop any playing voice, show the
                    // recording panel with the move-up hint, then start the recorder.
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        // Stops any voice message that is playing so it does not play during the
                        // recording.
                        if (VoicePlayer.isPlaying) {
                            VoicePlayer.currentPlayer.stopPlaying();
                        }
                        voicePanel.setVisibility(View.VISIBLE);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        // 开始录音
                        voiceRecorder.startRecording(null, MyApplication.getInstance().getUserReg().Id,
                                getApplicationContext());
                        return true;
                    } catch (Exception e) {
                        // A failed start is undone step by step: press state cleared, wake lock
                        // released, recorder cancelled, panel hidden, failure toast shown.
                        LogUtils.logError(ChatDetailActivity.class, e);
                        v.setPressed(false);
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        if (voiceRecorder != null) {
                            voiceRecorder.cancel();
                        }
                        voicePanel.setVisibility(View.INVISIBLE);
                        ToastUtils.showToast(context.getString(R.string.recoding_fail));
                    }

                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Touch coordinates are relative to the button, so a negative y means the
                    // finger is above its top edge, which is the cancel zone.
                    if (event.getY() < 0) {
                        recordingHint.setText(getString(R.string.release_to_cancel));
                        recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                // Release always hides the panel and frees the wake lock before deciding whether
                // to keep or drop the recording.
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    voicePanel.setVisibility(View.INVISIBLE);
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    // Released above the button, so the recording is discarded and nothing is
                    // sent.
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        voiceRecorder.cancel();

                    } else {
                        // stop recording and send voice file
                        try {
                            // A length of 0 or less shows a too-short toast instead of sending.
                            int length = voiceRecorder.getRecordLength();
                            if (length > 0) {
                                // The ExpandJson holds the duration in seconds under the key
                                // "voicLength". Example: a 5 second clip gives {"voicLength":5}.
                                JSONObject msg = new JSONObject();
                                String file = voiceRecorder.getFilePath();
                                long voiceLength = MediaFileUtils.getDurationSeconds(new File(file));
                                msg.put("voicLength", voiceLength);
                                sendMessage(13, file, msg.toString());
                            } else {
                                Toast.makeText(getApplicationContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ChatDetailActivity.this, "发送失败，请检测服务器是否连接",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                // Any other action, such as a cancelled gesture, hides the panel, cancels the
                // recording and returns false.
                default:
                    voicePanel.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null) {
                        voiceRecorder.cancel();
                    }
                    return false;
            }
        }
    }

    /**
     * for pic size;
     */
    private String getImageSize(String path) {
        // Returns "" if building the JSON fails.
        String currSize = "";
        try {
            JSONObject json = new JSONObject();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image's width and height; no bitmap is allocated.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // Example: an 800 by 600 image gives {"size":"{800,600}"}, stored as the ExpandJson of
            // image messages.
            json.put("size", "{" + opts.outWidth + "," + opts.outHeight + "}");
            currSize = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currSize;
    }

    /**
     * Public entry for re-requesting the chat state; trackRequest blocks it while a state request
     * is in flight.
     */
    public void refreshStatus() {
        trackRequest(8196);
    }
}
