/*
 * A lazily created single instance plays a notification alert: a vibration whose pattern comes
 * from an integer-array resource, then the default notification sound. Vibrations are spaced at
 * least 3 seconds apart. If the resource is missing, the instance never vibrates. The Context from
 * the first getInstance call is kept, and contexts passed later are ignored.
 */
package com.dv.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;

import com.app.resources.ResourceIds;

public class VibrateHelper {
	private static VibrateHelper instance = null;
	private Context context;
	private boolean canVibrate = true;
	private Vibrator vibrator;
	private long[] vibratePattern;
	private long lastVibrateTime;

	private VibrateHelper(Context context) {
		this.context = context;
		this.loadVibratePattern(this.context.getResources());
	}

	public static VibrateHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VibrateHelper(context);
		}
		return instance;
	}

	public void playAlert() {

		this.vibrate();

		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		Ringtone r = RingtoneManager.getRingtone(context, notification);

		if (r != null) r.play();

	}

	private synchronized void vibrate() {
		// canVibrate is checked first, so shouldVibrate, which records the time, runs only when a
		// vibration can actually happen.
		boolean vibrateNow = this.canVibrate && shouldVibrate();
		if (vibrateNow) {
			if (this.vibrator == null)
				this.vibrator = ((Vibrator) this.context
						.getSystemService("vibrator"));
			// A repeat index of -1 plays the pattern once.
			this.vibrator.vibrate(this.vibratePattern, -1);
		}
	}

	private void loadVibratePattern(Resources resources) {
		int[] ints = null;
		try {
			ints = resources.getIntArray(ResourceIds.IntegerIds.config_newImMessageVibePattern);
			if (ints == null)
				this.canVibrate = false;
			if (this.vibrator == null)
				this.vibrator = ((Vibrator) this.context
						.getSystemService("vibrator"));
		} catch (Resources.NotFoundException e) {
			this.canVibrate = false;
		}
		if (this.canVibrate) {
			// The resource ints are widened to long because Vibrator takes its pattern as a long
			// array of durations in ms.
			this.vibratePattern = new long[ints.length];
			for (int i = 0; i < ints.length; ++i) {
				this.vibratePattern[i] = ints[i];
			}
		}
	}

	// allows the first vibration, then at most one every 3 seconds
	boolean shouldVibrate() {
		long currentTime = SystemClock.elapsedRealtime();
		long timeDelta = currentTime - this.lastVibrateTime;
		boolean canVibrate = true;
		boolean intervalPassed = (timeDelta > 3000L);
		// A lastVibrateTime of 0 means no vibration yet. Example: last at 10000 ms and now 12000
		// gives a delta of 2000, which is not over 3000, so the vibration is skipped and the old
		// time is kept.
		if (this.lastVibrateTime != 0L) {
			canVibrate = intervalPassed;
		}
		if (canVibrate)
			this.lastVibrateTime = currentTime;
		return ((boolean) (canVibrate));
	}
}
