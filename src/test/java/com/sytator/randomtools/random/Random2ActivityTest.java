/*
 * Drives Random2Activity's number draw through Robolectric. open sets up the activity and types
 * min, max and count. run presses start, pumps the main looper until the result list has rows,
 * then presses start again to stop and reads the rows back. The first test checks five draws from
 * 3 to 7, the single stored record and the copy. The second checks the illegal-input toasts and
 * that the repeat checkbox lets six draws come from five values.
 */
package com.sytator.randomtools.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class Random2ActivityTest {

    /**
     * setup() carries the activity through create, start and resume, so the fields exist before
     * text is typed; nothing is drawn until start is clicked.
     */
    private Random2Activity open(String min, String max, String count) {
        Random2Activity a = Robolectric.buildActivity(Random2Activity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_min)).setText(min);
        ((EditText) a.findViewById(R.id.edit_max)).setText(max);
        ((EditText) a.findViewById(R.id.edit_count)).setText(count);
        return a;
    }

    /** Start, wait for the first tick of the cycling, stop: the numbers shown. */
    private String[] run(Random2Activity a) throws InterruptedException {
        a.findViewById(R.id.tv_start).performClick();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fun_recycleView);
        // The loop ends at the first row or after 500 rounds of 10 ms, about five seconds. Each
        // sleep gives real time for ticks to be posted, and idle runs what is queued on the main
        // looper.
        for (int i = 0; i < 500 && rv.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second click on the same button stops the cycling. The idle after it runs any work
        // still queued, so the rows read next are the final ones.
        a.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] shown = new String[rv.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each child is cast straight to TextView, so this helper expects the list's rows to
            // be plain text views.
            shown[i] = ((TextView) rv.getChildAt(i)).getText().toString();
        }
        return shown;
    }

    @Test
    public void drawsDistinctNumbersStoresAndCopies() throws Exception {
        Random2Activity a = open("3", "7", "5");
        String[] shown = run(a);
        // The draws are compared as sets. Five draws that equal exactly {3,4,5,6,7} in any order
        // can only be five distinct numbers, so this also rules out repeats.
        assertEquals(new HashSet<>(Arrays.asList("3", "4", "5", "6", "7")), new HashSet<>(Arrays.asList(shown)));
        List<RandomNumberDataBean> kept = LitePal.where("contentType = ?", "1").find(RandomNumberDataBean.class);
        assertEquals(1, kept.size());
        // The stored content is the shown rows joined by commas in row order; rows 5,3,7,4,6 give
        // "5,3,7,4,6".
        assertEquals(String.join(",", shown), kept.get(0).getContent());

        a.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(kept.get(0).getContent(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void refusesIllegalInputAndRepeatsOnlyWhenAllowed() throws Exception {
        // min equal to max (5 to 5) is refused with the first illegal-input message.
        Random2Activity a = open("5", "5", "1");
        a.findViewById(R.id.tv_start).performClick();
        assertEquals(a.getString(R.string.menu_illegal_input1), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_min)).setText("1");
        ((EditText) a.findViewById(R.id.edit_count)).setText("6");
        // 1 to 5 with count 6 asks for six distinct numbers from five values. The fourth message
        // shows, and the button keeps its go label, so no cycling started.
        a.findViewById(R.id.tv_start).performClick();
        assertEquals(a.getString(R.string.menu_illegal_input4), ShadowToast.getTextOfLatestToast());
        assertEquals(a.getString(R.string.menu_go), ((TextView) a.findViewById(R.id.tv_start)).getText().toString());

        // Ticking the repeat checkbox lifts that limit. The same input then yields six rows, and
        // each is checked only to lie in 1..5.
        a.findViewById(R.id.checkbox).performClick();
        String[] shown = run(a);
        assertEquals(6, shown.length);
        for (String s : shown) {
            int n = Integer.parseInt(s);
            assertTrue(n >= 1 && n <= 5);
        }
    }
}
