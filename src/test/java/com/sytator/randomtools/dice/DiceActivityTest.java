/*
 * Tests the dice screen. Start disables its own button until two seconds of looper time have
 * passed, and the result is then stored as a record of content type 4, the die values joined by
 * commas. The typed count is held between one and ten, the copy button copies the result, and an
 * accelerometer reading strong enough counts as a shake that starts a roll.
 */
package com.sytator.randomtools.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiceActivityTest {

    /**
     * Returns every type 4 record; roll takes the last one as the roll just made.
     */
    private static List<RandomNumberDataBean> saved() {
        return LitePal.where("contentType = ?", "4").find(RandomNumberDataBean.class);
    }

    private static String roll(DiceActivity a, String count) {
        ((EditText) a.findViewById(R.id.edit_count)).setText(count);
        a.findViewById(R.id.tv_start).performClick();
        // The button stays disabled while the roll runs and is enabled again after two seconds,
        // when the result has been stored.
        assertFalse(a.findViewById(R.id.tv_start).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(a.findViewById(R.id.tv_start).isEnabled());
        List<RandomNumberDataBean> list = saved();
        return list.get(list.size() - 1).getContent();
    }

    @Test
    public void rollsTheTypedNumberOfDiceStoresAndCopiesTheResult() {
        DiceActivity a = Robolectric.buildActivity(DiceActivity.class).setup().get();
        String result = roll(a, "3");
        // A count of "3" gives three values from 1 to 6, joined by commas.
        assertTrue(result, result.matches("[1-6],[1-6],[1-6]"));
        assertEquals(1, saved().size());
        a.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(result, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void emptyOrZeroCountRollsOneDieAndMoreThanTenRollTen() {
        DiceActivity a = Robolectric.buildActivity(DiceActivity.class).setup().get();
        // An empty count and "0" both roll one die, and "15" is held to ten values.
        assertTrue(roll(a, "").matches("[1-6]"));
        assertTrue(roll(a, "0").matches("[1-6]"));
        assertEquals(10, roll(a, "15").split(",").length);
    }

    @Test
    public void aShakeRollsButRestingGravityDoesNot() {
        // Only created here, so the accelerometer can be added after create and before start and
        // resume.
        ActivityController<DiceActivity> c = Robolectric.buildActivity(DiceActivity.class).create();
        SensorManager sm = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(sensor);
        c.start().resume().visible();

        // Values of 0, 0 and 9.8 are gravity at rest, so no roll is stored.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{0, 0, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, saved().size());

        // A reading of 20 on x counts as a shake and rolls one die, the count for an empty field.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{20, 0, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(saved().get(0).getContent().matches("[1-6]"));
    }
}
