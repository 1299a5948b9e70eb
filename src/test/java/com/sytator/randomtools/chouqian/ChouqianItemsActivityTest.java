/*
 * Tests the draw lists. RandomChouqianActivity's settings button opens ChouqianItemsActivity,
 * whose add and edit buttons open ChouqianItemInfoActivity, and the list picked there goes back to
 * the draw as a result. Each next screen is built from the intent taken with
 * getNextStartedActivity, and each result is handed back by hand with receiveResult.
 * DialogHelper.confirm completes the dialogs that the add and delete buttons open. Before any
 * change, one stored list titled "随机抽签" is shown.
 */
package com.sytator.randomtools.chouqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sytator.randomtools.DialogHelper.confirm;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.ChouqianItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * A taller screen lets all the rows the tests reach be laid out, since getChildAt only returns
 * rows that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ChouqianItemsActivityTest {

    /**
     * Idles first so pending list updates are shown; i is the position among the laid-out rows.
     */
    private View row(Activity a, int i, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(R.id.fun_recycleView)).getChildAt(i).findViewById(id);
    }

    @Test
    public void seedsMarksAddsAndPicksTheListTheDrawUses() {
        RandomChouqianActivity draw = Robolectric.buildActivity(RandomChouqianActivity.class).setup().get();
        draw.findViewById(R.id.btn_setting).performClick();
        Intent toItems = shadowOf(draw).getNextStartedActivity();
        ChouqianItemsActivity items = Robolectric.buildActivity(ChouqianItemsActivity.class, toItems).setup().get();
        assertEquals("随机抽签", ((TextView) row(items, 0, R.id.tv_content)).getText().toString());
        // The tips view shows on the row of the list the draw uses now.
        assertEquals(View.VISIBLE, row(items, 0, R.id.tv_tips).getVisibility());

        items.findViewById(R.id.btn_add).performClick();
        Intent toInfo = shadowOf(items).getNextStartedActivity();
        ChouqianItemInfoActivity info = Robolectric.buildActivity(ChouqianItemInfoActivity.class, toInfo).setup().get();
        info.findViewById(R.id.btn_add).performClick();
        confirm("面条");
        info.findViewById(R.id.btn_add).performClick();
        confirm("米饭");
        info.findViewById(R.id.btn_save).performClick();
        // Saving without a title only shows the title toast, and nothing is stored.
        assertEquals(info.getString(R.string.menu_luckpan_title_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.edit_title)).setText("午饭");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Two stored lists: the first one shown and the new "午饭".
        assertEquals(2, LitePal.findAll(ChouqianItem.class).size());

        // Handing back the result reloads the list, with the new list in the second row.
        shadowOf(items).receiveResult(toInfo, Activity.RESULT_OK, null);
        assertEquals("午饭", ((TextView) row(items, 1, R.id.tv_content)).getText().toString());
        // Clicking a row picks that list and closes the list screen; the draw then shows its title
        // once it gets the result.
        row(items, 1, R.id.item).performClick();
        assertTrue(items.isFinishing());
        shadowOf(draw).receiveResult(toItems, Activity.RESULT_OK, null);
        assertEquals("午饭", ((TextView) draw.findViewById(R.id.tv_zhuanpan_title)).getText().toString());
        // The first click starts the roll and the second stops it, so the shown entry comes from
        // the picked list.
        draw.findViewById(R.id.tv_start).performClick();
        draw.findViewById(R.id.tv_start).performClick();
        assertTrue(Arrays.asList("面条", "米饭").contains(((TextView) draw.findViewById(R.id.tv_show)).getText().toString()));
    }

    @Test
    public void editsAndDeletesAStoredList() {
        ChouqianItemsActivity items = Robolectric.buildActivity(ChouqianItemsActivity.class).setup().get();
        row(items, 0, R.id.btn_edit).performClick();
        Intent toInfo = shadowOf(items).getNextStartedActivity();
        ChouqianItemInfoActivity info = Robolectric.buildActivity(ChouqianItemInfoActivity.class, toInfo).setup().get();
        EditText title = (EditText) info.findViewById(R.id.edit_title);
        assertEquals("随机抽签", title.getText().toString());
        // Deletes the list's first entry; the five names left are checked after saving.
        row(info, 0, R.id.btn_delete).performClick();
        confirm(null);
        title.setText("值日");
        info.findViewById(R.id.btn_save).performClick();
        // Saving an existing list changes it in place: one stored list remains, with the new title
        // and the shorter list.
        shadowOf(items).receiveResult(toInfo, Activity.RESULT_OK, null);
        assertEquals("值日", ((TextView) row(items, 0, R.id.tv_content)).getText().toString());
        List<ChouqianItem> stored = LitePal.findAll(ChouqianItem.class);
        assertEquals(1, stored.size());
        assertEquals("值日", stored.get(0).getTitle());
        assertEquals(Arrays.asList("李四", "王五", "赵六", "王宇", "刘明"), stored.get(0).getList());

        // Deleting the whole list after confirming clears both the rows and the stored lists.
        row(items, 0, R.id.btn_delete).performClick();
        confirm(null);
        assertEquals(0, ((RecyclerView) items.findViewById(R.id.fun_recycleView)).getChildCount());
        assertEquals(0, LitePal.findAll(ChouqianItem.class).size());
    }
}
