package com.sytator.randomtools.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.CreateActivitiesActivity;
import com.sytator.randomtools.R;
import com.sytator.randomtools.model.HuodongItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChoujiangFragmentTest {
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // J21: sample lottery seeded and listed; add and edit open the editor; the list shows the save
    @Test
    public void listsSampleAddsAndEdits() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoujiangFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.fun_recycleView);
        assertEquals(1, rv.getChildCount());
        View row = rv.getChildAt(0);
        assertEquals("年会抽奖（示例）", text(row, R.id.tv_company));
        assertEquals("精美礼品", text(row, R.id.tv_jiangpin));
        assertEquals("8", text(row, R.id.tv_people_number));
        HuodongItem sample = LitePal.findAll(HuodongItem.class).get(0);
        assertEquals("创建时间：" + sample.getRealCreateTime(), text(row, R.id.tv_create_time));

        host.findViewById(R.id.btn_add).performClick();
        Intent toAdd = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateActivitiesActivity.class.getName(), toAdd.getComponent().getClassName());
        CreateActivitiesActivity add = Robolectric.buildActivity(CreateActivitiesActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.edit_title)).setText("新抽奖");
        add.findViewById(R.id.btn_save).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getChildCount());
        assertEquals("新抽奖", text(rv.getChildAt(0), R.id.tv_company));

        rv.getChildAt(1).findViewById(R.id.btn_info).performClick();
        Intent toEdit = shadowOf(host).getNextStartedActivity();
        assertEquals(sample.getCurrentMillis(), toEdit.getStringExtra("currentMilles"));
        CreateActivitiesActivity edit = Robolectric.buildActivity(CreateActivitiesActivity.class, toEdit).setup().get();
        ((EditText) edit.findViewById(R.id.edit_title)).setText("春节抽奖");
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(host).receiveResult(toEdit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getChildCount());
        assertEquals("春节抽奖", text(rv.getChildAt(1), R.id.tv_company));
    }
}
