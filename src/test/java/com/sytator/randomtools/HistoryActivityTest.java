/*
 * Checks the history screen against records saved straight into LitePal. The records are stored
 * first, then HistoryActivity is started and the looper idled so its list is filled. The test then
 * checks which rows show and in what order, copies one row to the clipboard, and deletes another
 * through its confirmation dialog. The delete must reach both the RecyclerView and the database.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    /**
     * Saves one RandomNumberDataBean with the given content type, content and creation time, a
     * string of epoch milliseconds. The records must be saved before the activity is built so its
     * first load sees them.
     */
    private void keep(int type, String content, String time) {
        RandomNumberDataBean bean = new RandomNumberDataBean();
        bean.setContentType(type);
        bean.setContent(content);
        bean.setCreateTime(time);
        bean.save();
    }

    @Test
    public void listsNumbersNewestFirstCopiesAndDeletes() {
        keep(1, "3,8", "1700000000000");
        keep(1, "42", "1700000005000");
        keep(6, "A,B", "1700000009000");
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Runs what the activity posted to the main looper, so the list holds its rows before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fun_recycleView);
        // Three records were saved but only two rows show, because the type 6 record is not
        // listed. "42" comes first because its time, 1700000005000, is later than 1700000000000.
        assertEquals(2, rv.getChildCount());
        assertEquals("42", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("3,8", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());

        rv.getChildAt(1).findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("3,8", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting asks first: the positive button of the latest dialog confirms it. The looper is
        // idled again so the list redraws without the row.
        rv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getChildCount());
        assertEquals("3,8", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Only the "3,8" record of type 1 is left; the query leaves out the type 6 record.
        List<RandomNumberDataBean> left = LitePal.where("contentType = ?", "1").find(RandomNumberDataBean.class);
        assertEquals(1, left.size());
        assertEquals("3,8", left.get(0).getContent());
    }
}
