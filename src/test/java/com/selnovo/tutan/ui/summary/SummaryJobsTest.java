/*
 * Checks the prepaid summary screen's two lists against the stub server's account 777000111. One
 * is the charged events list. The other, reached by switching tabs, is the top-up history, whose
 * item button opens the item's payment link as a view intent. Both tests read rows straight from
 * the list adapters rather than from laid-out children.
 */
package com.selnovo.tutan.ui.summary;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnovo.tutan.R;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.topup.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SummaryJobsTest {

    /** The first data row of a list whose first row is its header. */
    private static View firstRow(MainScreen screen, int listId) {
        // Waits for an adapter with more than the header row. It then builds row 1 with getView
        // and no convertView, so the row's views are filled by the adapter itself.
        ListView list = screen.activity.findViewById(listId);
        MainScreen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list.getAdapter().getView(1, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void chargedEventsAreListed() {
        MainScreen screen = MainScreen.open("777000111", "123456", ScreenItem.PREPAID_SUMMARY);
        View row = firstRow(screen, R.id.summary_list);
        assertEquals("Call", text(row, R.id.summary_service));
        // 2.0 MIN, price 7.00 less no discount plus 1.21 tax, number in groups of three
        assertEquals("02:00", text(row, R.id.summary_unit));
        assertEquals("8,21Kč", text(row, R.id.summary_price));
        // The formatted number ends with a space after its last group.
        assertEquals("777 123 456 ", text(row, R.id.summary_msisdn));
    }

    @Test
    public void topUpHistoryIsListedAndAnItemOpensItsLink() {
        MainScreen screen = MainScreen.open("777000111", "123456", ScreenItem.PREPAID_SUMMARY);
        // The stub data is changed after open, which resets it, and before the top-up tab is
        // opened. That tab's load therefore already carries the new urlForPayment.
        JsonObject paid = StubServer.state().accounts.get("777000111").get("topups")
                .getAsJsonArray("items").get(0).getAsJsonObject();
        paid.addProperty("urlForPayment", "http://127.0.0.1/confirmation/1");
        MainScreen.click(screen.fragment(SummaryBaseFragment.class).fragmentSwitchTopup);
        View row = firstRow(screen, R.id.topup_summary_list);
        assertEquals("Top-up by card", text(row, R.id.topup_summary_description));
        assertEquals("300.00Kč", text(row, R.id.topup_summary_amount));
        // The item's pdf_download button is what starts the view intent for the item's link.
        MainScreen.click(row.findViewById(R.id.pdf_download));
        Intent link = screen.nextViewIntent();
        assertEquals("http://127.0.0.1/confirmation/1", link.getDataString());
    }
}
