/*
 * Tests the random-letter screen under Robolectric. draw sets the count, starts, waits, stops, and
 * returns the newest record stored with content type 6, so each result is read from the database
 * rather than from the views. The tests check three distinct capital letters and their copy to the
 * clipboard. They also check that 27 letters are refused until repeats are allowed.
 */
package com.sytator.randomtools.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RandomLettersActivityTest {

    private static String draw(RandomLettersActivity a, String count) throws Exception {
        ((EditText) a.findViewById(R.id.edit_count)).setText(count);
        a.findViewById(R.id.tv_start).performClick();
        // The sleep lets real time pass for whatever drives the cycling. idle then runs its posted
        // updates on the main looper before stop is clicked.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<RandomNumberDataBean> saved = LitePal.where("contentType = ?", "6").find(RandomNumberDataBean.class);
        // The last record is taken, so a test that draws more than once reads its latest draw.
        return saved.get(saved.size() - 1).getContent();
    }

    @Test
    public void drawsDistinctLettersStoresAndCopiesThem() throws Exception {
        RandomLettersActivity a = Robolectric.buildActivity(RandomLettersActivity.class).setup().get();
        String letters = draw(a, "3");
        // Three capitals joined by commas, e.g. "Q,B,X"; a set of size 3 then rules out a repeated
        // letter.
        assertTrue(letters, letters.matches("[A-Z],[A-Z],[A-Z]"));
        assertEquals(3, new HashSet<>(Arrays.asList(letters.split(","))).size());

        a.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(letters, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void moreThan26OnlyWithRepeats() throws Exception {
        RandomLettersActivity a = Robolectric.buildActivity(RandomLettersActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_count)).setText("27");
        a.findViewById(R.id.tv_start).performClick();
        // Only 26 letters exist, so 27 distinct ones are refused with the fourth illegal-input
        // toast.
        assertEquals(a.getString(R.string.menu_illegal_input4), ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // The checkbox was set directly, not clicked, before this draw; with repeats allowed, all
        // 27 letters come out.
        assertEquals(27, draw(a, "27").split(",").length);
    }
}
