/*
 * Base class for fragments. It places a subclass's content layout under an optional title bar and
 * keeps network request ids so they can be cancelled. It reports page start and end to analytics
 * and handles request callbacks by logging and closing a loading dialog. onCreateView builds the
 * views, binds ButterKnife, stores the activity context and resources, creates the request list
 * and only then calls initData, so subclasses find all of these ready there. The title bar fields
 * stay null when getTitleLayoutId returns 0, and the title helpers use those fields directly. Ids
 * passed to trackRequest are cancelled in onDestroy.
 */
package com.share.ibaby.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.ProgressDialog;
import com.share.ibaby.R;
import com.share.ibaby.modle.http.HttpCallback;
import com.share.ibaby.modle.http.RequestManager;
import com.share.ibaby.modle.http.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements
        ResponseCallback<JSONObject>, HttpCallback<JSONObject> {
    /**
     * 存储网络请求中的ID，用来在Fragment销毁时停止当前Fragment的所有请求
     */
    public ArrayList<Integer> pendingRequestIds;

    // View
    private LinearLayout rootContainer;
    /**
     * Inflated from getContentLayoutId; it stays null when that id is -1.
     */
    private View bodyView;
    public RelativeLayout titleBar;
    public View rootView = null;
    RelativeLayout backButton;
    TextView titleText;
    private TextView otherText;
    public ImageView rightIcon;
    public FrameLayout rightContainer;
    public ViewStub backStub, slideStub;
    protected boolean isLoaded = false;
    protected Resources resources;
    protected Context mContext;
    /**
     * Holds the latest dialog created by showLoadingDialog; dismissLoading cancels it but does not
     * clear this reference.
     */
    public ProgressDialog loadingDialog;

    /**
     * 设置fragment的内容布局
     *
     * @return
     */
    protected abstract int getContentLayoutId();

    protected abstract void initData(final Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This must run before ButterKnife.inject, because the injection binds against the
        // rootView that initViews creates.
        initViews(inflater); //初始化View
        ButterKnife.inject(this, rootView);
        resources = getActivity().getResources();
        mContext = getActivity();
        // The list is created before initData so that requests started there can already be
        // tracked.
        pendingRequestIds = new ArrayList<Integer>();

        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every id added through trackRequest. The list is not emptied afterwards.
        Iterator<Integer> i = pendingRequestIds.iterator();
        while (i.hasNext()) {
            int requestId = i.next();
            RequestManager.getInstance().cancel(requestId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime subclass's simple name, so each subclass is counted
        // separately. onPause closes the page with the same name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        Logger.logInfo("Fragment Name", this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * initViews:初始化View
     *
     * @return void
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initViews(LayoutInflater inflater) {
        // Inflated with no parent, so each child's size comes from the addView calls below.
        rootView = inflater.inflate(R.layout.activity_base, null);
        rootContainer = (LinearLayout) rootView.findViewById(R.id.activity_root_view);

        // A title layout id of 0 means no title bar; subclasses override getTitleLayoutId to get
        // this.
        if (getTitleLayoutId() != 0) {
            titleBar = (RelativeLayout) inflater.inflate(getTitleLayoutId(), null);
            backStub = (ViewStub) titleBar.findViewById(R.id.vs_back);
            slideStub = (ViewStub) titleBar.findViewById(R.id.vs_silde);
            backButton = (RelativeLayout) titleBar.findViewById(R.id.rel_back);
            titleText = (TextView) titleBar.findViewById(R.id.base_message);
            rightContainer = (FrameLayout) titleBar.findViewById(R.id.fy_right);
            otherText = (TextView) titleBar.findViewById(R.id.tv_other);
            rightIcon = (ImageView) titleBar.findViewById(R.id.im_right);
            // The title bar is always 50dp high, converted to pixels for the current screen
            // density.
            rootContainer.addView(
                    titleBar,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dpToPx(50.0F, getResources()));
        }
        // The content uses -1 as its "no layout" value, unlike the title's 0. It is added after
        // the title bar, so it comes second in the container.
        if (getContentLayoutId() != -1) {
            bodyView = inflater.inflate(getContentLayoutId(), null);
            rootContainer.addView(
                    bodyView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected view references when the view goes away, because the fragment
        // object itself may outlive its view.
        ButterKnife.reset(this);
    }

    /**
     * Default title layout; a subclass returns 0 to build the page without a title bar.
     */
    protected int getTitleLayoutId() {
        return R.layout.view_title;
    }

    /**
     * 添加一个请求ID，该请求ID将在Fragment销毁时被取消
     *
     * @param requestId
     */
    protected void trackRequest(int requestId) {
        // Duplicate ids are skipped, so each request is cancelled once. contains is a linear scan
        // of the list.
        if (!pendingRequestIds.contains(requestId)) {
            pendingRequestIds.add(requestId);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void replaceFragment(int containerResId,
                                BaseFragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        // A fragment not yet added replaces the container's content with animations and goes on
        // the back stack. One already added is only shown. commitAllowingStateLoss lets this run
        // after state has been saved, at the risk of the change being lost on restore.
        if (!fragment.isAdded()) {
            ft.setCustomAnimations(
                    R.anim.anim_in,
                    R.anim.anim_stay,
                    R.anim.anim_stay,
                    R.anim.anim_out);
            ft.replace(containerResId, fragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        } else {
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void setTitleIfNotEmpty(String title) {
        // An empty title leaves the current text unchanged.
        if (!StringUtils.isEmpty(title)) titleText.setText(title);
    }

    protected void setBackListener(final View.OnClickListener listener) {
        // A ViewStub can be inflated only once, so this method is meant to be called at most once
        // per view.
        backStub.inflate();
        // A null listener falls back to the activity's back-press handling.
        if (listener != null) {
            backButton.setOnClickListener(listener);
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    protected void setSlideBackListener(final View.OnClickListener listener) {
        // Same as setBackListener, but it inflates the slide stub; the click listener still goes
        // on the same backButton.
        slideStub.inflate();
        if (listener != null) {
            backButton.setOnClickListener(listener);
            return;
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View localView = getActivity().getCurrentFocus();
            // The keyboard is hidden only when some view has focus and is attached to a window.
            if (localView != null && localView.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        localView.getWindowToken(),
                        0);
            }
        }
    }

    /**
     * Shows the text view on the right side of the title bar with the given text and click
     * handler.
     */
    protected void setOtherText(String str, View.OnClickListener listener) {
        hideOtherText();
        otherText.setVisibility(View.VISIBLE);
        otherText.setText(str);
        otherText.setOnClickListener(listener);
    }

    protected void setRightIcon(int resId, View.OnClickListener listener) {
        // Loads the drawable from resources by id; the listener replaces any earlier one.
        rightIcon.setImageDrawable(getResources().getDrawable(resId));
        rightIcon.setOnClickListener(listener);
    }

    private void hideOtherText() {
        otherText.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject result, int tag) {
        Logger.logInfo("Success ", "tag :　" + tag + result.toString());
        // Every callback below ends by closing the loading dialog, so it closes whatever the
        // request's outcome.
        dismissLoading();
    }

    @Override
    public void onMsg(String msg, int tag) {
        Logger.logInfo("onMsg", "tag:　" + tag + " msg: " + msg);
        dismissLoading();
    }

    @Override
    public void onFail(Exception ex, int tag) {
        Logger.logInfo("onFail", "tag:　" + tag + " Exception: " + ex.toString());
        dismissLoading();
    }

    @Override
    public void onMsg(String msg, JSONObject result, int tag) {
        dismissLoading();

    }

    @Override
    public void onFail(Exception ex, JSONObject result, int tag) {
        dismissLoading();
    }

    /**
     * Progress is ignored by default; subclasses override this to show it.
     */
    @Override
    public void onProgress(long contentLength, long completeLength, int tag) {

    }

    public void showLoadingDialog(String tips) {
        // Any earlier dialog is cancelled first, so replacing the reference does not leave an old
        // dialog on screen.
        dismissLoading();
        loadingDialog = ProgressDialog.create(getActivity());
        loadingDialog.setMessage(tips).show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            // The reference is kept, so calling this again cancels the same dialog again.
            loadingDialog.cancel();
        }
    }
}
