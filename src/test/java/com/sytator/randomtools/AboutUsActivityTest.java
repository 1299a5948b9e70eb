/*
 * Checks the about screen and the two agreement screens under Robolectric. Each screen is built
 * through its full lifecycle and its views are read directly.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void showsVersionAndGoesBack() {
        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        AboutUsActivity a = c.get();
        // The expected text is fixed, so it must change whenever the version the screen shows
        // changes.
        assertEquals("v2.7", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
        a.findViewById(R.id.back).performClick();
        // A click on the back view must finish the activity.
        assertTrue(a.isFinishing());
    }

    // both agreement screens show their text
    @Test
    public void agreementScreensShowTheirText() {
        Activity[] screens = {Robolectric.buildActivity(XieyiServiceActivity.class).setup().get(),
                Robolectric.buildActivity(XieyiPrivacyActivity.class).setup().get()};
        for (Activity s : screens) {
            // Only non-empty text is checked, not its wording.
            assertTrue(((TextView) s.findViewById(R.id.tv_content)).getText().length() > 0);
        }
    }
}
