/*
 * Drives the draw screen with real button clicks and real sleeps so its timer ticks, then reads
 * the result rows from the RecyclerView. Every test builds the screen through open, which hands
 * the event to the activity through ModelSingle before the activity is created. After each draw,
 * the tests check how many people and prizes are left.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.model.HuodongItem;
import com.sytator.randomtools.utils.ModelSingle;
import com.sytator.randomtools.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Choujiang2ActivityTest {
    private Choujiang2Activity open(List<String> people, List<String> prizes) {
        HuodongItem item = new HuodongItem();
        item.setTitle("年会");
        item.setPeopleList(people);
        item.setJiangpinList(prizes);
        // Dropping the singleton first clears whatever an earlier test left, so only this item is
        // handed over.
        ModelSingle.setInstance(null);
        ModelSingle.getInstance().setMode3(item);
        return Robolectric.buildActivity(Choujiang2Activity.class).setup().get();
    }

    private String text(Choujiang2Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** start, a few ticks, more queued at the stop: the rows shown, each "winner prize" */
    private List<String> draw(Choujiang2Activity a) throws InterruptedException {
        // The first click starts the draw and relabels the button. The sleeps let the tick timer
        // come due and idle runs those ticks; the second click then stops the draw.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("停止", text(a, R.id.btn_submit));
        Thread.sleep(120);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(120);
        a.findViewById(R.id.btn_submit).performClick();
        // Idling after the stop runs what the stop queued, so the new row is in the list before
        // rows reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(a);
    }

    private List<String> rows(Choujiang2Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fun_recycleView2);
        List<String> rows = new ArrayList<>();
        // Reads only the attached children, so it relies on every row fitting on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_people)).getText() + " "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_jiangpin)).getText());
        }
        return rows;
    }

    // 4 people, prizes "笔_1" + "本_1" (more people than prizes: random winner, first prize),
    // sound off in the mine tab
    @Test
    public void drawPairsResetAndPrizesUsedUp() throws Exception {
        // Sound off keeps playback out of the draw.
        SharedPreferencesUtil.getInstance().putBoolean("IS_PLAY_MUSIC", false);
        List<String> people = Arrays.asList("甲", "乙", "丙", "丁");
        Choujiang2Activity a = open(people, Arrays.asList("笔_1", "本_1"));
        assertEquals("年会", text(a, R.id.tv_title));
        // Two prizes with a count of one each give 2.
        assertEquals("2", text(a, R.id.tv_jiangpin_number));

        List<String> rows = draw(a);
        assertEquals(1, rows.size());
        assertEquals("准备", text(a, R.id.tv_show));
        // Each row reads "winner prize", so splitting on the space gives the two parts.
        String first = rows.get(0).split(" ")[0];
        assertTrue(people.contains(first));
        // With more people than prizes, the prizes go in list order: 笔 first, then 本.
        assertEquals("笔", rows.get(0).split(" ")[1]);
        // Each draw removes its winner and one prize: 4 - 1 = 3 people and 2 - 1 = 1 prize.
        assertEquals("3", text(a, R.id.tv_people_number));
        assertEquals("1", text(a, R.id.tv_jiangpin_number));

        rows = draw(a);
        assertEquals(2, rows.size());
        String second = rows.get(1).split(" ")[0];
        // A person already drawn never wins again.
        assertTrue(people.contains(second) && !second.equals(first));
        assertEquals("本", rows.get(1).split(" ")[1]);
        assertEquals("0", text(a, R.id.tv_jiangpin_number));

        for (int i = 0; i < 2; i++) {
            // Resetting toasts before each click makes the check see this click's toast; the
            // second pass shows that the refusal repeats.
            ShadowToast.reset();
            a.findViewById(R.id.btn_submit).performClick();
            assertEquals("奖品已经抽完", ShadowToast.getTextOfLatestToast());
        }

        a.findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset restores both counts and empties the list.
        assertEquals("4", text(a, R.id.tv_people_number));
        assertEquals("2", text(a, R.id.tv_jiangpin_number));
        assertEquals(0, rows(a).size());
    }

    // "name_count" expands to count copies; with fewer people than prizes the first person wins
    // and the prize is drawn at random, each start goes on while people remain, and once the last
    // one is drawn a start is refused until reset
    @Test
    public void morePrizesThanPeopleGivesFirstPersonARandomPrize() throws Exception {
        Choujiang2Activity a = open(Arrays.asList("甲", "乙", "丙"), Arrays.asList("笔_1", "本_4"));
        // "笔_1" and "本_4" expand to 1 + 4 = 5 prizes.
        assertEquals("5", text(a, R.id.tv_jiangpin_number));
        List<String> rows = draw(a);
        assertEquals(1, rows.size());
        // With 3 people and 5 prizes, the first person wins first and gets a random prize.
        assertTrue(rows.get(0).equals("甲 笔") || rows.get(0).equals("甲 本"));
        draw(a);
        rows = draw(a);
        // Winners go in list order, so row 2 is 丙; after three draws, 0 people and 5 - 3 = 2
        // prizes are left.
        assertEquals("丙", rows.get(2).split(" ")[0]);
        assertEquals("0", text(a, R.id.tv_people_number));
        assertEquals("2", text(a, R.id.tv_jiangpin_number));

        a.findViewById(R.id.btn_submit).performClick();
        // With no one left, the start click leaves the button on its start label.
        assertEquals("开始抽奖", text(a, R.id.btn_submit));
        a.findViewById(R.id.btn_reset).performClick();
        // After reset a draw runs again, and its row is the first of a fresh list.
        assertEquals(1, draw(a).size());
    }

    // two people, three prizes: with both drawn, a start is refused while a prize is left
    @Test
    public void startWithNoPeopleLeftIsRefused() throws Exception {
        Choujiang2Activity a = open(Arrays.asList("甲", "乙"), Arrays.asList("笔_3"));
        draw(a);
        draw(a);
        // Three prizes minus two draws leaves 1.
        assertEquals("1", text(a, R.id.tv_jiangpin_number));
        a.findViewById(R.id.btn_submit).performClick();
        Thread.sleep(120);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep and idle would have run ticks; the label staying the same proves the draw
        // never began.
        assertEquals("开始抽奖", text(a, R.id.btn_submit));
    }
}
