/*
 * Tests Main3Activity, the manifest's launcher, with four tabs led by the wheel page. It also
 * checks that the tool tiles on the tools tab start their tools and that the first-start agreement
 * popup follows the sp_xieyi preference. Tests that do not want the popup store sp_xieyi as true
 * before building the activity; the others rely on each test starting with an empty preference.
 * popupAfterStart and shown are the shared probes for the popup and for the page that is showing.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytator.randomtools.fragment.ChoujiangFragment;
import com.sytator.randomtools.fragment.MyFragment;
import com.sytator.randomtools.fragment.PanFragment;
import com.sytator.randomtools.fragment.ToolsFragment;
import com.sytator.randomtools.chouqian.RandomChouqianActivity;
import com.sytator.randomtools.dice.DiceActivity;
import com.sytator.randomtools.finger.FingerPanActivity;
import com.sytator.randomtools.flipping_coin.FlippingCoinActivity;
import com.sytator.randomtools.poker.PokerActivity;
import com.sytator.randomtools.random.Random2Activity;
import com.sytator.randomtools.random.RandomGroupActivity;
import com.sytator.randomtools.random.RandomLettersActivity;
import com.sytator.randomtools.random.RandomRoshamboActivity;
import com.sytator.randomtools.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Main3ActivityTest {

    /**
     * Runs one second of main looper time so the delayed popup gets posted. It then returns the
     * last popup the application has shown, which can be one from earlier in the same test, or
     * null when none was ever shown.
     */
    private static PopupWindow popupAfterStart() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Returns the first attached fragment in manager order, or null when every fragment is
     * detached; the tests expect only one to be attached.
     */
    private static Fragment shown(Main3Activity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isDetached()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void startsOnTheWheelTabAndEachTabShowsItsPage() {
        SharedPreferencesUtil.getInstance().putBoolean("sp_xieyi", true);
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Main3Activity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<Main3Activity> c = Robolectric.buildActivity(Main3Activity.class, launcher).setup();
        Main3Activity a = c.get();
        assertTrue(shown(a) instanceof PanFragment);
        assertTrue(a.findViewById(R.id.btn_01).isSelected());
        // The order starts away from the first tab and ends back on it, so every click changes the
        // page and the last one returns to the wheel.
        int[] tabs = {R.id.btn_02, R.id.btn_03, R.id.btn_04, R.id.btn_01};
        Class<?>[] pages = {ToolsFragment.class, ChoujiangFragment.class, MyFragment.class, PanFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            assertTrue(pages[i].isInstance(shown(a)));
            for (int tab : tabs) {
                // Exactly one tab button is selected: the one just clicked.
                assertEquals(tab == tabs[i], a.findViewById(tab).isSelected());
            }
        }
        // Index 4 lies outside the pages, and togglePage only answers it with a toast.
        a.togglePage(4);
        assertEquals("out... in togglePage.", ShadowToast.getTextOfLatestToast());
        // sp_xieyi was stored as true, so no popup is shown after start.
        assertNull(popupAfterStart());

        // recreated (a rotation) on the tools tab: only the wheel tab's page shows
        a.findViewById(R.id.btn_02).performClick();
        a = c.recreate().get();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The tools tab was selected before the recreation, yet afterwards only PanFragment is
            // attached.
            assertTrue(f.isDetached() != f instanceof PanFragment);
        }
    }

    @Test
    public void eachToolTileOpensItsTool() {
        SharedPreferencesUtil.getInstance().putBoolean("sp_xieyi", true);
        Main3Activity a = Robolectric.buildActivity(Main3Activity.class).setup().get();
        a.findViewById(R.id.btn_02).performClick();
        // Tiles and tools are paired by index, so a new tile needs an entry in both arrays at the
        // same position.
        int[] tiles = {R.id.btn_flipping_coin, R.id.btn_random, R.id.btn_cards, R.id.btn_roshambo, R.id.btn_jitang,
                R.id.btn_finger, R.id.btn_dice, R.id.btn_letters, R.id.btn_split_group, R.id.btn_random_chouqian};
        Class<?>[] tools = {FlippingCoinActivity.class, Random2Activity.class, PokerActivity.class, RandomRoshamboActivity.class,
                DailyArticleActivity.class, FingerPanActivity.class, DiceActivity.class, RandomLettersActivity.class,
                RandomGroupActivity.class, RandomChouqianActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // activity the latest tile started.
            assertEquals(tools[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void firstStartAsksForTheAgreementUntilItIsAccepted() {
        // left before the popup's delay: none shows on the gone window
        Robolectric.buildActivity(Main3Activity.class).setup().get().finish();
        // No popup has been shown yet in this test, so the lookup returns null.
        assertNull(popupAfterStart());

        Activity first = Robolectric.buildActivity(Main3Activity.class).setup().get();
        PopupWindow pop = popupAfterStart();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.btn_submit).performClick();
        assertFalse(pop.isShowing());
        // Accepting stores sp_xieyi as true and leaves the activity open.
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("sp_xieyi", false));
        assertFalse(first.isFinishing());

        Robolectric.buildActivity(Main3Activity.class).setup();
        // With sp_xieyi now true the third start shows nothing new, so the latest popup is still
        // the accepted one, the same object.
        assertTrue(popupAfterStart() == pop);
    }

    @Test
    public void declineClosesAndTheLinksOpenTheAgreements() {
        Activity a = Robolectric.buildActivity(Main3Activity.class).setup().get();
        PopupWindow pop = popupAfterStart();
        TextView content = (TextView) pop.getContentView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // There are exactly two links, and LinkMovementMethod is what passes taps on the text to
        // those spans.
        assertEquals(2, links.length);
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(content);
        assertEquals(XieyiServiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(XieyiPrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        pop.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(a.isFinishing());
        // The lookup falls back to true, so reading false proves that declining stored false
        // rather than leaving the key unset. The decline also finishes the activity.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("sp_xieyi", true));
    }
}
