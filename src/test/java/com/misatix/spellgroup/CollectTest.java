/*
 * Checks the favourites grid: two goods, ids 4 and 5, are favourited through ApiService, then
 * MycollectActivity is opened and one of them is cancelled with its button. After each step the
 * grid is compared with the server's favoriteList, and a tap on the remaining item must open
 * GoodsDetailActivity carrying that favourite's issuedNo.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.MycollectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favourites. */
public class CollectTest extends AppTest {

    @Test
    public void cancelReloadsTheGridAndTapOpensTheGoods() throws Exception {
        logIn();
        ApiService api = Task.getApiService();
        api.collectionGood("", "4").execute();
        api.collectionGood("", "5").execute();
        phone.launch(MycollectActivity.class);
        RecyclerView rv = (RecyclerView) phone.find("rv_mycollect");
        assertEquals(2, rv.getAdapter().getItemCount());

        // phone.tap picks one of the two buttons, so the remaining title is read back from the
        // server rather than assumed.
        phone.tap("取消收藏");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rv.getAdapter().getItemCount());
        // The server list must shrink too, not just the grid.
        assertEquals(1, api.getMyFavList().execute().body().getResult().getJSONArray("favoriteList").size());
        String left = api.getMyFavList().execute().body().getResult().getJSONArray("favoriteList").getJSONObject(0).getString("goodsTitle");
        assertTrue(phone.describe().contains(left));

        phone.tap(left);
        assertTrue(phone.top() instanceof GoodsDetailActivity);
        assertEquals(api.getMyFavList().execute().body().getResult().getJSONArray("favoriteList").getJSONObject(0).getString("issuedNo"),
                phone.top().getIntent().getStringExtra("issuedNo"));
    }
}
