/*
 * Tests the draw on the first list shown at start. Each draw takes two clicks on start, no entry
 * repeats until reset, and each result is saved as a record of content type 8. The history screen
 * lists those records newest first, with today's date. A second test checks that destroying the
 * screen in the middle of a roll stops the text from changing.
 */
package com.sytator.randomtools.chouqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RandomChouqianActivityTest {

    /**
     * The first click starts the roll and the second stops it, leaving the drawn entry in tv_show.
     */
    private String draw(RandomChouqianActivity a) {
        a.findViewById(R.id.tv_start).performClick();
        a.findViewById(R.id.tv_start).performClick();
        return ((TextView) a.findViewById(R.id.tv_show)).getText().toString();
    }

    @Test
    public void drawsEachEntryOnceKeepsThemAndListsTheHistory() throws Exception {
        RandomChouqianActivity a = Robolectric.buildActivity(RandomChouqianActivity.class).setup().get();
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            String s = draw(a);
            // No entry is drawn twice, so six draws use up all six names.
            assertTrue(!drawn.contains(s));
            drawn.add(s);
        }
        assertTrue(drawn.containsAll(Arrays.asList("张三", "李四", "王五", "赵六", "王宇", "刘明")));
        // Once every entry is drawn, start only shows the toast and saves nothing.
        a.findViewById(R.id.tv_start).performClick();
        assertEquals("抽签已经全部抽完", ShadowToast.getTextOfLatestToast());
        assertEquals(6, LitePal.where("contentType = ?", "8").find(RandomNumberDataBean.class).size());

        a.findViewById(R.id.btn_reset).performClick();
        // A short pause after the reset keeps the seventh record's creation time later than the
        // sixth's, so the newest-first check below has a strict order.
        Thread.sleep(5);
        drawn.add(draw(a));
        assertEquals(7, LitePal.where("contentType = ?", "8").find(RandomNumberDataBean.class).size());

        a.findViewById(R.id.btn_history).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        ChouqianHistoryActivity h = Robolectric.buildActivity(ChouqianHistoryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) h.findViewById(R.id.fun_recycleView);
        assertEquals(7, rv.getChildCount());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (int i = 0; i < 7; i++) {
            assertEquals(today, ((TextView) rv.getChildAt(i).findViewById(R.id.tv_create_time)).getText().toString());
        }
        // 最新的在最前面
        assertEquals(drawn.get(6), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void leavingWhileRollingStopsTheTicks() throws Exception {
        ActivityController<RandomChouqianActivity> c = Robolectric.buildActivity(RandomChouqianActivity.class).setup();
        c.get().findViewById(R.id.tv_start).performClick();
        // The roll is left running while the activity is paused, stopped and destroyed.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        TextView show = (TextView) c.get().findViewById(R.id.tv_show);
        String left = show.getText().toString();
        for (int i = 0; i < 10; i++) {
            // Real sleeps between idles give any timed ticks the chance to post; the shown text
            // must still never change.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(left, show.getText().toString());
        }
    }
}
