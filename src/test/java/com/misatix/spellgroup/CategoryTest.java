/*
 * Tests MainActivity's category tab by reading the checked entry of lv_category and the item count
 * of rv_goods. main is also used by other test classes: it launches MainActivity, lets it load for
 * 1.5 s and closes a dialog if one appeared, so callers start on a usable home tab. The second
 * test also calls GlobalActionUtils.toPage with "toCategory" directly, as an in-app link would.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.utils.GlobalActionUtils;

import org.junit.Test;

/** Categories. */
public class CategoryTest extends AppTest {

    static MainActivity main(AppTest t) {
        MainActivity main = (MainActivity) t.phone.launch(MainActivity.class);
        t.phone.settle(1500);
        // The dialog may or may not appear after loading, so it is closed only when present.
        if (t.phone.dialog() != null) {
            t.phone.tap("close_dialog");
        }
        return main;
    }

    private String checked() {
        ListView lv = (ListView) phone.find("lv_category");
        // The adapter item at the single checked position is expected to print as the category
        // name.
        return lv.getAdapter().getItem(lv.getCheckedItemPosition()).toString();
    }

    private int goods() {
        return ((RecyclerView) phone.find("rv_goods")).getAdapter().getItemCount();
    }

    @Test
    public void chosenCategoryShowsItsGoodsAndTapOpensDetail() {
        main(this);
        phone.tap("分类");
        assertEquals("数码", checked());
        // The first category is preselected and its goods load without any tap.
        assertEquals(3, goods());
        phone.tap("家电");
        assertEquals("家电", checked());
        assertEquals(1, goods());
        phone.tap("戴森吹风机 HD15");
        assertEquals(GoodsDetailActivity.class, phone.top().getClass());
        assertEquals("2", phone.top().getIntent().getStringExtra("goodId"));
        assertNotNull(phone.top().getIntent().getStringExtra("issuedNo"));
    }

    @Test
    public void toCategorySelectsTheGivenCategoryAlsoWhenTheTabShows() {
        MainActivity main = main(this);
        // Tapping a category on the home tab switches to tab 1 with that category already checked.
        phone.tap("食品");
        assertEquals(1, main.getTabLayout().getCurrentTab());
        assertEquals("食品", checked());
        assertEquals(2, goods());
        phone.tap("数码");
        // Category id "4" is requested while the category tab is already showing; the settle gives
        // the reload time to finish.
        GlobalActionUtils.toPage("toCategory", "4", main);
        phone.settle(1500);
        assertEquals("日用", checked());
        assertEquals(2, goods());
        // a later reload keeps the user's choice
        phone.tap("首页");
        phone.tap("分类");
        assertEquals("日用", checked());
    }
}
