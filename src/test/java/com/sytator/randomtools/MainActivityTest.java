/*
 * Starts MainActivity and checks that it logs the channel "official" under its tag and sets the
 * same channel in UMConfigure.sChannel, while the activity stays open.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void logsTheManifestChannelAndPreInitialisesUmeng() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Any matching line under the tag counts, whatever other lines are logged and in
            // whatever order.
            logged |= item.msg.equals("channel official");
        }
        assertTrue(logged);
        assertEquals("official", UMConfigure.sChannel);
        assertTrue(!activity.isFinishing());
    }
}
