/*
 * Tests the standalone wheel screen and provides the spin helpers that PanFragmentTest also uses.
 * spin presses go, advances the looper six seconds so the spin ends, and reads the sector under
 * the pointer from the RotatePan's rotation; underPointer does that angle arithmetic. The tests
 * compare the shown result with the stored history, load a wheel chosen in LuckPanItemsActivity,
 * check that a player is released across spins, and check how an end position wraps.
 */
package com.sytator.randomtools.luckpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckPanActivityTest {

    /** 指针在正上方：转盘顺时针转了 rotation 度后，指针下的扇形下标 */
    public static int underPointer(RotatePan pan) {
        // Negating and normalising maps the rotation into [0, 360): a rotation of 30 gives 330,
        // and -400 gives 40. The second modulo handles Java's negative remainders.
        float angle = ((-pan.getRotation()) % 360 + 360) % 360;
        // Each sector spans 360 / panNum degrees; with 6 sectors, 330 degrees falls in sector
        // (int)(330 / 60) = 5.
        return (int) (angle / (360f / pan.panNum));
    }

    /** 转一次，等动画结束，返回指针下的文字 */
    public static String spin(Activity host) {
        host.findViewById(R.id.go).performClick();
        // Six seconds of looper time must cover the whole spin and its end callback for the read
        // below to see the final rotation.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        RotatePan pan = (RotatePan) host.findViewById(R.id.rotatePan);
        return pan.strs.get(underPointer(pan));
    }

    @Before
    public void setUp() {
        // Resets the shared ModelSingle so every test begins on the default wheel.
        ModelSingle.setInstance(null);
    }

    @Test
    public void spinsKeepsResultAndLoadsChosenWheel() {
        LuckPanActivity a = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
        TextView result = (TextView) a.findViewById(R.id.tv_result);
        String shown = spin(a);
        assertEquals(shown, result.getText().toString());
        List<RandomNumberDataBean> kept = LitePal.where("contentType = ?", "3").find(RandomNumberDataBean.class);
        assertEquals(1, kept.size());
        assertEquals(1, LitePal.findAll(RandomNumberDataBean.class).size());
        assertEquals("今天吃什么: " + shown, kept.get(0).getContent());

        a.findViewById(R.id.btn_setting).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        LuckPanItemsActivity list = Robolectric.buildActivity(LuckPanItemsActivity.class, open).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.fun_recycleView);
        // Position 3 is the wheel whose title and sectors are asserted below.
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item).performClick();
        shadowOf(a).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        assertEquals("今天谁洗碗", ((TextView) a.findViewById(R.id.tv_zhuanpan_title)).getText().toString());
        // Loading a new wheel replaces the previous result with the placeholder.
        assertEquals("？？？", result.getText().toString());
        RotatePan pan = (RotatePan) a.findViewById(R.id.rotatePan);
        assertEquals(Arrays.asList("爸爸", "妈妈", "我", "哥哥", "姐姐", "弟弟"), pan.strs);
        assertEquals(spin(a), result.getText().toString());
    }

    @Test
    public void aSecondSpinReleasesTheFirstSpinsPlayer() {
        LuckPanActivity a = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
        spin(a);
        // The player from the first spin is kept; the second spin must release it, leaving its
        // shadow in the END state.
        MediaPlayer first = a.mMediaPlayer;
        spin(a);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void positionAtPanNumWrapsToTheFirstSector() {
        LuckPanActivity a = Robolectric.buildActivity(LuckPanActivity.class).setup().get();
        RotatePan pan = (RotatePan) a.findViewById(R.id.rotatePan);
        // Calling endAnimation directly with panNum checks the wrap without spinning.
        a.endAnimation(pan.panNum);
        assertEquals(pan.strs.get(0), ((TextView) a.findViewById(R.id.tv_result)).getText().toString());
    }
}
