/*
 * Listens to the accelerometer and reports shakes at two strengths. start registers at game rate
 * and stop unregisters. Each event at least 70 ms after the last handled one is compared with the
 * previous reading, and the rate of change selects a strong shake, a light shake, or nothing. A
 * listener must be set before the first event arrives, because events call it without a null
 * check.
 */
package com.miroren.caishen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer detector like ShakeDetector, with two levels: a light shake and a strong one.
 */
public class ShakeDetector2 implements SensorEventListener {
    /**
     * Events that arrive sooner than this are dropped entirely and do not update the stored
     * readings.
     */
    private static final int MIN_INTERVAL_MS = 70; // 震动检测的最小时间间隔
    private static final int LIGHT_THRESHOLD = 3000; // 轻摇阈值
    private static final int STRONG_THRESHOLD = 6000; // 用力摇阈值
    private SensorManager sensorManager;
    private Context context;
    private ShakeListener listener;

    /**
     * The stored readings and lastShakeTime start at 0. On the first event the interval is the
     * whole epoch time in milliseconds, so the computed value is near zero and no shake is
     * reported.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastShakeTime;

    public ShakeDetector2(Context context) {
        this.context = context;
    }

    public interface ShakeListener {
        void onLightShake();

        void onStrongShake();
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without the sensor service or an accelerometer, start registers nothing and no events
        // ever arrive.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * If start never ran, this does nothing.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastShakeTime;
        if (timeInterval < MIN_INTERVAL_MS) {
            return;
        }
        // The time is updated for every handled event, not only for shakes, so the interval always
        // measures from the previous sample.
        lastShakeTime = currentTime;

        float deltaX = event.values[0] - lastX;
        float deltaY = event.values[1] - lastY;
        float deltaZ = event.values[2] - lastZ;
        lastX = event.values[0];
        lastY = event.values[1];
        lastZ = event.values[2];

        // The change vector's length is divided by the elapsed milliseconds and scaled. A change
        // of 30 over 70 ms gives about 4286, a light shake; a change of 45 over 70 ms gives about
        // 6429, a strong one.
        double acceleration = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // The strong threshold is tested first, so a strong shake never also reports as light.
        if (acceleration >= STRONG_THRESHOLD) {
            listener.onStrongShake();
        } else if (acceleration >= LIGHT_THRESHOLD) {
            listener.onLightShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
