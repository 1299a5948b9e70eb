/*
 * Drives the dice settings screen under Robolectric. It starts the screen with a count of 4 and
 * sound off passed as intent extras, checks that the fields show them, edits both, presses back
 * and then reads the result intent the screen hands back.
 */
package com.sytator.randomtools.dice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.suke.widget.SwitchButton;
import com.sytator.randomtools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiceSettingActivityTest {

    @Test
    public void showsWhatItGotAndReturnsTheEditedValuesOnBack() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DiceSettingActivity.class)
                .putExtra("diceCount", 4).putExtra("isPlayMusic", 0);
        DiceSettingActivity a = Robolectric.buildActivity(DiceSettingActivity.class, in).setup().get();
        EditText count = (EditText) a.findViewById(R.id.edit_count);
        SwitchButton sound = (SwitchButton) a.findViewById(R.id.switchButton);
        assertEquals("4", count.getText().toString());
        assertFalse(sound.isChecked());

        count.setText("6");
        sound.toggle();
        // Idling the main looper runs any work posted by the text change and the toggle before
        // back is pressed, so the result reflects both edits.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.back).performClick();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent out = shadowOf(a).getResultIntent();
        // The -1 default makes a missing extra fail the assertion instead of matching by chance.
        assertEquals(6, out.getIntExtra("diceCount", -1));
        assertEquals(1, out.getIntExtra("isPlayMusic", -1));
    }
}
