/*
 * Simulates shaking on the shake screen with a fake accelerometer. After every shake the seven
 * wheels must show a valid draw for category 5: five strictly rising front numbers from 1 to 35
 * and two rising back numbers from 1 to 12. The media player shadow is set up before each test so
 * the shake sound plays under Robolectric. Shakes go on past the eighth until both top values have
 * appeared, up to 150 shakes.
 */
package com.miroren.bigchar2.ui.shake;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.miroren.bigchar2.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Before
    public void mediaPlayerActsLikeADevice() {
        // Robolectric's player needs media info for each source, and by default does not
        // emulate the error state a real player enters when started without one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /**
     * Wheel items are 0-based, so item 0 reads as number 1.
     */
    private static int value(ShakeActivity activity, int wheelId) {
        return ((WheelView) activity.findViewById(wheelId)).getCurrentItem() + 1;
    }

    @Test
    public void everyShakeStopsTheWheelsOnADaLeTouDraw() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both preferences are committed before the screen is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("Shakelotterycategory", 5).putInt("sound_setting", 3).commit();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added to the shadow sensor manager before the activity is built.
        shadowOf(sensors).addSensor(accelerometer);
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();

        int[] front = {R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5};
        // At least 8 shakes, and on until the highest numbers, 35 and 12, have each come up.
        boolean front35 = false, back12 = false;
        // x alternates between 0 and 80, so every shake is a pair of events 80 ms apart whose x
        // differs by 80 (0→80, then 80→0).
        float x = 0;
        for (int shake = 0; shake < 8 || (shake < 150 && !(front35 && back12)); shake++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
            Thread.sleep(80);
            x = 80 - x;
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
            // Three seconds of looper time let the wheels spin and stop before they are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (int i = 0; i < front.length; i++) {
                int v = value(activity, front[i]);
                // Front wheels must read 1 to 35 and rise strictly left to right, so none repeat.
                assertTrue(v >= 1 && v <= 35 && (i == 0 || v > value(activity, front[i - 1])));
            }
            int back1 = value(activity, R.id.number_6);
            int back2 = value(activity, R.id.number_7);
            // The back pair must satisfy 1 ≤ back1 < back2 ≤ 12; both values appear in the failure
            // message.
            assertTrue(back1 + " " + back2, back1 >= 1 && back1 < back2 && back2 <= 12);
            // Because the order is strict, only the fifth front wheel can show 35 and only the
            // second back wheel can show 12.
            front35 |= value(activity, R.id.number_5) == 35;
            back12 |= back2 == 12;
        }
        assertTrue("35 drawn", front35);
        assertTrue("12 drawn", back12);
    }
}
