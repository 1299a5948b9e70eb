/*
 * Submits feedback through the form to the local server from AppServerHelper, then reads what the
 * server recorded. submit waits for any toast, since both the refusal and the server's answer end
 * in one.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppServerHelper {
    private static void submit(FeedbackActivity a, String content, String contact) throws Exception {
        ((EditText) a.findViewById(R.id.edit_content)).setText(content);
        ((EditText) a.findViewById(R.id.edit_contact)).setText(contact);
        // Reset first so a toast from the earlier submit is not taken as this one's answer.
        ShadowToast.reset();
        a.findViewById(R.id.btn_submit).performClick();
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    @Test
    public void emptyContentIsRefusedAndFeedbackReachesTheServer() throws Exception {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        submit(a, "  ", "qq 10001");
        // Blank content is refused before any request is sent, so the server count below stays at
        // 1.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        submit(a, "希望转盘能加图片", "qq 10001");
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1, AppServer.getFeedback().size());
        // The server keeps each feedback as content, then contact.
        assertArrayEquals(new String[]{"希望转盘能加图片", "qq 10001"}, AppServer.getFeedback().get(0));
    }

    @Test
    public void serverDownShowsTheErrorAndStaysOpen() throws Exception {
        // Stopping the server makes the request fail.
        AppServer.stop();
        try {
            FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
            submit(a, "希望转盘能加图片", "");
            assertEquals(a.getString(R.string.error_500), ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
        } finally {
            // Restart so later tests in this class, and the stop at the end of the class, find a
            // running server.
            startServer();
        }
    }
}
