/*
 * Base screen for the app's activities that builds a shared layout and ties in analytics, network
 * callbacks and a loading dialog. onCreate calls initViews, which places an optional title bar and
 * the subclass's content layout inside one root container. It then creates the request list and
 * configures Umeng analytics. Subclasses register request IDs through trackRequest, and onDestroy
 * asks RequestManager to cancel every tracked ID. Both callback interfaces are answered by closing
 * any dialog opened with showLoading and then logging, so subclasses that override them call super
 * to keep that behaviour.
 */
package com.share.ibaby.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.LoadingDialog;
import com.easemob.chat.EMChatManager;
import com.share.ibaby.R;
import com.share.ibaby.modle.http.HttpCallback;
import com.share.ibaby.modle.http.RequestManager;
import com.share.ibaby.modle.http.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements ResponseCallback<JSONObject>, HttpCallback<JSONObject> {
    /**
     * 存储网络请求中的ID，用来在Activity关闭时停止当前Activity的所有请求
     */
    public ArrayList<Integer> pendingRequestIds;

    // View
    private LinearLayout rootContainer;
    /**
     * Root inflated from activity_base and passed to setContentView; the title bar and body become
     * children of its inner LinearLayout, stacked in that order.
     */
    protected View rootView;
    private View bodyView = null;
    /**
     * These title bar views stay null when getTitleLayoutId returns 0, so the setters below that
     * use them only work on screens that have a title bar.
     */
    public RelativeLayout titleBar;
    public RelativeLayout backButton;
    public TextView titleText;
    public TextView otherText;
    private ImageView rightIcon;
    public FrameLayout rightContainer;
    public ViewStub backStub;
    private LayoutInflater layoutInflater;
    public boolean isLoaded = false;
    public Resources resources;
    protected Context context = this;
    /**
     * One static field shared by all subclasses: it is set in onResume and cleared in onPause.
     * When moving from one of these screens to another, the old one pauses before the new one
     * resumes, so the flag ends up true.
     */
    public static boolean isForeground = false;

    /**
     * 设置activity的内容布局
     *
     * @return
     */
    protected abstract int getContentLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before pendingRequestIds is created, so getTitleLayoutId and
        // getContentLayoutId must not call trackRequest.
        initViews(); //初始化View
        pendingRequestIds = new ArrayList<Integer>();
        resources = getResources();
        configureUmeng();
    }

    /**
     * 友盟统计配置
     */
    private void configureUmeng() {
        //更新配置
        MobclickAgent.updateOnlineConfig(this);
        //调试模式
        MobclickAgent.setDebugMode(true);
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // Tells the chat SDK that an activity is in front. The analytics onResume and onPageStart
        // calls pair with onPause and onPageEnd in onPause, keyed by the same simple class name.
        EMChatManager.getInstance().activityResumed();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        Logger.logInfo("Class Name", this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * initViews:初始化View
     *
     * @return void
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        rootView = layoutInflater.inflate(R.layout.activity_base, null);
        rootContainer = (LinearLayout) rootView.findViewById(R.id.activity_root_view);

        // Zero means no title bar; otherwise the bar gets a fixed height of 48 dp, converted to
        // pixels for this screen's density.
        if (getTitleLayoutId() != 0) {
            titleBar = (RelativeLayout) layoutInflater.inflate(getTitleLayoutId(), null);
            rootContainer.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPx(48.0F, getResources()));
            backButton = (RelativeLayout) titleBar.findViewById(R.id.rel_back);
            backStub = (ViewStub) titleBar.findViewById(R.id.vs_back);
            titleText = (TextView) titleBar.findViewById(R.id.base_message);
            rightContainer = (FrameLayout) titleBar.findViewById(R.id.fy_right);
            otherText = (TextView) titleBar.findViewById(R.id.tv_other);
            rightIcon = (ImageView) titleBar.findViewById(R.id.im_right);
        }
        // -1 means no body; otherwise the body fills the full width and the remaining height below
        // the title bar.
        if (getContentLayoutId() != -1) {
            bodyView = layoutInflater.inflate(getContentLayoutId(), null);
            rootContainer.addView(bodyView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
        setContentView(rootView);
    }

    /**
     * 添加一个请求ID，该请求ID将在Activity销毁时被取消
     *
     * @param requestId
     */
    protected void trackRequest(int requestId) {
        // Keeps each ID once, so tracking 3 twice still gives a single cancel for 3 in onDestroy.
        if (!pendingRequestIds.contains(requestId)) {
            pendingRequestIds.add(requestId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks RequestManager to cancel each tracked ID, in the order the IDs were added.
        Iterator<Integer> i = pendingRequestIds.iterator();
        while (i.hasNext()) {
            int requestId = i.next();
            RequestManager.getInstance().cancel(requestId);
        }
    }

    /**
     * Default title layout; subclasses return 0 to drop the bar, as WelcomeActivity does.
     */
    protected int getTitleLayoutId() {
        return R.layout.view_title;
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists; otherwise
        // nothing happens.
        if (inputMethodManager != null) {
            View localView = this.getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

    protected void setTitleIfNotEmpty(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!StringUtils.isEmpty(title)) titleText.setText(title);
    }

    protected void setBackListener(final View.OnClickListener listener) {
        // A ViewStub can be inflated only once, so call this at most once per activity. A null
        // listener falls back to onBackPressed.
        backStub.inflate();
        if (listener != null) {
            backButton.setOnClickListener(listener);
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void setOtherText(String str, View.OnClickListener listener) {
        // Shows the text view before setting its label and click listener.
        otherText.setVisibility(View.VISIBLE);
        otherText.setText(str);
        otherText.setOnClickListener(listener);
    }

    protected void setRightIcon(int resId, View.OnClickListener listener) {
        // rightIcon is private, so subclasses change the right-hand image and its click handler
        // only through this method.
        rightIcon.setImageDrawable(getResources().getDrawable(resId));
        rightIcon.setOnClickListener(listener);
    }

    @Override
    public void onSuccess(JSONObject result, int tag) {
        // Every response path closes the loading dialog before logging, so a subclass that calls
        // super does not leave the dialog open after a reply.
        dismissLoading();
        Logger.logInfoMessage("tag:　" + tag + result.toString());
    }

    @Override
    public void onMsg(String msg, JSONObject result, int tag) {
        dismissLoading();
        Logger.logError("com.share.ibaby.ui.base.BaseActivity", msg.toString());
        Logger.logInfo("onMsg", "tag:　" + tag + " msg: " + msg);

    }

    @Override
    public void onFail(Exception ex, JSONObject result, int tag) {
        dismissLoading();
        Logger.logInfo("onFail", "tag:　" + tag + " Exception: " + ex.toString());

    }

    /**
     * Progress updates are ignored here.
     */
    @Override
    public void onProgress(long contentLength, long completeLength, int tag) {

    }

    @Override
    public void onMsg(String msg, int tag) {
        dismissLoading();
        Logger.logError("com.share.ibaby.ui.base.BaseActivity", msg.toString());
        Logger.logInfo("onMsg", "tag:　" + tag + " msg: " + msg);
    }

    @Override
    public void onFail(Exception ex, int tag) {
        dismissLoading();
        Logger.logInfo("onFail", "tag:　" + tag + " Exception: " + ex.toString());

    }

    public View createEmptyView(String tips) {
        // Builds a new, detached view on each call; the caller must add it to a parent.
        View emptyBg = View.inflate(BaseActivity.this, R.layout.view_empty_private_doctor, null);
        TextView textView = (TextView) emptyBg.findViewById(R.id.tv_tips_content);
        textView.setText(tips);
        return emptyBg;
    }

    /**
     * The dialog last shown by showLoading; it stays referenced after it is dismissed.
     */
    LoadingDialog loadingDialog;

    public void showLoading(String msg) {
        // Closes any earlier dialog first, so one call never stacks a second loading dialog on top
        // of the first.
        dismissLoading();
        loadingDialog = LoadingDialog.show(this, msg, true, null);

    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
