/*
 * Checks that the rock-paper-scissors screen switches its start button between the stop and go
 * labels. After stopping, it must show one of the three hand images.
 */
package com.sytator.randomtools.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytator.randomtools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RandomRoshamboActivityTest {

    @Test
    public void stopLeavesRockScissorsOrPaper() throws Exception {
        RandomRoshamboActivity a = Robolectric.buildActivity(RandomRoshamboActivity.class).setup().get();
        TextView start = (TextView) a.findViewById(R.id.tv_start);
        ((ImageView) a.findViewById(R.id.iv_result)).setImageDrawable(null); // only the cycling shows an image again
        start.performClick();
        assertEquals(a.getString(R.string.menu_stop), start.getText().toString());
        // The sleep lets the cycling run, and idle applies the image updates it posted to the main
        // looper.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        start.performClick();
        assertEquals(a.getString(R.string.menu_go), start.getText().toString());

        Drawable.ConstantState shown = ((ImageView) a.findViewById(R.id.iv_result)).getDrawable().getConstantState();
        // Drawables loaded from the same resource share one ConstantState, so identity tells which
        // of the three images is shown without comparing pixels.
        assertTrue(shown == a.getDrawable(R.drawable.shitou).getConstantState()
                || shown == a.getDrawable(R.drawable.jiandao).getConstantState()
                || shown == a.getDrawable(R.drawable.bu).getConstantState());
    }
}
