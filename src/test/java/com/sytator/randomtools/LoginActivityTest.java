/*
 * Tests login, registration and password change end to end against the server that AppServerHelper
 * provides. Each test fills the phone and password fields and clicks submit.
 * AppServerHelper.waitUntil then waits for the asynchronous answer, which shows as a toast, a
 * finishing activity or a log line. register follows the intent that the login screen's button
 * starts, builds RegisterActivity from it, and on success passes the result back with
 * receiveResult. UserSingle keeps the logged-in user between activities, so it is cleared before a
 * second login.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sytator.randomtools.utils.UserSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppServerHelper {
    /**
     * Only fills and clicks, with no waiting, so checks that answer at once with a toast can be
     * asserted right after it.
     */
    private static void submit(Activity a, String phone, String psd) {
        ((EditText) a.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_psd)).setText(psd);
        a.findViewById(R.id.btn_submit).performClick();
    }

    private static void waitForToastOrFinish(final Activity a) throws Exception {
        // The toast state is reset first, so a toast left over from an earlier step does not end
        // the wait at once.
        ShadowToast.reset();
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A finishing activity means success and any toast means failure; either one ends
                // the wait.
                return a.isFinishing() || ShadowToast.getLatestToast() != null;
            }
        });
    }

    /** Opens RegisterActivity from the login screen's button and submits it. */
    private static RegisterActivity register(LoginActivity login, int button, String phone, String psd) throws Exception {
        login.findViewById(button).performClick();
        // The click only records the intent; taking it here lets RegisterActivity be built with
        // whatever extras the chosen button put in it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        submit(r, phone, psd);
        waitForToastOrFinish(r);
        // The result goes back only when registration finished, so that LoginActivity's result
        // handling runs just as it would after a real return.
        if (r.isFinishing()) {
            shadowOf(login).receiveResult(intent, shadowOf(r).getResultCode(), null);
        }
        return r;
    }

    @Test
    public void registerThenLogInWithTheRightPasswordOnly() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity r = register(login, R.id.btn_register, "13812345678", "abc");
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The nickname is built from the phone's last four digits: "13812345678" gives "用户5678".
        assertEquals("用户5678", UserSingle.getInstance().getUser(login).getNick());

        // Clears the stored user so the next LoginActivity starts logged out.
        UserSingle.getInstance().setUser(login, null);
        final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(again, "13812345678", "wrong");
        // a wrong password keeps the screen open without a message: wait for the refused answer
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A refused password shows no toast and leaves the screen open, so
                // waitForToastOrFinish would never return; the wait is for any log entry under the
                // "网络请求" tag instead.
                return !ShadowLog.getLogsForTag("网络请求").isEmpty();
            }
        });
        assertFalse(again.isFinishing());
        assertNull(UserSingle.getInstance().getUser(again));
        submit(again, "13812345678", "abc");
        waitForToastOrFinish(again);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("用户5678", UserSingle.getInstance().getUser(again).getNick());
    }

    @Test
    public void changePasswordNeedsARegisteredPhoneAndATakenPhoneIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Changing the password of a phone that was never registered fails, and the screen stays
        // open.
        RegisterActivity r = register(login, R.id.btn_forgot, "13900000001", "new");
        assertFalse(r.isFinishing());
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());

        register(login, R.id.btn_register, "13900000001", "old");
        // A second registration of the same phone is refused.
        r = register(login, R.id.btn_register, "13900000001", "other");
        assertFalse(r.isFinishing());
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());

        // The earlier LoginActivity finished when the registration above succeeded, so a fresh one
        // is needed.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        r = register(login, R.id.btn_forgot, "13900000001", "new");
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void checksStopAtTheFirstFailure() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the first failing check shows its toast. A blank phone fails before anything else
        // is looked at, an 11-digit number starting with 2 fails as a phone number, and a valid
        // number with an empty password fails on the password.
        submit(login, " ", "abc");
        assertEquals("账户名不能为空", ShadowToast.getTextOfLatestToast());
        submit(login, "23812345678", "");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        submit(login, "13812345678", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
