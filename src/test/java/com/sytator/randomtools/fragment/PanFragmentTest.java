/*
 * Runs the wheel fragment inside a bare FragmentActivity and reuses LuckPanActivityTest.spin to
 * press go, let the spin finish and read the sector under the pointer. The tests check three
 * things: the shown result matches that sector and is stored once; picking a wheel in
 * LuckPanItemsActivity reloads the title and sectors; and endAnimation wraps positions at or past
 * panNum.
 */
package com.sytator.randomtools.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.luckpan.LuckPanActivityTest;
import com.sytator.randomtools.luckpan.LuckPanItemsActivity;
import com.sytator.randomtools.luckpan.RotatePan;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanFragmentTest {
    private FragmentActivity host;
    private PanFragment fragment;

    @Before
    public void setUp() {
        // ModelSingle is a shared singleton; resetting it to null lets each test start from the
        // default wheel that the asserts expect.
        ModelSingle.setInstance(null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void goShowsSectorUnderPointerKeepsItAndResetClears() {
        String shown = LuckPanActivityTest.spin(host);
        assertEquals(shown, text(R.id.tv_result));
        // Wheel results are stored with contentType 3, and the whole table holds only that one
        // row.
        List<RandomNumberDataBean> kept = LitePal.where("contentType = ?", "3").find(RandomNumberDataBean.class);
        assertEquals(1, kept.size());
        assertEquals(1, LitePal.findAll(RandomNumberDataBean.class).size());
        // The stored text is the default wheel's title, a colon and a space, then the sector text.
        assertEquals("今天吃什么: " + shown, kept.get(0).getContent());
        host.findViewById(R.id.btn_reset).performClick();
        assertEquals("？？？", text(R.id.tv_result));
    }

    @Test
    public void pickedWheelReloadsTheTab() {
        host.findViewById(R.id.btn_setting).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(LuckPanItemsActivity.class.getName(), open.getComponent().getClassName());
        LuckPanItemsActivity list = Robolectric.buildActivity(LuckPanItemsActivity.class, open).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.fun_recycleView);
        // Position 1 in the list is the wheel whose title and six sectors are asserted below.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        // The list's own result code and intent are handed back to the host, as the system would
        // do once the list finishes.
        shadowOf(host).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("周末去哪玩", text(R.id.tv_zhuanpan_title));
        RotatePan pan = (RotatePan) host.findViewById(R.id.rotatePan);
        assertEquals(Arrays.asList("爬山", "看电影", "逛街", "去公园", "在家休息", "去游乐园"), pan.strs);
        assertEquals(LuckPanActivityTest.spin(host), text(R.id.tv_result));
    }

    @Test
    public void positionAtOrPastPanNumWrapsIntoTheSectors() {
        RotatePan pan = (RotatePan) host.findViewById(R.id.rotatePan);
        // Position panNum shows sector 0 and panNum + 2 shows sector 2, so positions wrap by the
        // sector count; with 6 sectors, position 8 shows strs.get(2).
        fragment.endAnimation(pan.panNum);
        assertEquals(pan.strs.get(0), text(R.id.tv_result));
        fragment.endAnimation(pan.panNum + 2);
        assertEquals(pan.strs.get(2), text(R.id.tv_result));
    }
}
