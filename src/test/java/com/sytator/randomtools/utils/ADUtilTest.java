/*
 * Tests ADUtil's ad decisions by writing keys through SharedPreferencesUtil. SHOW_AD_MODE picks
 * the ad source, and DISABLE_ALL_ADS turns ads off. HAS_VIEW_JILI_VIDEO together with the
 * CURRENT_DATA day string holds some ads back for that day. A float in the random_tools_sp file
 * sets the share of detail ads. Each test sets the keys it needs before asking ADUtil.
 */
package com.sytator.randomtools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sytator.randomtools.random.RandomRoshamboActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ADUtilTest {
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();

    /**
     * Today as yyyy.MM.dd, the form the tests write under CURRENT_DATA so a watched video counts
     * as today's.
     */
    private String today() {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    // a tool screen asks for an ad from either source and goes on after "no ad"
    @Test
    public void toolScreenGoesOnAfterNoAdFromEitherSource() {
        // Modes 1 and 0 each build the same screen. With both ad stubs answering no ad, neither
        // activity may finish.
        sp.putInt("SHOW_AD_MODE", 1);
        Activity gdt = Robolectric.buildActivity(RandomRoshamboActivity.class).setup().get();
        sp.putInt("SHOW_AD_MODE", 0);
        Activity csj = Robolectric.buildActivity(RandomRoshamboActivity.class).setup().get();
        assertFalse(gdt.isFinishing() || csj.isFinishing());
    }

    @Test
    public void allAdsOffOrVideoWatchedTodayShowNothing() {
        // With none of the keys set, detail ads are on.
        assertTrue(ADUtil.isDetailAd());
        sp.putInt("DISABLE_ALL_ADS", 1);
        assertFalse(ADUtil.isDetailAd());
        assertFalse(ADUtil.isSettingAd());
        assertFalse(ADUtil.isJiliAd());
        sp.putInt("DISABLE_ALL_ADS", 0);

        // A day string equal to today plus the flag 1 holds back detail and kp ads, while the jili
        // ad itself stays allowed.
        sp.putString("CURRENT_DATA", today());
        sp.putInt("HAS_VIEW_JILI_VIDEO", 1);
        assertFalse(ADUtil.isDetailAd());
        assertFalse(ADUtil.isKpAd());
        assertTrue(ADUtil.isJiliAd());
    }

    @Test
    public void aVideoWatchedOnAnEarlierDayNoLongerCounts() {
        sp.putString("CURRENT_DATA", "2020.01.01");
        sp.putInt("HAS_VIEW_JILI_VIDEO", 1);
        // A day string from an earlier day makes the check report false and reset the flag to 0,
        // so luck-pan ads show again.
        assertFalse(ADUtil.checkIsWatchJili());
        assertEquals(0, sp.getInt("HAS_VIEW_JILI_VIDEO", 0));
        assertTrue(ADUtil.isLuckPanAd());
    }

    @Test
    public void modesPickOneSourceOrAlternatePerKey() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // Mode 0 picks CSJ and mode 1 does not.
        sp.putInt("SHOW_AD_MODE", 0);
        assertTrue(ADUtil.isShowAdModeCSJ(a, "cp"));
        sp.putInt("SHOW_AD_MODE", 1);
        assertFalse(ADUtil.isShowAdModeCSJ(a, "cp"));
        sp.putInt("SHOW_AD_MODE", 2);
        // In mode 2 the answer alternates per key, and keys keep separate turns: cp true, kp true,
        // cp false, cp true.
        assertTrue(ADUtil.isShowAdModeCSJ(a, "cp"));
        assertTrue(ADUtil.isShowAdModeCSJ(a, "kp"));
        assertFalse(ADUtil.isShowAdModeCSJ(a, "cp"));
        assertTrue(ADUtil.isShowAdModeCSJ(a, "cp"));
        sp.putInt("SHOW_AD_MODE", 3);
        // In mode 3, kp gives true, false, true.
        assertTrue(ADUtil.isShowAdModeCSJ(a, "kp"));
        assertFalse(ADUtil.isShowAdModeCSJ(a, "kp"));
        assertTrue(ADUtil.isShowAdModeCSJ(a, "kp"));
    }

    @Test
    public void theRandomShareShowsSomeAdsButNotAll() {
        // Writes IS_SHOW_RANDOM straight into the random_tools_sp file, so the test relies on
        // SharedPreferencesUtil reading that same file.
        RuntimeEnvironment.getApplication().getSharedPreferences("random_tools_sp", 0).edit().putFloat("IS_SHOW_RANDOM", 0.3f).commit();
        int shown = 0;
        for (int i = 0; i < 600; i++) {
            if (ADUtil.isDetailAd()) {
                shown++;
            }
        }
        // At a share of 0.3 the expected count is 180 of 600, with a spread of about 11. The
        // 120..280 window catches a wrong share, not chance.
        assertTrue("shown " + shown, shown > 120 && shown < 280);
    }
}
