/*
 * Launches WelActivity, GuideActivity and AdvertActivity through the inherited phone driver
 * against the test server and checks where each launch ends up. Values written through SPUtils
 * choose the route: isFirst sends a first run to the guide, and stored advert keys lead a later
 * run to AdvertActivity. settle moves time on so the welcome screen's delay can pass.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.ui.activity.AdvertActivity;
import com.misatix.spellgroup.ui.activity.GuideActivity;
import com.misatix.spellgroup.ui.activity.MainActivity;
import com.misatix.spellgroup.ui.activity.WebActivity;
import com.misatix.spellgroup.ui.activity.WelActivity;
import com.misatix.spellgroup.utils.SPUtils;

import org.junit.Test;

/** Launch routing, the guide and the advert. */
public class LaunchTest extends AppTest {

    @Test
    public void firstRunStoresSystemAndGoesToGuide() {
        SPUtils.put(App.getContext(), "isFirst", true);
        phone.launch(WelActivity.class);
        // The welcome screen is still on top at 1500 ms and gone by 2500 ms. In that window the
        // system parameters are stored, and the refreshDelayTime and end_point checks read them
        // back.
        phone.settle(1500);
        assertTrue(phone.top() instanceof WelActivity);
        phone.settle(1000);
        assertTrue(phone.top() instanceof GuideActivity);
        assertEquals("3000", SPUtils.get(App.getContext(), "refreshDelayTime", ""));
        assertEquals(server.url(), SPUtils.get(App.getContext(), "end_point", ""));
        // The OSS client is not ready at once, so the test polls for up to 3000 ms.
        assertTrue(phone.waitFor(() -> App.getOSS() != null, 3000));
    }

    @Test
    public void laterRunShowsStoredAdvert() {
        // isFirst is not set here, so this is a later run and the stored advert decides the route.
        phone.launch(WelActivity.class);
        phone.settle(2500);
        assertTrue(phone.top() instanceof AdvertActivity);
        assertTrue(SPUtils.get(App.getContext(), "imageUrl", "").toString().startsWith(server.url()));
    }

    @Test
    public void failedAdvertRequestKeepsStoredChoice() {
        // The advert request goes to a local port the test server does not use, so it fails and
        // the launch falls back to MainActivity.
        Url.BaseUrl = "http://127.0.0.1:9";
        phone.launch(WelActivity.class);
        phone.settle(2500);
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void guideLastPageOpensMainOnce() {
        SPUtils.put(App.getContext(), "isFirst", true);
        phone.launch(GuideActivity.class);
        // Two leftward 600 px swipes reach the last guide page, where btn_start is tapped.
        phone.swipe("vp_guide", -600, 0);
        phone.swipe("vp_guide", -600, 0);
        phone.tap("btn_start");
        assertTrue(phone.top() instanceof MainActivity);
        // Finishing the guide stores isFirst as false, so later launches skip the guide.
        assertEquals(false, SPUtils.get(App.getContext(), "isFirst", true));
    }

    /**
     * Seeds the four keys that AdvertActivity reads, pointing both the image and the link at the
     * test server.
     */
    private void storeAdvert() {
        SPUtils.put(App.getContext(), "imageUrl", server.url() + "/img/ad.png");
        SPUtils.put(App.getContext(), "title", "广告");
        SPUtils.put(App.getContext(), "actionType", "toURL");
        SPUtils.put(App.getContext(), "actionUrl", server.url() + "/page/help");
    }

    @Test
    public void advertSkipAndCountdownOpenMain() {
        storeAdvert();
        phone.launch(AdvertActivity.class);
        // Tapping the countdown text skips straight to MainActivity. The second launch instead
        // waits 3500 ms for the countdown to end by itself.
        phone.tap("tv_adtime");
        assertTrue(phone.top() instanceof MainActivity);
        phone.launch(AdvertActivity.class);
        phone.settle(3500);
        assertFalse(phone.top() instanceof AdvertActivity);
    }

    @Test
    public void advertLinkOpensWebWhoseBackGoesToMain() {
        storeAdvert();
        phone.launch(AdvertActivity.class);
        phone.tap("iv_adpic");
        assertTrue(phone.top() instanceof WebActivity);
        assertEquals(server.url() + "/page/help", shadowOf((android.webkit.WebView) phone.top().findViewById(R.id.webview)).getLastLoadedUrl());
        // Back from the advert's web page leads to MainActivity, not back to the advert.
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }
}
