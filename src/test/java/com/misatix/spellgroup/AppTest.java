package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.misatix.phone.Phone;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.stubserver.StubServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** Runs the app on the phone stand-in against stubs/server, one server for all tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    protected static StubServer server;
    protected final Phone phone = new Phone();

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        Url.BaseUrl = server.url();
        SPUtils.put(App.getContext(), "isFirst", false);
        // a new process starts without a last click; Robolectric keeps statics but restarts the clock and the looper
        ReflectionHelpers.setStaticField(ScreenUtil.class, "lastClickTime", -500L);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A phone number no account has yet. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Signs a new account up through the app's own ApiService; returns its phone. Password "abc123". */
    protected static String signUp() throws Exception {
        String phone = newPhone();
        ApiService api = Task.getApiService();
        api.getToken().execute();
        // the image captcha is drawn when the app fetches it
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.url() + "/captcha/generateImage").build()).execute().close();
        assertEquals("0", api.sendPhoneCode(phone, server.captchaCode()).execute().body().getCode());
        assertEquals("0", api.accountSign(server.smsCode(phone), phone, "abc123", "").execute().body().getCode());
        return phone;
    }

    /** Signs up and logs in a new account, storing its session as the log in screen does. */
    protected static String logIn() throws Exception {
        return logInAs(signUp());
    }

    /** Logs an existing account (password "abc123") in, storing its session. */
    protected static String logInAs(String phone) throws Exception {
        ApiService api = Task.getApiService();
        BaseEntity token = api.getToken().execute().body();
        BaseEntity login = api.accountLogin(token.getResult().getString("token"), phone, "abc123").execute().body();
        assertEquals(login.getMessage(), "0", login.getCode());
        SaveParameterUtils.saveJseSessionId(login.getResult().getString("sessionId"));
        return phone;
    }

    /** Logs a new account in with 9 shopping coins: it bids 9 on an auction that another account then wins. */
    protected static String logInWithShoppingCoins() throws Exception {
        ApiService api = Task.getApiService();
        String me = logIn();
        JSONObject d = api.getGoodDetail("3").execute().body().getResult();
        for (int i = 0; i < 5 && !"20".equals(d.getString("biddingStatus")); i++) {
            server.advance(Math.max(6000, d.getLongValue("publishCountdown") + 100));
            d = api.getGoodDetail("3").execute().body().getResult();
        }
        assertEquals("0", api.bid(d.getString("issuedNo"), "9").execute().body().getCode());
        logIn();
        assertEquals("0", api.bid(d.getString("issuedNo"), "1").execute().body().getCode());
        server.advance(61000);
        return logInAs(me);
    }

    /** The goods' issue open for bids now, moving the server's clock on to it. */
    protected static String openIssue(String goodsId) throws Exception {
        while (true) {
            JSONObject r = Task.getApiService().getGoodDetail(goodsId).execute().body().getResult();
            String st = r.getString("goodsStatus");
            if ("20".equals(st) && r.getLongValue("biddingCountdown") > 20000) {
                return r.getString("issuedNo");
            }
            server.advance("10".equals(st) || "20".equals(st) ? r.getLongValue("biddingCountdown") + 10 : 5001);
        }
    }
}
