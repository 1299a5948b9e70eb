/*
 * Tests the wheel list screen, which starts with four seeded default wheels stored as LuckPanItem
 * rows. The helpers advance the looper a second between actions so that RecyclerView rows exist.
 * editAndSave runs a LuckPanItemInfoActivity on the intent the list started, sets a title, saves,
 * and feeds the result code back to the list. The tests delete, add and edit wheels, and check
 * that seeding happens only once and gives each wheel its own currentMillis key.
 */
package com.sytator.randomtools.luckpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.LuckPanItem;
import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LuckPanItemsActivityTest {
    private LuckPanItemsActivity a;
    private RecyclerView rv;

    @Before
    public void setUp() {
        ModelSingle.setInstance(null);
        a = Robolectric.buildActivity(LuckPanItemsActivity.class).setup().get();
        rv = (RecyclerView) a.findViewById(R.id.fun_recycleView);
    }

    /** 用户操作之间过去的时间，也让列表重新布局 */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View row(int position) {
        pause();
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // pause first lets the list bind them.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_content)).getText().toString();
    }

    /** 在编辑页改标题并保存，结果交回列表 */
    private void editAndSave(Intent open, String title) {
        pause();
        LuckPanItemInfoActivity e = Robolectric.buildActivity(LuckPanItemInfoActivity.class, open).setup().get();
        ((EditText) e.findViewById(R.id.edit_title)).setText(title);
        e.findViewById(R.id.btn_save).performClick();
        // Only the result code comes back, with no data, so the list's refresh has to come from
        // what the editor stored.
        shadowOf(a).receiveResult(open, shadowOf(e).getResultCode(), null);
    }

    @Test
    public void deletesAddsAndEditsWheels() {
        // Deleting the row at position 2 leaves three wheels, and the one that was at position 3
        // moves up to position 2.
        row(2).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pause();
        assertEquals(3, LitePal.findAll(LuckPanItem.class).size());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("今天谁洗碗", title(2));

        a.findViewById(R.id.btn_add).performClick();
        editAndSave(shadowOf(a).getNextStartedActivity(), "午饭");
        // The new wheel is appended at the end, at position 3.
        assertEquals("午饭", title(3));

        row(0).findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        editAndSave(edit, "周末");
        assertEquals("周末", title(0));
        assertEquals(4, LitePal.findAll(LuckPanItem.class).size());
        // The edit intent names the wheel by its currentMillis under the currentMilles key, and
        // that stored row now carries the new title. The count staying at 4 shows the edit updated
        // a row rather than adding one.
        assertEquals("周末", LitePal.where("currentMillis = ?", edit.getStringExtra("currentMilles")).find(LuckPanItem.class).get(0).getTitle());
    }

    @Test
    public void defaultWheelsAreSeededOnceWithDistinctKeys() {
        assertEquals(4, rv.getAdapter().getItemCount());
        // A second list screen in the same test must not seed the defaults again.
        Robolectric.buildActivity(LuckPanItemsActivity.class).setup();
        Set<String> keys = new HashSet<>();
        for (LuckPanItem item : LitePal.findAll(LuckPanItem.class)) {
            keys.add(item.getCurrentMillis());
        }
        // Four distinct keys show that each seeded wheel got its own currentMillis, which matters
        // because rows are looked up by that value.
        assertEquals(4, keys.size());
    }
}
