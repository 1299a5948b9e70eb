/*
 * Drives the wheel editor. Entries are added through an AlertDialog and deleted after a
 * confirmation dialog, and the wheel is saved to LitePal only once it has a title. add opens the
 * dialog, types the text and presses the positive button, then returns the dialog so that a
 * refused entry can be checked and dismissed.
 */
package com.sytator.randomtools.luckpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.LuckPanItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckPanItemInfoActivityTest {

    private AlertDialog add(LuckPanItemInfoActivity e, String text) {
        e.findViewById(R.id.btn_add).performClick();
        // The dialog appears through the looper, so the looper is idled before fetching the latest
        // dialog; idling again after the click lets the list update.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.content)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void addsDeletesAndSavesOnlyWithTitle() {
        LuckPanItemInfoActivity e = Robolectric.buildActivity(LuckPanItemInfoActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) e.findViewById(R.id.fun_recycleView);
        AlertDialog blank = add(e, "  ");
        // Whitespace-only input is refused: the dialog stays open and nothing is added.
        assertTrue(blank.isShowing());
        assertEquals(0, rv.getAdapter().getItemCount());
        blank.dismiss();
        add(e, "甲");
        add(e, "乙");
        add(e, "丙");
        // A second of looper time lets the list lay out, so the view holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Deleting position 0 removes the first entry and leaves the later two in order.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getAdapter().getItemCount());

        e.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(e.isFinishing());
        // Without a title, save only shows a toast; the screen stays open and nothing is written.
        assertTrue(LitePal.findAll(LuckPanItem.class).isEmpty());

        ((EditText) e.findViewById(R.id.edit_title)).setText("午饭");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        List<LuckPanItem> saved = LitePal.findAll(LuckPanItem.class);
        assertEquals("午饭", saved.get(0).getTitle());
        // The saved LuckPanItem keeps its entries in the order they were added.
        assertEquals(Arrays.asList("乙", "丙"), saved.get(0).getList());
    }
}
