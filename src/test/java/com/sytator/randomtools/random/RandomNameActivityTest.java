/*
 * Checks the random-name screen end to end under Robolectric. Start asks for a name, and the test
 * waits with AppServerHelper.waitUntil until a record with content type 7 exists. It then checks
 * that exactly one name was kept, that the list's first row shows it at 60 sp, and that copy puts
 * it on the clipboard.
 */
package com.sytator.randomtools.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.AppServerHelper;
import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RandomNameActivityTest extends AppServerHelper {
    @Test
    public void showsStoresAndCopiesANameFromTheServer() throws Exception {
        RandomNameActivity a = Robolectric.buildActivity(RandomNameActivity.class).setup().get();
        a.findViewById(R.id.tv_start).performClick();
        // The name arrives asynchronously, so the test polls the store, not the views. The
        // callable reports whether a type-7 record exists yet.
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LitePal.where("contentType = ?", "7").find(RandomNumberDataBean.class).isEmpty();
            }
        });
        List<RandomNumberDataBean> kept = LitePal.where("contentType = ?", "7").find(RandomNumberDataBean.class);
        assertEquals(1, kept.size());
        String name = kept.get(0).getContent();
        assertFalse(name.isEmpty());

        // Advances the looper clock by 100 ms, running work posted with a delay up to then, so the
        // row is laid out before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fun_recycleView);
        TextView shown = (TextView) rv.getChildAt(0).findViewById(R.id.tv_content);
        assertEquals(name, shown.getText().toString());
        // 60 sp in pixels is 60 times scaledDensity, e.g. 60 px at density 1 or 120 at 2; the 0.5
        // delta absorbs rounding.
        assertEquals(60 * a.getResources().getDisplayMetrics().scaledDensity, shown.getTextSize(), 0.5f);

        a.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(name, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
