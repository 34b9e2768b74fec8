/*
 * Opens MainActivity against the test server and checks the update dialog, tab switching, the home
 * data and its polling, the web page with its script bridge, and push start-up. openMain waits
 * until the goods RecyclerView has children, so each test starts from loaded home data. fragment
 * reads the support fragments by index, with home at 0 and classification at 1. Polling is
 * measured by counting server hits on /refresh/index across settle periods.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.ui.activity.GoodsDetailActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.ui.activity.WebActivity;
import com.misatix.spellgroup.ui.fragment.ClassificationFragment;
import com.misatix.spellgroup.ui.fragment.HomeFragment;
import com.misatix.spellgroup.utils.JsInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.List;

/** Tabs and version check, home, web page and push. */
public class MainTest extends AppTest {

    private MainActivity openMain() {
        MainActivity main = (MainActivity) phone.launch(MainActivity.class);
        // Waits up to 3000 ms for the first goods rows, which shows that the home data arrived.
        assertTrue(phone.waitFor(() -> goods().getChildCount() > 0, 3000));
        return main;
    }

    private RecyclerView goods() {
        return phone.top().findViewById(R.id.mRecycleView_goods);
    }

    private Fragment fragment(int tab) {
        // The index follows the order in which MainActivity added its fragments.
        return ((MainActivity) phone.top()).getSupportFragmentManager().getFragments().get(tab);
    }

    @Test
    public void versionDialogDownloadsTheServersApkAndAsksToInstallIt() {
        // Constant keeps the storage root of the test that loaded it, as one process keeps its own
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.DIR_INFO.APP_DIR).getParentFile().toPath());
        openMain();
        phone.tap("update_now");
        assertNull(phone.dialog());
        // Tapping update_now closes the dialog at once. The install request comes later and lands
        // in phone.unhandled, so the test waits up to 10000 ms.
        assertTrue(phone.waitFor(() -> !phone.unhandled.isEmpty(), 10000));
        Intent install = phone.unhandled.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the downloader library's provider authority as a content
        // URI.
        assertEquals("com.liulishuo.filedownloader.provider", install.getData().getAuthority());
    }

    @Test
    public void tabsSwapFragmentsByShowAndHide() {
        openMain();
        phone.tap("close_dialog");
        assertNull(phone.dialog());
        phone.tap("分类");
        // Switching tabs hides the home fragment instead of removing it, so both fragments keep
        // their indexes in the manager.
        assertTrue(fragment(0) instanceof HomeFragment && fragment(0).isHidden());
        assertTrue(fragment(1) instanceof ClassificationFragment && !fragment(1).isHidden());
        phone.tap("首页");
        assertFalse(fragment(0).isHidden());
        assertTrue(fragment(1).isHidden());
    }

    @Test
    public void homeShowsServersDataAndPollsOnlyWhileShown() {
        openMain();
        phone.tap("close_dialog");
        // The four children of mRecycleView come from the server's home data.
        assertEquals(4, ((RecyclerView) phone.top().findViewById(R.id.mRecycleView)).getChildCount());
        assertTrue(((TextView) phone.top().findViewById(R.id.tv_news)).getText().length() > 0);
        // With the 3000 ms refresh delay stored at launch, 7000 ms on home allows at least two
        // polls.
        phone.settle(7000);
        int polls = server.hits("/refresh/index");
        assertTrue(polls >= 2);
        phone.tap("分类");
        phone.settle(7000);
        // While the classification tab is shown, the poll count must not change.
        assertEquals(polls, server.hits("/refresh/index"));
        phone.tap("首页");
        phone.settle(4000);
        assertTrue(server.hits("/refresh/index") > polls);
        // a poll that fails is followed by the next one
        Url.BaseUrl = "http://localhost:1";
        phone.settle(4000);
        Url.BaseUrl = server.url();
        // Counting from the restored BaseUrl, more hits within 7000 ms show that polling carried
        // on after the failed polls.
        int before = server.hits("/refresh/index");
        phone.settle(7000);
        assertTrue(server.hits("/refresh/index") > before);
        int index = server.hits("/index");
        // Pulling the banner down 500 px refreshes home, which requests /index again.
        phone.swipe("mBanner", 0, 500);
        assertTrue(phone.waitFor(() -> server.hits("/index") > index, 3000));
    }

    @Test
    public void homeTapsOpenDetailAndPausedHomeStopsPolling() {
        openMain();
        phone.tap("close_dialog");
        phone.tap("坚果礼盒 1.5kg");
        assertTrue(phone.top() instanceof GoodsDetailActivity);
        assertTrue(phone.top().getIntent().getStringExtra("issuedNo") != null);
        int polls = server.hits("/refresh/index");
        phone.settle(7000);
        // With GoodsDetailActivity on top the home screen is paused, so no polls arrive over 7000
        // ms.
        assertEquals(polls, server.hits("/refresh/index"));
        phone.back();
        // Back on main, tapping a category label opens the classification tab.
        phone.tap("数码");
        assertTrue(phone.top() instanceof MainActivity);
        assertFalse(fragment(1).isHidden());
    }

    @Test
    public void webPageLoadsUrlUnderTitleWithScriptInterface() {
        openMain();
        phone.tap("close_dialog");
        phone.tap("mBanner");
        assertTrue(phone.top() instanceof WebActivity);
        android.webkit.WebView web = phone.top().findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().startsWith(server.url()));
        assertEquals(phone.top().getIntent().getStringExtra("title"), ((TextView) phone.top().findViewById(R.id.title_text)).getText().toString());
        assertTrue(shadow.getJavascriptInterface("android") instanceof JsInterface);
        ((JsInterface) shadow.getJavascriptInterface("android")).toIndex();
        phone.settle(500);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void pushHandsClientIdToIntentService() {
        openMain();
        // The push service logs the client id under the GTIntentService tag, so finding that line
        // shows the id reached it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GTIntentService");
        assertTrue(logs.stream().anyMatch(l -> l.msg.contains("clientid = ")));
    }
}
