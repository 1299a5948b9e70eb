/*
 * Tests Main2Activity's three tabs and the agreement popup. Clicking a tab selects its button and
 * leaves only that tab's fragment attached. The popup shows after start; its two links open the
 * service and privacy pages, and its submit button closes it and stores sp_xieyi as true.
 * Recreating the activity goes back to the first tab.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytator.randomtools.fragment.ChoujiangFragment;
import com.sytator.randomtools.fragment.MyFragment;
import com.sytator.randomtools.fragment.ToolsFragment;
import com.sytator.randomtools.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    @Test
    public void threeTabsAndTheAgreementPopup() {
        ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity a = c.get();
        int[] tabs = {R.id.btn_01, R.id.btn_02, R.id.btn_03};
        Class<?>[] pages = {ToolsFragment.class, ChoujiangFragment.class, MyFragment.class};
        // The tabs are walked from last to first, so every click moves away from the page that was
        // showing, starting with the default first tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            a.findViewById(tabs[i]).performClick();
            assertTrue(a.findViewById(tabs[i]).isSelected());
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // The two sides differ only when exactly the chosen page's fragment is attached
                // and every other fragment is detached.
                assertTrue(f.isDetached() != pages[i].isInstance(f));
            }
        }
        // The popup is shown after a delay, so one second of looper time is run before it is
        // looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView content = (TextView) pop.getContentView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans come in text order: the first opens the service agreement and the second the
        // privacy policy.
        links[0].onClick(content);
        assertEquals(XieyiServiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(XieyiPrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pop.getContentView().findViewById(R.id.btn_submit).performClick();
        assertFalse(pop.isShowing());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("sp_xieyi", false));

        // recreated (a rotation) on the third tab: only the first tab's page shows
        a.findViewById(R.id.btn_03).performClick();
        // The third tab was selected before the recreation, yet afterwards only ToolsFragment is
        // attached.
        a = c.recreate().get();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            assertTrue(f.isDetached() != f instanceof ToolsFragment);
        }
    }
}
