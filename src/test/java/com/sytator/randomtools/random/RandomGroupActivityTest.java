/*
 * Tests the grouping screen and its settings screen under Robolectric. The first test makes the
 * whole round trip. The main screen's settings button starts the settings activity, which is built
 * from that intent, edited through dialogs and row buttons, and closed with RESULT_OK. That result
 * is fed back, the main screen shows the new name, and start splits six members into four numbered
 * groups. The second test clears ModelSingle and checks that settings opened without a group
 * leaves a new one there under the typed name.
 */
package com.sytator.randomtools.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.sytator.randomtools.DialogHelper.confirm;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomGroupItem;
import com.sytator.randomtools.utils.ModelSingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The h1000dp qualifier gives a tall screen so the RecyclerView lays out every row; rows only sees
 * attached children, so a short screen would drop members from the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RandomGroupActivityTest {

    /**
     * Idles the main looper first so queued adapter changes are laid out. It then collects
     * tv_content from each attached child in screen order.
     */
    private List<String> rows(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fun_recycleView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return rows;
    }

    @Test
    public void settingsEditTheGroupAndStartSplitsEveryMemberOnce() {
        RandomGroupActivity a = Robolectric.buildActivity(RandomGroupActivity.class).setup().get();
        a.findViewById(R.id.btn_setting).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RandomGroupSettingActivity.class.getName(), started.getComponent().getClassName());

        RandomGroupSettingActivity s = Robolectric.buildActivity(RandomGroupSettingActivity.class, started).setup().get();
        // Six rows at the start; after one delete and one add the count is six again, as the list
        // check below shows.
        assertEquals(6, rows(s).size());
        s.findViewById(R.id.btn_add_single).performClick();
        // A name of only a space is refused with the tips06 toast, and the list does not change.
        confirm(" ");
        assertEquals(s.getString(R.string.menu_tips06), ShadowToast.getTextOfLatestToast());
        confirm("孙七");
        ((RecyclerView) s.findViewById(R.id.fun_recycleView)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        confirm(null);
        // The first row is gone and the added name is last, so additions append at the end.
        assertEquals(Arrays.asList("李四", "王五", "赵六", "王宇", "刘明", "孙七"), rows(s));
        ((EditText) s.findViewById(R.id.edit_group_name)).setText("三班");
        ((EditText) s.findViewById(R.id.edit_group_number)).setText("4");
        // The settings screen must finish with RESULT_OK.
        s.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // Robolectric does not hand results between activities by itself, so the result is
        // delivered to the main screen by hand, with the intent that started settings.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals("三班", ((TextView) a.findViewById(R.id.tv_group_name)).getText().toString());
        a.findViewById(R.id.tv_start).performClick();
        List<String> groups = rows(a);
        // Group number 4 gives four rows. Six members over four groups with one or two per row
        // means sizes 2,2,1,1 in some order.
        assertEquals(4, groups.size());
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            // Rows read like 第1组：李四、王五. The number in the prefix follows the row position, and
            // members are split on 、.
            String prefix = "第" + (i + 1) + "组：";
            assertTrue(groups.get(i).startsWith(prefix));
            List<String> members = Arrays.asList(groups.get(i).substring(prefix.length()).split("、"));
            assertTrue(members.size() == 1 || members.size() == 2);
            seen.addAll(members);
        }
        // Six names in all, with all six distinct members present, means each member is placed
        // exactly once.
        assertEquals(6, seen.size());
        assertTrue(seen.containsAll(Arrays.asList("李四", "王五", "赵六", "王宇", "刘明", "孙七")));
    }

    @Test
    public void settingsOpenedWithoutAGroupReturnANewOne() {
        // Clears the model shared through the static ModelSingle, so settings opens with no group.
        ModelSingle.setInstance(null);
        RandomGroupSettingActivity s = Robolectric.buildActivity(RandomGroupSettingActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.edit_group_name)).setText("三班");
        s.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The model left in ModelSingle is the group the settings screen created, carrying the
        // typed title.
        assertEquals("三班", ((RandomGroupItem) ModelSingle.getInstance().getModel()).getTitle());
    }
}
