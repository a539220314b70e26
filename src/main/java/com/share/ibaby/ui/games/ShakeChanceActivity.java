/*
 * Runs one shake-to-win game: a shake plays a sound, vibrates, spins a light and posts one game
 * request for the current user, game and activity. The popup showing the result appears only after
 * both the sound has finished and the server reply has set resultCode, whichever comes last: the
 * completion listener and showPendingResult each check for the other. The OK button either ends
 * the screen when no chances remain or clears resultCode and shakeHandled so the next shake is
 * accepted. Audio mode and the shake detector are switched on and off with the activity lifecycle.
 */
package com.share.ibaby.ui.games;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.StringUtils;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.GameEntity;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.tools.security.AESUtil;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeChanceActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(R.id.iv_circle_light)
	ImageView ivCircleLight;
	@InjectView(R.id.iv_back)
	ImageView ivBack;
	@InjectView(R.id.tv_record)
	TextView tvRecord;
	@InjectView(R.id.iv_img_bkg)
	ImageView ivImgBkg;
	@InjectView(R.id.tv_rules)
	TextView tvRules;

	private ShakeDetector shakeDetector = null;
	private String activityId = "";
	private Vibrator vibrator = null;
	/**
	 * Blocks further shakes from the moment one is accepted until the OK button clears it, so only
	 * one request and one popup are in progress at a time.
	 */
	private boolean shakeHandled = false;
	/**
	 * Set by the network callbacks and cleared by the OK button; a non-zero value means a reply
	 * has arrived for the current shake.
	 */
	private int resultCode = 0;// 0没有摇动,1摇到了奖励,2没有摇到
	private int prizeType = 0;
	private int winningNumber;
	/**
	 * Remaining plays, taken from the intent; each accepted shake uses one before its request is
	 * sent.
	 */
	private int chanceCount = 0;
	private MediaPlayer mediaPlayer;
	private PopupWindow resultPopup;
	private String prizeName;
	private GameEntity game;
	/**
	 * Set when the sound ends before any reply has arrived, so a later reply knows it may show the
	 * popup right away.
	 */
	private boolean soundFinished = false;
	/**
	 * Holds the mode found in onResume so onPause can restore it after this screen forces in-call
	 * mode.
	 */
	private int savedAudioMode = AudioManager.MODE_NORMAL;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ButterKnife.inject(this);
		activityId = getIntent().getStringExtra("id");
		game = getIntent().getParcelableExtra("message");
		chanceCount = getIntent().getIntExtra("chatType", 0);
		// A missing game, an empty game id or no remaining chances leaves nothing to play, so the
		// screen closes before any detector or player is set up.
		if (game == null
				|| StringUtils.isEmpty(game.Id) || chanceCount <= 0) {
			ToastUtils.showToast("游戏配置错误");
			finish();
			return;
		}
		ImageLoaderHelper.displayImageWithFallback(
				"http://api.mobile.example//UploadFile/Mobbig/"
						+ game.Background, ivImgBkg, R.drawable.img_shake_bkg);
		ToastUtils.setText(tvRules, game.Description);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		shakeDetector = new ShakeDetector(this, 5000);
		ShakeDetector.ShakeListener shakeListener = new ShakeDetector.ShakeListener() {
			@Override
			public void onShake(SensorEvent paramSensorEvent) {
				// Shakes that arrive while a round is still running are dropped here.
				if (shakeHandled)
					return;
				shakeHandled = true;
				playShakeFeedback();
				Animation animation = AnimationUtils.loadAnimation(
						ShakeChanceActivity.this, R.anim.round_loading);
				ivCircleLight.startAnimation(animation);
				chanceCount--;
				// Cleared so the popup waits for this round's sound to finish, not a flag left
				// from an earlier round.
				soundFinished = false;
				trackRequest(0);
			}
		};
		shakeDetector.setOnShakeListener(shakeListener);
		ivBack.setOnClickListener(this);
		tvRecord.setOnClickListener(this);
	}

	@Override
	protected int getContentLayoutId() { // 设置内容布局ID
		return R.layout.activity_shake_chance;
	}

	@Override
	protected int getTitleLayoutId() { // 设置标题栏布局ID,默认不显示标题栏返回 0
		return 0;
	}

	@Override
	protected void trackRequest(int requestCode) {
		super.trackRequest(requestCode);
		RequestParams params = new RequestParams();
		params.put("userId", MyApplication.getInstance().getUserReg().Id);
		params.put("activityId", activityId);
		params.put("gameId", game.Id);
		HttpRequest.sendRequest("http://api.mobile.example//MMUser/ExecuteGame",
				params, requestCode, this);
	}

	@Override
	public void onSuccess(JSONObject object, int requestCode) {
		super.onSuccess(object, requestCode);
		try {
			// A win needs IsWin present and true; any other reply counts as a loss. If parsing
			// throws, resultCode keeps its previous value.
			JSONObject data = object.getJSONObject("Data");
			if (data.has("IsWin") && data.getBoolean("IsWin")) {
				prizeType = data.getInt("Type");
				winningNumber = data.getInt("WinningNumber");
				prizeName = data.getString("Name");
				resultCode = 1;
			} else {
				resultCode = 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showPendingResult();
	}

	@Override
	public void onFail(Exception exception, JSONObject obj, int requestCode) {
		super.onFail(exception, obj, requestCode);
		resultCode = 2;
		showPendingResult();
	}

	@Override
	public void onMsg(String msg, JSONObject obj, int requestCode) {
		super.onMsg(msg, obj, requestCode);
		resultCode = 2;
		showPendingResult();
	}

	/**
	 * Shows the popup only when the sound has already ended and a result is known; otherwise the
	 * completion listener shows it later. Clearing soundFinished stops a second popup for the same
	 * round.
	 */
	private void showPendingResult() {
		if (soundFinished && resultCode != 0) {
			soundFinished = false;
			ivCircleLight.clearAnimation();
			showResultPopup();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		shakeDetector.start();
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		savedAudioMode = audio.getMode();
		// In-call mode is held for as long as the screen is in the foreground and is undone in
		// onPause.
		audio.setMode(AudioManager.MODE_IN_CALL);
		preparePlayer();
	}

	@Override
	protected void onPause() {
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		audio.setMode(savedAudioMode);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The detector is started in onResume but stopped here in onStop.
		shakeDetector.stop();
		super.onStop();
	}

	/**
	 * Builds the player only once per activity; if reading the raw sound fails it stays null, and
	 * playShakeFeedback then only vibrates.
	 */
	private void preparePlayer() {
		if (mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			AssetFileDescriptor localAssetFileDescriptor = getResources()
					.openRawResourceFd(R.raw.shake_sound_male);
			try {
				mediaPlayer.setDataSource(
						localAssetFileDescriptor.getFileDescriptor(),
						localAssetFileDescriptor.getStartOffset(),
						localAssetFileDescriptor.getLength());
				localAssetFileDescriptor.close();
				float f = 0.8f;
				mediaPlayer.setVolume(f, f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playShakeFeedback() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
		vibrator.vibrate(200L);
	}

	private PopupWindow showResultPopup() {
		// Keeps shakes blocked while the popup is on screen, whichever path opened it.
		shakeHandled = true;
		View view = getLayoutInflater().inflate(R.layout.pop_games_show, null);
		ImageView ivImg = (ImageView) view.findViewById(R.id.iv_img);
		ImageView ivImg2 = (ImageView) view.findViewById(R.id.iv_img2);
		TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
		Button btn = (Button) view.findViewById(R.id.btn_ok);
		if (resultCode == 1) {
			if (prizeType == 1) {
				ivImg.setVisibility(View.VISIBLE);
				ivImg2.setVisibility(View.GONE);
				tvTips.setText("恭喜你,摇到" + winningNumber + "个爱心币");
				btn.setText("存入账户");
				UserReg user = MyApplication.getInstance().getUserReg();
				// Type 1 prizes are coins: the amount is added to the locally stored balance, e.g.
				// 50 held plus 10 won saves 60.
				user.Integral = user.Integral + winningNumber;
				MyApplication.getInstance().saveUser(user);
			} else if (prizeType == 2) {
				ivImg.setVisibility(View.GONE);
				ivImg2.setVisibility(View.GONE);
				tvTips.setText("恭喜你,摇到" + prizeName);
				btn.setText("确定");
			}
		} else if (resultCode == 2) {
			btn.setText("确定");
			tvTips.setText("很遗憾，没有摇中奖品！（≧∇≦）");
			ivImg.setVisibility(View.GONE);
			ivImg2.setVisibility(View.VISIBLE);
		}
		btn.setOnClickListener(this);
		// -1 for width and height is MATCH_PARENT, so the half-black background covers the whole
		// screen.
		resultPopup = new PopupWindow(view, -1, -1);
		ColorDrawable localColorDrawable = new ColorDrawable(getResources()
				.getColor(R.color.half_black));
		resultPopup.setBackgroundDrawable(localColorDrawable);
		resultPopup.setOutsideTouchable(false);
		resultPopup.setFocusable(true);
		view.measure(0, 0);
		// Gravity 80 is Gravity.BOTTOM.
		resultPopup.showAtLocation(ivCircleLight, 80, 0, 0);
		return resultPopup;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.tv_record:// 中奖纪录
			Intent intent = new Intent(ShakeChanceActivity.this,
					WebActivity.class);
			Long currentDate = (new Date()).getTime();
			String urlStr = "Winning/MyRecord";
			// The token is the certificate text, a plus sign and the current time in milliseconds,
			// AES-encoded and then URL-encoded; WebActivity receives only the relative path with
			// this query.
			urlStr += "?token="
					+ Uri.encode(AESUtil.Encode(StringUtils.toText(MyApplication
							.getInstance().getCertificate()) + "+"
							+ String.valueOf(currentDate)));
			intent.putExtra("net_address", urlStr);
			startActivity(intent);
			break;
		case R.id.btn_ok: {
			// With no chances left the OK button closes the screen instead of starting another
			// round.
			if (chanceCount <= 0) {
				finish();
				return;
			}
			if ((resultPopup != null) && (resultPopup.isShowing())) {
				resultPopup.dismiss();
				resultPopup = null;
			}
			// Resetting both fields is what lets the next shake start a new round.
			resultCode = 0;
			shakeHandled = false;
		}

		}
	}

	/**
	 * Runs when the shake sound ends: if a reply is already in, the popup opens now; if not, it
	 * records the finished sound for showPendingResult.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Rewinds the prepared player so the next shake can start it again from the beginning.
			mp.seekTo(0);
			if (resultCode == 1) {
				ivCircleLight.clearAnimation();
				showResultPopup();
			} else if (resultCode == 2) {
				ivCircleLight.clearAnimation();
				showResultPopup();
			} else {
				soundFinished = true;
			}
		}
	};

}
