/*
 * Checks the trade details screen's paging against the test server. After logging in and making
 * eleven recharges through the API, it expects a first page of ten rows and load more up to the
 * server's total. Once nothing is left it expects a toast, and pull to refresh must go back to ten
 * rows.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.TransDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The wallet's trade records, paged, with pull to refresh and load more. */
public class WalletTest extends AppTest {

    /**
     * Counts the adapter's items rather than the visible children, so it follows every record
     * loaded so far.
     */
    private int rows() {
        return ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount();
    }

    @Test
    public void pagesLoadMoreUntilLastPageAndRefreshReplaces() throws Exception {
        logIn();
        ApiService api = Task.getApiService();
        for (int i = 1; i <= 11; i++) {
            api.rechage("Alipay", "" + i).execute();
        }
        // Asks for page 1 at ten per page; the bounds keep the total within two pages, so a single
        // load more reaches the end.
        int total = api.getMyWallet(1, "10", 0).execute().body().getResult().getJSONObject("pager").getIntValue("totalCount");
        assertTrue(total > 10 && total <= 20);
        phone.launch(TransDetailsActivity.class);
        assertTrue(phone.waitFor(() -> rows() == 10, 5000));
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        // Row 0 names the eleventh recharge, so the list runs newest first.
        assertEquals("充值11拍币", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        phone.swipe("recyclerView", 0, -3000);
        phone.swipe("recyclerView", 0, -400);
        assertTrue(phone.waitFor(() -> rows() == total, 5000));
        // Cleared so the toast checked below can only come from this last load attempt.
        ShadowToast.reset();
        phone.swipe("recyclerView", 0, -3000);
        phone.swipe("recyclerView", 0, -400);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(total, rows());
        // Downward swipes refresh, which replaces the rows with page 1, so the count falls back to
        // 10 instead of growing.
        phone.swipe("recyclerView", 0, 3000);
        phone.swipe("recyclerView", 0, 400);
        assertTrue(phone.waitFor(() -> rows() == 10, 5000));
    }
}
