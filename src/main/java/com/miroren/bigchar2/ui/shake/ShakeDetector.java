/*
 * Detects shakes from the accelerometer. register subscribes this listener at game rate, and each
 * accepted reading is compared with the previous one stored in the fields to estimate how fast
 * acceleration changes. When that rate reaches the threshold, the listener given to setListener is
 * called. unregister relies on the sensor manager that register looked up.
 */
package com.miroren.bigchar2.ui.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private static final int SHAKE_THRESHOLD = 3000;
    private static final int MIN_INTERVAL_MS = 70;

    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OnShakeListener listener;
    private long lastTime;
    private float lastX;
    private float lastY;
    private float lastZ;

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public interface OnShakeListener{
        void onShake();
    }

    public ShakeDetector(Context context){
        this.context = context;
    }

    public void register(){
        sensorManager =(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null){
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null){
            sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister(){
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading less than 70 ms after the last accepted one is dropped, and the stored values
        // stay as they are. The first reading sees lastTime 0, so its huge diff gives a near-zero
        // speed and it only seeds lastX, lastY and lastZ.
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTime;
        if(diff < MIN_INTERVAL_MS){
            return;
        }
        lastTime = currentTime;
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // The change per millisecond is scaled by 10000. For example, a change of 30 over 100 ms
        // gives 30 / 100 * 10000 = 3000, exactly the threshold.
        double speed = distance / diff * 10000.0;
        if(speed >= SHAKE_THRESHOLD){
            listener.onShake();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
