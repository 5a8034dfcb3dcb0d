/*
 * Listens to the accelerometer and calls OnShakeListener.onShake when the change between two
 * sampled readings, scaled by the time between them, reaches a threshold. register attaches it at
 * game rate and unregister detaches it. The last reading and the last sample time persist between
 * events so that each sample is compared with the previous one.
 */
package com.miroren.caishen;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
    private static final int MIN_INTERVAL_MS = 70; // 震动检测的最小时间间隔
    private static final int SHAKE_THRESHOLD = 3000; // 震动阈值
    private SensorManager sensorManager;
    private Sensor accelerometer;

    private Context context;
    private OnShakeListener listener;

    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * Time of the last event that passed the interval check, not of the last shake; every
     * processed event updates it.
     */
    private long lastShakeTime;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public interface OnShakeListener {
        void onShake();
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * If there is no sensor manager or no accelerometer, nothing is registered and no callbacks
     * arrive.
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastShakeTime;

        // Drops events closer than 70 ms to the last processed one, which also keeps the divisor
        // below well above zero.
        if (timeInterval < MIN_INTERVAL_MS) {
            return;
        }

        lastShakeTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Change magnitude per millisecond times 10000. A change of (3,4,0), magnitude 5, over 100
        // ms gives 500, below the threshold, while magnitude 24 over 80 ms gives 3000 and fires.
        // On the first event lastShakeTime is 0, so the interval is the full epoch time and the
        // value is near zero.
        double acceleration = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        if (acceleration >= SHAKE_THRESHOLD) {
            // setListener needs to have been called before events arrive.
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }
}
