/*
 * Opens Main3Activity on its mine tab and checks that tab's controls. The sound checkbox writes a
 * stored flag that the coin screen later honours, each menu button starts its own screen, rating
 * without a market app shows a warning toast, and the update check reports the version served by
 * the local AppServer. The server is started inside a test and stopped after every test, and
 * checkUpdate waits for the toast that answers each tap.
 */
package com.sytator.randomtools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytator.randomtools.AboutUsActivity;
import com.sytator.randomtools.AppServerHelper;
import com.sytator.randomtools.FeedbackActivity;
import com.sytator.randomtools.HistoryActivity;
import com.sytator.randomtools.Main3Activity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.XieyiPrivacyActivity;
import com.sytator.randomtools.XieyiServiceActivity;
import com.sytator.randomtools.flipping_coin.FlippingCoinActivity;
import com.sytator.randomtools.model.RandomNumberDataBean;
import com.sytator.randomtools.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private Main3Activity mineTab() {
        // Storing sp_xieyi as true and passing btn_04 as the id extra make the activity open
        // directly on the tab under test.
        SharedPreferencesUtil.getInstance().putBoolean("sp_xieyi", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main3Activity.class).putExtra("id", R.id.btn_04);
        return Robolectric.buildActivity(Main3Activity.class, intent).setup().get();
    }

    @After
    public void stopServer() {
        // Runs after every test, so a server left running by a failed update test does not keep
        // port 80 busy for the next test.
        AppServer.stop();
    }

    @Test
    public void soundSwitchIsStoredAndTheButtonsOpenTheirScreens() {
        Main3Activity a = mineTab();
        CheckBox checkbox = (CheckBox) a.findViewById(R.id.checkbox);
        assertTrue(checkbox.isChecked());
        checkbox.performClick();
        // Unchecking writes IS_PLAY_MUSIC as false; because the read defaults to true, an
        // unwritten key would fail this check.
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("IS_PLAY_MUSIC", true));
        assertEquals("v2.7", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());

        int[] buttons = {R.id.btn_history, R.id.btn_feedback, R.id.btn_xieyi_privacy, R.id.btn_xieyi_service, R.id.btn_about_us};
        Class<?>[] screens = {HistoryActivity.class, FeedbackActivity.class, XieyiPrivacyActivity.class, XieyiServiceActivity.class, AboutUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // A fresh Main3Activity reads the stored flag back, so its checkbox starts unchecked.
        assertFalse(mineTab().<CheckBox>findViewById(R.id.checkbox).isChecked());
        // a tool screen reads the switch: the coin lands without its sound
        FlippingCoinActivity coin = Robolectric.buildActivity(FlippingCoinActivity.class).setup().get();
        coin.findViewById(R.id.tiv).performClick();
        // The same 3.1 s wait the coin test uses for a toss to land.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // The toss is still counted and stored; only the sound is skipped.
        assertEquals(1, LitePal.where("contentType = ?", "2").find(RandomNumberDataBean.class).size());
        assertFalse(shadowOf((SoundPool) ReflectionHelpers.getField(coin, "sp")).wasResourcePlayed(R.raw.filp_coin));
    }

    @Test
    public void rateUsWithoutAMarketAppWarns() {
        Main3Activity a = mineTab();
        // checkActivities(true) makes starting an activity with no matching handler throw, as on a
        // device without a market app, so the click must fall back to the warning toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        a.findViewById(R.id.btn_score_us).performClick();
        assertEquals(a.getString(R.string.warning01), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckComparesTheServersVersionAndIsThrottled() throws Exception {
        final Main3Activity a = mineTab();
        // The stub server is given the port, its stub folder and the version it reports; a version
        // equal to the app's produces the up-to-date message.
        AppServer.start(80, "stubs/server", "2.7");
        assertEquals(a.getString(R.string.version01), checkUpdate(a));
        AppServer.stop();
        AppServer.start(80, "stubs/server", "2.8");
        ShadowToast.reset();
        // This tap comes within 3 s of the previous check, so it is throttled: no request goes out
        // and no toast appears, even after a second of waiting.
        a.findViewById(R.id.btn_check_update).performClick();
        Thread.sleep(1000); // time for an answer, had the tap been sent
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
        // After the throttle has passed, the newer server version is reported with a v prefix.
        assertEquals(a.getString(R.string.version02) + "v2.8", checkUpdate(a));
        AppServer.stop();
        // With the server stopped, the request fails and the error message is shown.
        assertEquals(a.getString(R.string.error_500), checkUpdate(a));
    }

    /** Taps update after the 3 s throttle (real time) and returns the toast that answers. */
    private static String checkUpdate(Main3Activity a) throws Exception {
        Thread.sleep(3000);
        // Toasts are cleared before the tap, so the wait below only ends on the toast this tap
        // causes.
        ShadowToast.reset();
        a.findViewById(R.id.btn_check_update).performClick();
        // AppServerHelper.waitUntil is given the condition that any toast exists, since the answer
        // only comes after the server replies.
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }
}
