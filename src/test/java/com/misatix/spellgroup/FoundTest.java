/*
 * Covers the discover tab's news list: the first load of six items, a pull-down refresh that
 * replaces them, a tap that opens WebActivity with the item's url and title, and load more
 * stopping with a toast once the server has no further page.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.misatix.spellgroup.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Discover. */
public class FoundTest extends AppTest {

    @Test
    public void newsRefreshReplacesTapOpensWebLoadMoreStopsAtLastPage() {
        CategoryTest.main(this);
        phone.tap("发现");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) phone.find("recyclerView")).getAdapter();
        // Polls up to 3 s for the first load to reach six items.
        assertTrue(phone.waitFor(() -> adapter.getItemCount() == 6, 3000));
        Object first = adapter.getData().get(0);
        phone.swipe("recyclerView", 0, 500);
        phone.settle(1000);
        assertEquals(6, adapter.getItemCount());
        // Identity, not equality: the refresh must put new objects in the list while the count
        // stays six.
        assertNotSame(first, adapter.getData().get(0));
        phone.tap("新人注册即送10赠送币");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertEquals(server.url() + "/news/1", phone.top().getIntent().getStringExtra("url"));
        assertEquals("新人注册即送10赠送币", phone.top().getIntent().getStringExtra("title"));
        phone.back();
        // The long upward drag scrolls to the list's end; only the next drag asks for more, which
        // the server cannot supply.
        phone.swipe("recyclerView", 0, -3000);
        phone.swipe("recyclerView", 0, -500);
        phone.settle(1000);
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        assertEquals(6, adapter.getItemCount());
    }
}
