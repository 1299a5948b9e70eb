/*
 * Walks one event through its editor. The event screen starts the people and prize editors, and
 * their results are fed back by hand. The event is then saved to LitePal, reopened by its millis
 * key and started as a draw. The lists travel between screens through ModelSingle, since each
 * result comes back with no data intent.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sytator.randomtools.model.HuodongItem;
import com.sytator.randomtools.model.LuckPanItem;
import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CreateActivitiesActivityTest {
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // title, people and prizes through their editors (none of them may be empty), save, reopen by edit, start the draw
    @Test
    public void createSaveReopenAndStart() {
        // The singleton is reset so the only leftover modes are the ones set on the next lines,
        // which the editor must cope with.
        ModelSingle.setInstance(null);
        ModelSingle.getInstance().setMode2(new LuckPanItem()); // left by the wheel editor
        ModelSingle.getInstance().setMode3(new HuodongItem()); // left by an earlier draw
        CreateActivitiesActivity a = Robolectric.buildActivity(CreateActivitiesActivity.class).setup().get();
        // The title is checked before anything else.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_title)).setText("年会");
        // With a title set, start gets as far as the people check.
        a.findViewById(R.id.btn_start).performClick();
        assertEquals("参与人员不能为空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_renyuan).performClick();
        Intent toRenyuan = shadowOf(a).getNextStartedActivity();
        // The started intent is fed into a real editor built from it, as the system would do.
        CreateRenyuanActivity r = Robolectric.buildActivity(CreateRenyuanActivity.class, toRenyuan).setup().get();
        ((EditText) r.findViewById(R.id.edit_names)).setText("甲\n乙\n丙");
        r.findViewById(R.id.btn_save).performClick();
        // The result comes back with null data, so the people count comes from the state the
        // editor left, not from the intent.
        shadowOf(a).receiveResult(toRenyuan, Activity.RESULT_OK, null);
        assertEquals("3", text(a, R.id.tv_people_number));
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("奖品列表不能为空", ShadowToast.getTextOfLatestToast());
        // A refused save neither closes the screen nor writes to the database.
        assertFalse(a.isFinishing());
        assertEquals(0, LitePal.findAll(HuodongItem.class).size());

        a.findViewById(R.id.btn_jiangpin).performClick();
        Intent toJiangpin = shadowOf(a).getNextStartedActivity();
        CreateJiangpinActivity j = Robolectric.buildActivity(CreateJiangpinActivity.class, toJiangpin).setup().get();
        j.findViewById(R.id.btn_add).performClick();
        // The dialog opened by the add button is the latest alert dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("笔");
        ((EditText) dialog.findViewById(R.id.edit_number)).setText("2");
        dialog.findViewById(R.id.btn_submit).performClick();
        j.findViewById(R.id.btn_save).performClick();
        shadowOf(a).receiveResult(toJiangpin, Activity.RESULT_OK, null);
        // This counts entries, here one 笔 entry, not pieces.
        assertEquals("1", text(a, R.id.tv_jiangpin_number));

        a.findViewById(R.id.btn_save).performClick();
        // A full save returns RESULT_OK and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        List<HuodongItem> saved = LitePal.findAll(HuodongItem.class);
        assertEquals(1, saved.size());
        // The extra key is "currentMilles" as spelled; the saved record's millis value loads the
        // record back.
        Intent edit = new Intent().putExtra("currentMilles", saved.get(0).getCurrentMillis());
        CreateActivitiesActivity b = Robolectric.buildActivity(CreateActivitiesActivity.class, edit).setup().get();
        assertEquals("年会", text(b, R.id.edit_title));
        assertEquals("3", text(b, R.id.tv_people_number));
        b.findViewById(R.id.btn_start).performClick();
        Intent toDraw = shadowOf(b).getNextStartedActivity();
        Choujiang2Activity d = Robolectric.buildActivity(Choujiang2Activity.class, toDraw).setup().get();
        assertEquals("年会", text(d, R.id.tv_title));
        assertEquals("3", text(d, R.id.tv_people_number));
        // The draw screen counts pieces: 笔 with number 2 gives 2.
        assertEquals("2", text(d, R.id.tv_jiangpin_number));
        // Starting a saved event does not add a second record.
        assertEquals(1, LitePal.findAll(HuodongItem.class).size());
    }
}
