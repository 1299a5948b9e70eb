/*
 * Exercises the finger picker screen. Synthetic multi-pointer touch events place fingers on the
 * MultiTouchView and the submit button starts a pick; when the pick ends, exactly one drawn circle
 * must carry the highlight colour, at one of the touched points. touch builds the events, and
 * highlighted renders one frame into a Robolectric canvas and reads back the circle colours. Each
 * test builds its activity through a controller and destroys it at the end.
 */
package com.sytator.randomtools.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sytator.randomtools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FingerPanActivityTest {

    /**
     * Builds a MotionEvent from flat x,y pairs, so touch(action, 200, 300, 500, 900) gives two
     * pointers with ids 0 and 1 at (200,300) and (500,900); an odd trailing value is dropped by
     * the integer division.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are 0, pressure and size are 1, and the meta, button,
        // precision, device, edge, source and flag arguments are all 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void submitPicksAndHighlightsOneOfTwoFingers() throws Exception {
        ActivityController<FingerPanActivity> c = Robolectric.buildActivity(FingerPanActivity.class).setup();
        FingerPanActivity a = c.get();
        MultiTouchView view = (MultiTouchView) a.findViewById(R.id.multiTouchView);
        View submit = a.findViewById(R.id.btn_submit);

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 300));
        submit.performClick();
        // A single finger is refused with a toast instead of starting the pick.
        assertEquals("至少两个手指放在屏幕上", ShadowToast.getTextOfLatestToast());

        // Pointer index 1 is shifted into the action's index bits so the event reads as a second
        // finger going down; the first finger is still listed at its old spot.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 500, 900));
        submit.performClick();
        // Submit hides while the pick runs and shows again when it ends, which the loop below
        // waits for.
        assertEquals(View.GONE, submit.getVisibility());
        // Each round sleeps in real time as well as advancing the looper clock by the same 100 ms,
        // so work not driven by the looper clock also gets time; 120 rounds cap the wait at about
        // 12 s.
        for (int i = 0; i < 120 && submit.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, submit.getVisibility());

        Set<String> highlighted = highlighted(view);
        assertEquals(1, highlighted.size());
        assertTrue(highlighted.contains("200,300") || highlighted.contains("500,900"));
        c.destroy();
    }

    /** 画一帧，返回亮色（选中）圆的圆心 */
    private static Set<String> highlighted(MultiTouchView view) {
        // An 800 by 1200 bitmap is large enough to contain every touch point these tests use, the
        // farthest being (600,1000).
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888));
        view.onDraw(canvas);
        // The cast relies on Robolectric's legacy graphics mode, in which the canvas shadow
        // records each drawn circle together with its paint.
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        // Alpha is masked off on both sides, so only the RGB part decides whether a circle is the
        // highlighted one.
        int yellow = view.getResources().getColor(R.color.yellow) & 0xFFFFFF;
        Set<String> highlighted = new HashSet<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            ShadowCanvas.CirclePaintHistoryEvent circle = drawn.getDrawnCircle(i);
            if ((circle.paint.getColor() & 0xFFFFFF) == yellow) {
                // Centres are truncated to ints and keyed as "x,y" so they can be compared with
                // the touched points.
                highlighted.add((int) circle.centerX + "," + (int) circle.centerY);
            }
        }
        return highlighted;
    }

    @Test
    public void aPickAfterNewFingersTouchChoosesOneOfThem() {
        ActivityController<FingerPanActivity> c = Robolectric.buildActivity(FingerPanActivity.class).setup();
        MultiTouchView view = (MultiTouchView) c.get().findViewById(R.id.multiTouchView);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 300));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 500, 900));
        // Picks without going through the submit button; the second round then checks that the two
        // earlier fingers are no longer candidates once a fresh ACTION_DOWN starts a new set.
        view.setRandomAnimation();

        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 600, 1000));
        view.setRandomAnimation();
        Set<String> highlighted = highlighted(view);
        // The set itself is the failure message, so a failure shows which circles were
        // highlighted.
        assertTrue(highlighted.toString(), highlighted.contains("100,100") || highlighted.contains("600,1000"));
        c.destroy();
    }
}
