/*
 * Checks that a user with two purchases made through the server API sees both on the history
 * screen, newest first. It also checks that the history search finds both with its default dates
 * and none in a January 2020 range. Each test begins in a fresh shop process, and pickDate sets
 * each date field through the spinner date dialog that the field opens.
 */
package com.draritor.ownNgobrol2.module.newtoko.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.TestSupport;
import com.draritor.ownNgobrol2.activity.Act_Home;
import com.draritor.ownNgobrol2.module.newtoko.adapter.HistoryAdapter;
import com.ralretra.shop.ShopPreference;
import com.tsongkha.spinnerdatepicker.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.boughtEarlier;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.nextStarted;
import static com.draritor.ownNgobrol2.module.newtoko.activity.ShopFixture.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** T5: the transaction history from the server, and the search by date. */
@RunWith(RobolectricTestRunner.class)
public class ShopHistoryTest {

    @Before
    public void setUp() throws Exception {
        // This must run before paidUser signs in, so that ShopPreference.getInstance(home) in the
        // test is built for this test's application.
        ShopFixture.freshShopProcess();
    }

    /** Taps a date field and picks day, month (0-based) and year on the spinner date dialog. */
    private static void pickDate(Act_ShopHistorySearch search, int field, int year, int month, int day) {
        // The click is what opens the date dialog, so it has to come before getLatestDialog reads
        // the dialog.
        search.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The DatePicker is looked up inside the dialog's decor view, and its children are the
        // spinners: index 2 is the year, 1 the month and 0 the day.
        DatePicker spinners = TestSupport.findView(dialog.getWindow().getDecorView(), DatePicker.class);
        ((NumberPicker) spinners.getChildAt(2)).setValue(year);
        ((NumberPicker) spinners.getChildAt(1)).setValue(month);
        ((NumberPicker) spinners.getChildAt(0)).setValue(day);
        // The positive button applies the picked date to the field, and idling the main looper
        // lets the field's text update before it is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void historyComesFromServerAndSearchKeepsToTheDates() throws Exception {
        // paidUser has already bought TSEL10, so the XL10 purchase on the next line is the later
        // one.
        Act_Home home = ShopFixture.paidUser("6281211110004", "Dewi Riwayat", "TSEL10", 10850, "081211112222");
        String second = boughtEarlier(ShopPreference.getInstance(home).getUserId(), "XL10", 10950, "081711113333", "1234");

        // "Riwayat" lists what the server holds, newest first.
        Act_ShopHistory history = ShopFixture.history(home, 2);
        HistoryAdapter rows = (HistoryAdapter) ((RecyclerView) history.findViewById(R.id.list_history)).getAdapter();
        // Newest first: the XL10 transaction made last is at row 0, and the earlier Telkomsel
        // product is at row 1.
        assertEquals(second, rows.getItem(0).trxId);
        assertEquals("Telkomsel 10.000", rows.getItem(1).productName);

        // Its search starts on today's date: both are found.
        shadowOf(history).clickMenuItem(R.id.action_search);
        // The search menu item starts Act_ShopHistorySearch, and it is brought up with start() the
        // way the system would do it.
        Act_ShopHistorySearch search = start(nextStarted(Act_ShopHistorySearch.class));
        final RecyclerView found = (RecyclerView) search.findViewById(R.id.list_history);
        search.findViewById(R.id.btnSearch).performClick();
        // The dates are left at their defaults, and both of today's purchases come back.
        TestSupport.idleUntil("today's purchases", 20000, () -> found.getAdapter().getItemCount() == 2);

        // January 2020 holds none of them.
        pickDate(search, R.id.item_from, 2020, 0, 1);
        pickDate(search, R.id.item_to, 2020, 0, 31);
        // Month 0 appears as "01" because the picker's month is 0-based and the field shows
        // yyyy-MM-dd.
        assertEquals("2020-01-01", ((TextView) search.findViewById(R.id.item_from)).getText().toString());
        assertEquals("2020-01-31", ((TextView) search.findViewById(R.id.item_to)).getText().toString());
        search.findViewById(R.id.btnSearch).performClick();
        final View none = search.findViewById(R.id.noHistoryLayout);
        // An empty result is shown by two changes together: noHistoryLayout becomes visible and
        // the result list is GONE.
        TestSupport.idleUntil("empty search", 20000, () -> none.getVisibility() == View.VISIBLE
                && found.getVisibility() == View.GONE);
    }
}
