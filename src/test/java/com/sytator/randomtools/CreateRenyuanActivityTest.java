/*
 * Checks the people editor. It shows the handed-in names one per line in a text field and, on
 * save, splits the text back into a list on ModelSingle. Lines are trimmed and blank ones dropped;
 * if nothing is left, the save is refused.
 */
package com.sytator.randomtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CreateRenyuanActivityTest {
    /**
     * Takes Object so the test can also hand in null.
     */
    private CreateRenyuanActivity open(Object people) {
        ModelSingle.setInstance(null);
        ModelSingle.getInstance().setMode3(people);
        return Robolectric.buildActivity(CreateRenyuanActivity.class).setup().get();
    }

    // the people handed in show one a line; each line saved becomes a name
    @Test
    public void linesBecomeThePeopleList() {
        CreateRenyuanActivity a = open(Arrays.asList("甲", "乙"));
        EditText edit = (EditText) a.findViewById(R.id.edit_names);
        assertEquals("甲\n乙", edit.getText().toString());
        // The trailing newline gives no empty fourth name.
        edit.setText("甲\n乙\n丙\n");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(Arrays.asList("甲", "乙", "丙"), ModelSingle.getInstance().getRenyuan());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void singleLineIsOneNameAndEmptyIsRefused() {
        CreateRenyuanActivity a = open(null);
        EditText edit = (EditText) a.findViewById(R.id.edit_names);
        // Lines holding only spaces count as no people.
        edit.setText("  \n ");
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("参与人员不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        edit.setText(" 甲 ");
        a.findViewById(R.id.btn_save).performClick();
        // The spaces around the name are trimmed off.
        assertEquals(Arrays.asList("甲"), ModelSingle.getInstance().getRenyuan());
    }
}
