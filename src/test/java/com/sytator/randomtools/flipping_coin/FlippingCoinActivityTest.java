/*
 * Checks one toss of the coin screen from start to finish. Tapping the TossImageView starts a flip
 * and the looper is advanced past it; then the counters, the face image, the saved history row and
 * the flip sound must all agree on the same outcome, and reset brings both counters back to zero.
 */
package com.sytator.randomtools.flipping_coin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlippingCoinActivityTest {

    private static String text(FlippingCoinActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tossCountsTheFaceItLandsOnAndResetZeroes() {
        FlippingCoinActivity a = Robolectric.buildActivity(FlippingCoinActivity.class).setup().get();
        TossImageView coin = (TossImageView) a.findViewById(R.id.tiv);
        coin.performClick();
        coin.performClick(); // 硬币还在空中，这次点击不算
        assertEquals("0", text(a, R.id.tv_zhengmian));
        // 3.1 s of looper time lets the flip and its end callback run. The outcome is random, so
        // the checks below branch on which counter reached 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));

        boolean heads = text(a, R.id.tv_zhengmian).equals("1");
        assertEquals(heads ? "0" : "1", text(a, R.id.tv_fanmian));
        int face = heads ? R.drawable.coin_zhengmian : R.drawable.coin_fanmian;
        // Drawables loaded from the same resource share one ConstantState, so assertSame shows
        // which face the coin is displaying.
        assertSame(a.getDrawable(face).getConstantState(), coin.getDrawable().getConstantState());
        // Coin results are stored with contentType 2, and exactly one row must exist after one
        // counted toss.
        List<RandomNumberDataBean> saved = LitePal.where("contentType = ?", "2").find(RandomNumberDataBean.class);
        assertEquals(1, saved.size());
        assertEquals(heads ? "正：1 vs 反：0" : "正：0 vs 反：1", saved.get(0).getContent());
        // The activity's private SoundPool field sp is read by reflection so its shadow can be
        // asked whether the flip sound was played.
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(a, "sp")).wasResourcePlayed(R.raw.filp_coin));

        a.findViewById(R.id.btn_reset).performClick();
        assertEquals("0", text(a, R.id.tv_zhengmian));
        assertEquals("0", text(a, R.id.tv_fanmian));
    }
}
