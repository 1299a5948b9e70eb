/*
 * Checks the card-draw screen. A popup menu picks a smaller deck, the count field is checked
 * against the deck size, and the draw proceeds over time; the tests advance it with short real
 * sleeps followed by looper idles. The finished draw is stored as a comma-separated list of ranks,
 * and two tests change the deck or the count while a draw is running.
 */
package com.sytator.randomtools.poker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytator.randomtools.R;
import com.sytator.randomtools.model.RandomNumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PokerActivityTest {

    @Test
    public void deckChoiceLimitsTheDrawAndTheDrawIsStored() throws Exception {
        PokerActivity a = Robolectric.buildActivity(PokerActivity.class).setup().get();
        a.findViewById(R.id.btn_select).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // btn06 in the popup picks the deck whose rule text is asserted next and whose size is 24
        // in the checks below.
        pop.getContentView().findViewById(R.id.btn06).performClick();
        assertEquals(a.getString(R.string.menu_rules_24), ((TextView) a.findViewById(R.id.tv_result)).getText().toString());

        EditText count = (EditText) a.findViewById(R.id.edit_count);
        count.setText("25");
        a.findViewById(R.id.tv_start).performClick();
        // 25 is more than the 24-card deck holds, so start is refused with a toast.
        assertEquals(a.getString(R.string.number_outof_range), ShadowToast.getTextOfLatestToast());

        count.setText("24");
        a.findViewById(R.id.tv_start).performClick();
        // The quarter-second real sleep and the idle let the draw run; the second tap on start
        // comes while the draw is under way, and after it the full draw of 24 is stored.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_start).performClick();

        // 24张里抽24张：9～A每种点数正好4张
        List<RandomNumberDataBean> saved = LitePal.where("contentType = ?", "5").find(RandomNumberDataBean.class);
        // Draws are stored with contentType 5 as one row whose content is the ranks joined by
        // commas.
        List<String> ranks = Arrays.asList(saved.get(0).getContent().split(","));
        assertEquals(24, ranks.size());
        for (String rank : new String[]{"9", "10", "J", "Q", "K", "A"}) {
            // The rank is the failure message; any count other than 4 means a card was repeated or
            // missed.
            assertEquals(rank, 4, Collections.frequency(ranks, rank));
        }
    }

    private static int shownAfterTicks(PokerActivity a) throws Exception {
        // After a quarter second of real time and an idle, the adapter's item count is the number
        // of cards shown so far.
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) a.findViewById(R.id.fun_recycleView)).getAdapter().getItemCount();
    }

    @Test
    public void aSmallerDeckPickedWhileDrawingDrawsThatWholeDeck() throws Exception {
        ActivityController<PokerActivity> c = Robolectric.buildActivity(PokerActivity.class).setup();
        PokerActivity a = c.get();
        ((EditText) a.findViewById(R.id.edit_count)).setText("52");
        // A 52-card draw is started and then the 24-card deck is picked mid-draw; exactly that
        // deck's 24 cards must end up shown.
        a.findViewById(R.id.tv_start).performClick();
        a.findViewById(R.id.btn_select).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn06).performClick();
        assertEquals(24, shownAfterTicks(a));
        c.destroy();
    }

    @Test
    public void aCountAboveTheDeckTypedWhileDrawingIsRefusedAndTheDrawGoesOn() throws Exception {
        ActivityController<PokerActivity> c = Robolectric.buildActivity(PokerActivity.class).setup();
        PokerActivity a = c.get();
        EditText count = (EditText) a.findViewById(R.id.edit_count);
        count.setText("5");
        a.findViewById(R.id.tv_start).performClick();
        // 60 is more than the deck holds, so the second tap is refused while the draw of 5 already
        // started keeps going to its end.
        count.setText("60");
        a.findViewById(R.id.tv_start).performClick();
        assertEquals(a.getString(R.string.number_outof_range), ShadowToast.getTextOfLatestToast());
        assertEquals(5, shownAfterTicks(a));
        c.destroy();
    }
}
