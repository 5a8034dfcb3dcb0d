/*
 * Walks CaishenMainActivity's buttons end to end. Each click's started Intent is read from the
 * shadow application and used to build the next screen by hand. A fake accelerometer added to the
 * shadow SensorManager feeds shake readings to the shake screens. Result screens are checked
 * against LotteryConfig's lottery type, a static setting changed between builds. The media-player
 * setup in the @Before method applies to every player the screens create during the test.
 */
package com.miroren.caishen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miroren.bigchar2.ui.R;
import com.miroren.lottery.constant.LotteryConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class CaishenMainActivityTest {

    @Before
    public void mediaPlayerActsLikeADevice() {
        // Robolectric's player needs media info for each source, and by default does not
        // emulate the error state a real player enters when started without one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /**
     * Sends a resting reading and then one with the given x acceleration, sleeping 80 ms after
     * each so real time passes between the two events. In the test below, strength 40 starts the
     * qiuqian animation, strength 200 also opens the result screen, and strength 80 starts the
     * fireworks animation.
     */
    private static void shake(SensorManager sensors, Sensor sensor, float strength) throws Exception {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {0, 0, 0}).build());
        Thread.sleep(80);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {strength, 0, 0}).build());
        Thread.sleep(80);
    }

    @Test
    public void cornerOpensItsScreensWhichReactToShakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager has no sensors until one is added, so the accelerometer is
        // registered before any screen asks for it. The same manager serves every screen built
        // later.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        CaishenMainActivity main = Robolectric.buildActivity(CaishenMainActivity.class).setup().get();
        main.findViewById(R.id.buttonshakeqiuqian).performClick();
        // Reads the intent the click started without launching it; the test then builds that
        // activity itself from the intent so its extras reach the screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShakeQuiQianActivity.class.getName(), next.getComponent().getClassName());

        ShakeQuiQianActivity qiuqian = Robolectric.buildActivity(ShakeQuiQianActivity.class, next).setup().get();
        shake(sensors, accelerometer, 40);
        // The shake screen's feedback is an AnimationDrawable background, so isRunning shows the
        // shake reading was acted on.
        assertTrue(((AnimationDrawable) qiuqian.findViewById(R.id.shakeqiuqian).getBackground()).isRunning());
        shake(sensors, accelerometer, 200);
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(QiuqianResultActivity.class.getName(), next.getComponent().getClassName());

        // LotteryConfig is static, so the type is set before each result screen is built and stays
        // set for whatever runs after. For type 4 the test only bounds number5 to 5..35 and
        // number7 to 2..12.
        LotteryConfig.setLotteryType(4);
        QiuqianResultActivity result = Robolectric.buildActivity(QiuqianResultActivity.class, next).setup().get();
        int front = Integer.parseInt(((TextView) result.findViewById(R.id.number5)).getText().toString());
        int back = Integer.parseInt(((TextView) result.findViewById(R.id.number7)).getText().toString());
        assertTrue(front >= 5 && front <= 35 && back >= 2 && back <= 12);

        LotteryConfig.setLotteryType(5);
        QiuqianResultActivity threeDigits = Robolectric.buildActivity(QiuqianResultActivity.class, next).setup().get();
        String shown = "";
        // Joins the texts of the visible fields in layout order. With type 5 the total must be 3
        // characters, so each visible field holds one digit, and the same string must close the
        // share text after the title.
        for (int id : new int[] {R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number6, R.id.number7}) {
            TextView number = threeDigits.findViewById(id);
            if (number.getVisibility() == View.VISIBLE) shown += number.getText();
        }
        assertEquals(3, shown.length());
        assertTrue(threeDigits.getShareText().endsWith(threeDigits.getTitle() + shown));

        main.findViewById(R.id.buttonlightfireworks).performClick();
        next = shadowOf(app).getNextStartedActivity();
        LightFireworkActivity light = Robolectric.buildActivity(LightFireworkActivity.class, next).setup().get();
        // Lets work the firework screen posted during start-up run before the drag reads the
        // view's position.
        shadowOf(Looper.getMainLooper()).idle();
        View fire = light.findViewById(R.id.ProgressBarFire);
        // MotionEvent coordinates are view-local, so the drag target, screen point (120, 350), has
        // the view's left and top subtracted. Only DOWN and MOVE are sent; imageviewStart must
        // already be visible after the move.
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        fire.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 120 - fire.getLeft(), 350 - fire.getTop(), 0));
        assertEquals(View.VISIBLE, light.findViewById(R.id.imageviewStart).getVisibility());

        main.findViewById(R.id.buttonshakefireworks).performClick();
        next = shadowOf(app).getNextStartedActivity();
        ShakeFireworksAcitivity fireworks = Robolectric.buildActivity(ShakeFireworksAcitivity.class, next).setup().get();
        // A strength of 80, between the 40 and 200 used above, is expected to start the fireworks
        // animation.
        shake(sensors, accelerometer, 80);
        assertTrue(((AnimationDrawable) fireworks.findViewById(R.id.shakefireworks).getBackground()).isRunning());
    }
}
