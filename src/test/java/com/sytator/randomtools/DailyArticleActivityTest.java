/*
 * Loads quotes from the local server into two stacked layouts and waits for the background image
 * to decode. It then taps to swap the layouts and checks the result of the cross-fade. Pausing the
 * choreographer and idling in clock steps control when the swap animation finishes, and reflection
 * edits the activity's quote list during the swap.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sytator.randomtools.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

// native graphics: Fresco decodes into a bitmap it hands in, which only the real decoder fills
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DailyArticleActivityTest extends AppServerHelper {
    @Test
    public void showsTwoQuotesOverTheImageAndATapSwapsToTheNext() throws Exception {
        DailyArticleActivity a = Robolectric.buildActivity(DailyArticleActivity.class).setup().get();
        final TextView tv1 = (TextView) a.findViewById(R.id.tv_content01);
        final TextView tv2 = (TextView) a.findViewById(R.id.tv_content02);
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Text in tv2 means both first quotes have arrived.
                return tv2.length() > 0;
            }
        });
        // the quote's background image is fetched and decoded
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse("http://api.app-service.example/static/bg.png"));
            }
        });
        String first = tv1.getText().toString();
        String second = tv2.getText().toString();
        assertFalse(first.isEmpty());
        // The two quotes shown at first differ.
        assertNotEquals(first, second);

        // frames run only as the clock moves, so the swap waits for the third quote below
        ShadowChoreographer.setPaused(true);
        a.findViewById(R.id.layout01).performClick();
        // 500 ms of looper time passes while frames stay paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the tap fetched a third quote; let it arrive before the swap ends
        AppServerHelper.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("当前position")) {
                    // The activity logs its list size, and 3 means the third quote has arrived.
                    if (item.msg.equals("articleList.size ===3")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // the third quote comes without a background image
        Field list = DailyArticleActivity.class.getDeclaredField("articleList");
        list.setAccessible(true);
        Field bg = Article.class.getDeclaredField("bg");
        bg.setAccessible(true);
        // Index 2 is the third quote; nulling its bg covers a quote with no image.
        bg.set(((List<?>) list.get(a)).get(2), null);
        ShadowChoreographer.setPaused(false);
        // With frames unpaused, the fade runs to its end within these 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After the swap, layout02 is fully shown and layout01 hidden.
        assertEquals(0f, a.findViewById(R.id.layout01).getAlpha(), 0f);
        assertEquals(1f, a.findViewById(R.id.layout02).getAlpha(), 0f);
        assertEquals(second, tv2.getText().toString());
        // tv1 now holds the third quote, which differs from both earlier ones, while tv2 keeps the
        // second.
        assertNotEquals(first, tv1.getText().toString());
        assertNotEquals(second, tv1.getText().toString());
    }
}
