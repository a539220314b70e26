/*
 * Listens to the accelerometer and reports a shake when the change between two readings, divided
 * by the time between them, reaches the threshold. start registers and resets the baseline, and
 * stop unregisters. A reading that comes less than 70 ms after the last kept one is ignored.
 */
package com.share.ibaby.ui.games;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测：监听加速度传感器，摇动速度超过阈值时通知监听者
 */
public class ShakeDetector implements SensorEventListener {

	/** 两次检测的最小时间间隔(毫秒) */
	private static final int UPDATE_INTERVAL_TIME = 70;

	private SensorManager sensorManager;
	private ShakeListener shakeListener;
	/** 速度阈值，摇动速度达到该值时触发 */
	private int speedThreshold;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdateTime;

	public ShakeDetector(Context context, int speedThreshold) {
		this.speedThreshold = speedThreshold;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/** 开始监听 */
	public void start() {
		if (sensorManager == null) {
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// Zero marks the next reading as a baseline only, so a stale reading from before a
			// stop is never compared.
			lastUpdateTime = 0;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/** 停止监听 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(ShakeListener listener) {
		shakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long timeInterval = currentTime - lastUpdateTime;
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// The first reading after start only sets the baseline and never fires.
		boolean first = lastUpdateTime == 0;
		lastUpdateTime = currentTime;

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}

		// Speed is the length of the change vector per millisecond, times 10000. A change of (3,
		// 4, 0) over 100 ms gives 5 / 100 * 10000 = 500. The interval is at least 70 here, so
		// there is no division by zero.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		if (speed >= speedThreshold && shakeListener != null) {
			shakeListener.onShake(event);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇一摇监听 */
	public interface ShakeListener {
		void onShake(SensorEvent event);
	}
}
