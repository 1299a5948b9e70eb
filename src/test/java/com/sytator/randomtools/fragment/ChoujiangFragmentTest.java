/*
 * Hosts the lottery fragment in a bare FragmentActivity and walks through its list. A sample
 * lottery appears on first show, the add and info buttons launch CreateActivitiesActivity, and
 * rows saved directly to LitePal appear after the host resumes or after an edit result arrives. No
 * editor screen actually runs; the test plays its part by saving HuodongItem records itself.
 */
package com.sytator.randomtools.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChoujiangFragmentTest {
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // sample lottery seeded and listed; add and edit open the editor; the list shows what it saved
    @Test
    public void listsSampleAddsAndEdits() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // commitNow attaches the fragment synchronously, and idling the looper lets the list lay
        // out its rows so getChildCount counts them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChoujiangFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.fun_recycleView);
        assertEquals(1, rv.getChildCount());
        View row = rv.getChildAt(0);
        assertEquals("年会抽奖（示例）", text(row, R.id.tv_company));
        assertEquals("精美礼品", text(row, R.id.tv_jiangpin));
        assertEquals("8", text(row, R.id.tv_people_number));
        // The sample is the only stored HuodongItem at this point, so get(0) is the row on screen,
        // and its creation time text must match.
        HuodongItem sample = LitePal.findAll(HuodongItem.class).get(0);
        assertEquals("创建时间：" + sample.getRealCreateTime(), text(row, R.id.tv_create_time));

        host.findViewById(R.id.btn_add).performClick();
        Intent toAdd = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateActivitiesActivity.class.getName(), toAdd.getComponent().getClassName());
        // what the editor saves is listed, newest first, when the tab shows again
        HuodongItem added = new HuodongItem();
        added.setTitle("新抽奖");
        // currentMillis is a string; making it the sample's value plus one makes the added item
        // the newer of the two, so it must sort above the sample.
        added.setCurrentMillis("" + (Long.parseLong(sample.getCurrentMillis()) + 1));
        added.setPeopleList(Arrays.asList("甲"));
        added.setJiangpinList(Arrays.asList("笔_1"));
        added.save();
        // Pausing and then resuming the host stands in for the tab showing again, which is when
        // the list must reload.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getChildCount());
        assertEquals("新抽奖", text(rv.getChildAt(0), R.id.tv_company));

        rv.getChildAt(1).findViewById(R.id.btn_info).performClick();
        Intent toEdit = shadowOf(host).getNextStartedActivity();
        assertEquals(CreateActivitiesActivity.class.getName(), toEdit.getComponent().getClassName());
        // The editor learns which lottery to edit from the currentMilles extra, which carries the
        // item's currentMillis; the key's spelling must match what the fragment sends.
        assertEquals(sample.getCurrentMillis(), toEdit.getStringExtra("currentMilles"));
        sample.setTitle("春节抽奖");
        sample.save();
        // The saved title change only shows after an OK result is delivered back, here with no
        // data intent.
        shadowOf(host).receiveResult(toEdit, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rv.getChildCount());
        // The sample stays second, below the newer item, now showing its new title.
        assertEquals("春节抽奖", text(rv.getChildAt(1), R.id.tv_company));
    }
}
