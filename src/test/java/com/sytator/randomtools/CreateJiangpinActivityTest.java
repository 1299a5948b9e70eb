/*
 * Exercises the prize list editor, whose entries come in and go out as "name_count" strings
 * through ModelSingle. Adding goes through a dialog that checks the name and the number. Delete
 * and clear ask for confirmation before they change the list, and save refuses an empty list.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreateJiangpinActivityTest {
    /**
     * Opens the add dialog, fills both fields and submits, leaving the toasts or rows for the
     * caller to check.
     */
    private void add(CreateJiangpinActivity a, String name, String number) {
        a.findViewById(R.id.btn_add).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.edit_name)).setText(name);
        ((EditText) d.findViewById(R.id.edit_number)).setText(number);
        d.findViewById(R.id.btn_submit).performClick();
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle so the confirmed change reaches the list before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the add dialog's checks, delete and clear with confirm, save
    @Test
    public void addDeleteClearAndSave() {
        ModelSingle.setInstance(null);
        // One seeded entry, "笔_2", shows as the first row.
        ModelSingle.getInstance().setMode2(new ArrayList<>(Arrays.asList("笔_2")));
        CreateJiangpinActivity a = Robolectric.buildActivity(CreateJiangpinActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fun_recycleView);

        // A blank name counts as empty.
        add(a, " ", "1");
        assertEquals("请输入奖品名称", ShadowToast.getTextOfLatestToast());
        add(a, "本", "");
        assertEquals("请输入奖品数量", ShadowToast.getTextOfLatestToast());
        add(a, "本", "3");
        // Idle lets the RecyclerView lay out the new row before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getChildCount());
        assertEquals("本", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // New rows go after existing ones, so row 1 is 本 with count 3.
        assertEquals("3", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_count)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        confirm();
        a.findViewById(R.id.btn_save).performClick();
        // Deleting row 0 leaves only 本, which is saved back as "本_3".
        assertEquals(Arrays.asList("本_3"), ModelSingle.getInstance().getJiangpin());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void savingAClearedListIsRefused() {
        ModelSingle.setInstance(null);
        ModelSingle.getInstance().setMode2(new ArrayList<>(Arrays.asList("笔_2")));
        CreateJiangpinActivity a = Robolectric.buildActivity(CreateJiangpinActivity.class).setup().get();
        a.findViewById(R.id.btn_clear).performClick();
        confirm();
        // Clearing empties the list, so save shows the toast and the screen stays open.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("奖品列表不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
