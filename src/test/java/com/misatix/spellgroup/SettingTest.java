/*
 * Checks SettingActivity's avatar upload, nickname edit, cache clearing and log-out, and provides
 * static helpers that ShowOrderTest also calls. ossReady copies the OSS settings from
 * /system/parameters into SPUtils and starts the client. photo saves a server image into public
 * Pictures so the image picker can list it. get downloads bytes so that uploads can be compared
 * with what the server serves back.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.EditnameActivity;
import com.misatix.spellgroup.ui.activity.SettingActivity;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Settings (avatar through the picker and OSS, nickname, cache, log out). */
public class SettingTest extends AppTest {

    /** Stores the OSS parameters of /system/parameters as WelActivity does and builds the client. */
    static void ossReady(com.misatix.phone.Phone phone) throws Exception {
        com.alibaba.fastjson.JSONObject p = Task.getApiService().getSystemParam().execute().body().getResult();
        // In each pair, the first entry is the preference key and the second is the field in the
        // parameters response.
        String[][] keys = {{"key_id", "aliyuncsOssAccessKeyId"}, {"key_secret", "aliyuncsOssAccessKeySecret"},
                {"backet_name", "aliyuncsOssBacketName"}, {"domain", "aliyuncsOssDomain"}, {"end_point", "aliyuncsOssEndpoint"}};
        for (String[] k : keys) SPUtils.put(App.getContext(), k[0], p.getString(k[1]));
        ((App) RuntimeEnvironment.getApplication()).initOSSService();
        // The client is not ready as soon as initOSSService returns, so the test waits up to 5000
        // ms.
        assertTrue(phone.waitFor(() -> App.getOSS() != null, 5000));
    }

    /** A picture stored on the device (in Pictures), fetched from the server's images. */
    static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure Pictures exists before the file is written.
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), get(server.url() + "/img/" + name));
        return f;
    }

    static byte[] get(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The URL is the assertion message, so a failed download names the file it was
            // fetching.
            assertEquals(url, 200, r.code());
            return r.body().bytes();
        }
    }

    private String text(int id) {
        return ((TextView) phone.top().findViewById(id)).getText().toString();
    }

    @Test
    public void avatarIsPickedUploadedAndServedBack() throws Exception {
        String mobile = logIn();
        ossReady(phone);
        File pic = photo("me.png");
        phone.launch(SettingActivity.class);
        // The account row shows the mobile once the account info has loaded.
        assertTrue(phone.waitFor(() -> mobile.equals(text(R.id.tv_account)), 5000));
        phone.tap("rl_avatar");
        assertTrue(phone.top() instanceof ImageGridActivity);
        // Tapping a file name selects it in the picker, and 完成 confirms the choice.
        phone.tap("me.png");
        phone.tap("完成");
        // The upload and the profile update can take a while, so the test waits up to 20000 ms for
        // the success toast.
        assertTrue(phone.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(phone.top() instanceof SettingActivity);
        String url = Task.getApiService().getAccountInfo().execute().body().getResult().getString("userAvatar");
        assertTrue(url, url.startsWith(server.url() + "/spellgroup/avatar/"));
        // The served avatar must match the local file byte for byte.
        assertArrayEquals(Files.readAllBytes(pic.toPath()), get(url));
    }

    @Test
    public void nicknameCacheAndLogOut() throws Exception {
        logIn();
        File cache = new File(App.getContext().getCacheDir(), "c.bin");
        // 1536 KiB is exactly 1.5 MiB, which the screen shows as 缓存：1.5M.
        Files.write(cache.toPath(), new byte[1536 * 1024]);
        phone.launch(SettingActivity.class);
        phone.settle(1000);
        assertEquals("缓存：1.5M", text(R.id.tv_cache));
        phone.tap("rl_nickname");
        assertTrue(phone.top() instanceof EditnameActivity);
        // The surrounding spaces are trimmed, since both the screen and the server show 小明 without
        // them.
        phone.type("et_nickname", " 小明 ");
        phone.tap("tv_save");
        assertTrue(phone.waitFor(() -> phone.top() instanceof SettingActivity && "小明".equals(text(R.id.tv_nickname)), 5000));
        assertEquals("小明", Task.getApiService().getAccountInfo().execute().body().getResult().getString("userNickname"));

        phone.tap("tv_cache");
        // userConfirm confirms the dialog. After that the cache shows 0M and the file is gone.
        phone.tap("userConfirm");
        assertTrue(phone.waitFor(() -> "缓存：0M".equals(text(R.id.tv_cache)), 5000));
        assertFalse(cache.exists());
        // Clearing the cache must not drop the login, so account info still answers 200.
        assertEquals(200, Task.getApiService().getAccountInfo().execute().code());

        phone.tap("退出登录");
        phone.tap("userConfirm");
        // Log-out finishes the settings screen and clears the stored user.
        assertTrue(phone.waitFor(() -> phone.top() == null, 5000));
        assertFalse(UserUtils.checkLogin());
    }
}
