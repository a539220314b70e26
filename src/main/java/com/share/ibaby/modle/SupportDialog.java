/*
 * Shows a tipping dialog where the user picks 0, 5, 10 or 20 points, limited by the points stored
 * on the logged-in user, then posts the chosen amount with the user and mood ids and reports the
 * outcome through SupportCallback. A single shared instance holds the views, the selected amount
 * and the last callback. So showDialog must run before the radio clicks and submitSupport, and the
 * HTTP result methods use the callback stored by the most recent submit. On success the stored
 * user's points are reduced by the amount and saved.
 */
package com.share.ibaby.modle;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dv.Utils.DialogUtils;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.http.HttpCallback;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞赏 弹出框
 * 
 */
public class SupportDialog implements OnClickListener, HttpCallback<JSONObject> {
	private SupportCallback callback;

	public static interface SupportCallback {
		void onSuccess();

		void onFailure(String msg);

		void onError();
	}

	public static SupportDialog instance = null;
	private RadioGroup moneyGroupTop;
	private RadioGroup moneyGroup;
	private RadioButton tip20Button;
	private RadioButton tip10Button;
	private RadioButton tip5Button;
	private RadioButton noTipButton;

	/**
	 * Rebinds the fields to the freshly inflated view on every show, so the click handler acts on
	 * the latest dialog's buttons.
	 */
	private void bindViews(View vi) {
		moneyGroupTop = (RadioGroup) vi.findViewById(R.id.money_group_top);
		noTipButton = (RadioButton) vi.findViewById(R.id.rd_supper);
		tip10Button = (RadioButton) vi.findViewById(R.id.rd_supper_10);
		moneyGroup = (RadioGroup) vi.findViewById(R.id.money_group);
		tip5Button = (RadioButton) vi.findViewById(R.id.rd_supper_5);
		tip20Button = (RadioButton) vi.findViewById(R.id.rd_supper_20);
	}

	private void enableButton(RadioButton rb) {
		rb.setEnabled(true);
	}

	public static SupportDialog getInstance() {
		if (instance == null) {
			instance = new SupportDialog();
		}
		return instance;
	}

	public void showDialog(Context ctx, final String userId, final String moodId, final SupportCallback callback) {
		View vi = View.inflate(ctx, R.layout.view_supper_dialog, null);
		bindViews(vi);
		// Resets the choice so a new dialog starts at zero points even when the shared instance
		// kept an earlier selection.
		amount = 0;
		final UserReg u = MyApplication.getInstance().getUserReg();
		// Only the amounts the user's points can cover are enabled
		if (u.Integral >= 20) {
			enableButton(noTipButton);
			enableButton(tip20Button);
			enableButton(tip10Button);
			enableButton(tip5Button);
		} else if (u.Integral >= 10) {
			enableButton(noTipButton);
			enableButton(tip5Button);
			enableButton(tip10Button);
		} else if (u.Integral >= 5) {
			enableButton(noTipButton);
			enableButton(tip5Button);
		} else {
			noTipButton.setEnabled(true);
		}
		noTipButton.setOnClickListener(this);
		tip10Button.setOnClickListener(this);
		tip5Button.setOnClickListener(this);
		tip20Button.setOnClickListener(this);
		DialogUtils.showDialogWithView(ctx, "赞赏", vi, "提交", new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSupport(userId, moodId, callback);
			}
		} , "取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	private int amount = 0;

	/**
	 * No tip and 10 sit in the top RadioGroup while 5 and 20 sit in the other, so each case clears
	 * the opposite group to keep one checked button across both; amount records the points to
	 * send.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rd_supper:
			moneyGroup.clearCheck();
			noTipButton.setChecked(true);
			amount = 0;
			break;
		case R.id.rd_supper_10:
			moneyGroup.clearCheck();
			tip10Button.setChecked(true);
			amount = 10;
			break;
		case R.id.rd_supper_5:
			moneyGroupTop.clearCheck();
			tip5Button.setChecked(true);
			amount = 5;
			break;
		case R.id.rd_supper_20:
			moneyGroupTop.clearCheck();
			tip20Button.setChecked(true);
			amount = 20;
			break;

		default:
			break;
		}
	}

	/**
	 * Stores the callback for the response methods and sends the current amount as score; 19 is
	 * the request id handed back in those methods.
	 */
	public void submitSupport(String userId, String moodId, final SupportCallback callback) {
		this.callback = callback;
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("MoodId", moodId);
		params.put("score", amount);
		HttpRequest.request("http://api.maternity.example//MMUser/SupportMood", params, 19, this);
	}

	@Override
	public void onProgress(long current, long count, int id) {

	}

	/**
	 * Calls the caller's success first, then subtracts the amount from the saved user's points,
	 * e.g. 12 points with a 10 tip leaves 2. A missing Msg field only prints the stack trace,
	 * after the points are already saved.
	 */
	@Override
	public void onSuccess(JSONObject json, int id) {

		try {
			callback.onSuccess();
			UserReg u = MyApplication.getInstance().getUserReg();
			u.Integral -= amount;
			MyApplication.getInstance().saveUser(u);
			ToastUtils.showToast(json.getString("Msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A failure message reported by the server is passed on as is.
	 */
	@Override
	public void onMsg(String msg, JSONObject json, int id) {
		callback.onFailure(msg);
	}

	/**
	 * A request-level exception reaches the caller as onError with no detail.
	 */
	@Override
	public void onFail(Exception e, JSONObject json, int id) {
		callback.onError();
	}
}
