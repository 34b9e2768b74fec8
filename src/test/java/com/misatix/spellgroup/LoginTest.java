/*
 * Runs the log-in, registration and password-reset screens end to end against the test server, and
 * checks how ApiService sends passwords. The static codes helper fills in the image captcha and
 * the SMS code by reading the values the server generated. logIn and reset chain the screens
 * together, and each test ends by checking UserUtils.checkLogin, the top activity or the latest
 * toast. The accounts from signUp use the password abc123, which the tests then log in with.
 * Chinese text passed to tap is the visible label of the view being pressed.
 */
package com.misatix.spellgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.misatix.phone.Phone;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.net.ApiService;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.FindpwdActivity;
import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and reset password. */
public class LoginTest extends AppTest {

    /** Types the image captcha as drawn, asks for the SMS code and types it. */
    static void codes(Phone phone, String mobile) {
        ImageView img = (ImageView) phone.find("iv_codeImg");
        // The captcha image arrives later, so the helper waits up to 5000 ms for a drawable before
        // typing the code the server reports.
        assertTrue(phone.waitFor(() -> img.getDrawable() != null, 5000));
        phone.type("et_codeImg", server.captchaCode());
        phone.tap("tv_getcode");
        // The SMS code exists on the server only after the tv_getcode request has landed, so it is
        // polled for by mobile number.
        assertTrue(phone.waitFor(() -> server.smsCode(mobile) != null, 5000));
        phone.type("edit_phoneCode", server.smsCode(mobile));
    }

    private void logIn(String mobile, String password) {
        phone.type("et_phone", mobile);
        phone.type("edit_pwd", password);
        phone.tap("tv_login");
        // One second lets the log-in request finish, along with any toast or screen close, before
        // callers assert.
        phone.settle(1000);
    }

    @Test
    public void phoneAndPasswordLogIn() throws Exception {
        String mobile = signUp();
        LoginAndRegisterActivity login = (LoginAndRegisterActivity) phone.launch(LoginAndRegisterActivity.class);
        // The static mAct points at the open log-in screen. After a successful log-in the screen
        // is destroyed and mAct is cleared.
        assertSame(login, LoginAndRegisterActivity.mAct);
        logIn(mobile, "abc123");
        assertTrue(UserUtils.checkLogin());
        assertFalse(SPUtils.get(App.getContext(), Constant.CommonInfo.TOKEN, "").toString().isEmpty());
        assertTrue(login.isDestroyed());
        assertNull(LoginAndRegisterActivity.mAct);
    }

    @Test
    public void wrongPasswordOrUnknownPhoneShowsServerMessage() throws Exception {
        String mobile = signUp();
        phone.launch(LoginAndRegisterActivity.class);
        logIn(mobile, "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A new, never-registered number triggers the server's other refusal.
        logIn(newPhone(), "abc123");
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtils.checkLogin());
        assertTrue(phone.top() instanceof LoginAndRegisterActivity);
    }

    @Test
    public void registerCreatesTheAccountAndClosesLogIn() {
        String mobile = newPhone();
        phone.launch(LoginAndRegisterActivity.class);
        phone.tap("注册账号");
        assertNull(phone.top().getIntent().getStringExtra("unionId"));
        phone.type("et_phone", mobile);
        codes(phone, mobile);
        phone.type("edit_pwd", "pw1234");
        phone.type("edit_pwd2", "pw1234");
        phone.tap("tv_bind");
        phone.settle(1000);
        assertTrue(UserUtils.checkLogin());
        // Success finishes both the register screen and the log-in screen, leaving no activity on
        // top.
        assertNull(phone.top());
        // Clearing the stored user makes the second log-in prove on its own that the new password
        // was saved.
        UserUtils.clearUserInfo();
        phone.launch(LoginAndRegisterActivity.class);
        logIn(mobile, "pw1234");
        assertTrue(UserUtils.checkLogin());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() throws Exception {
        String mobile = signUp();
        phone.launch(LoginAndRegisterActivity.class);
        phone.type("et_phone", mobile);
        // The phone number typed on the log-in screen carries over to the reset screen.
        phone.tap("忘记密码");
        reset(mobile, "new456");
        logIn(mobile, "abc123");
        // After the reset, the old password must fail.
        assertFalse(UserUtils.checkLogin());
        logIn(mobile, "new456");
        assertTrue(UserUtils.checkLogin());
    }

    @Test
    public void resetOpenedWithEmptyPhoneSendsThePhoneTypedThere() throws Exception {
        String mobile = signUp();
        phone.launch(LoginAndRegisterActivity.class);
        phone.tap("忘记密码");
        phone.type("et_phone", mobile);
        // The reset screen was opened with an empty phone field, so the number typed there is the
        // one sent.
        reset(mobile, "new789");
        logIn(mobile, "new789");
        assertTrue(UserUtils.checkLogin());
    }

    /** On the reset screen: codes, the new password, saved; back on log in. */
    private void reset(String mobile, String password) {
        // The helper expects to start on the reset screen and ends back on log-in after the
        // success toast.
        assertTrue(phone.top() instanceof FindpwdActivity);
        codes(phone, mobile);
        phone.type("edit_pwd", password);
        phone.tap("tv_save");
        phone.settle(1000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof LoginAndRegisterActivity);
    }

    @Test
    public void passwordsTravelInTheBodyNotTheUrl() {
        // Each call is only built, never executed. Retrofit's request() gives the OkHttp request,
        // so its URL can be checked for a password query parameter.
        ApiService api = Task.getApiService();
        for (retrofit2.Call<?> call : new retrofit2.Call<?>[]{api.accountLogin("t", "1", "pw"), api.accountSign("c", "1", "pw", ""),
                api.resetPwd("1", "c", "pw"), api.bindingMobile("u", "1", "c", "pw", "")}) {
            assertNull(call.request().url().queryParameter("password"));
        }
    }

    @Test
    public void refusedCodeOrResetSaysWhyAndKeepsTheScreen() throws Exception {
        String mobile = signUp();
        phone.launch(LoginAndRegisterActivity.class);
        phone.type("et_phone", mobile);
        phone.tap("忘记密码");
        ImageView img = (ImageView) phone.find("iv_codeImg");
        assertTrue(phone.waitFor(() -> img.getDrawable() != null, 5000));
        // The x prefix makes the captcha wrong on purpose.
        phone.type("et_codeImg", "x" + server.captchaCode());
        phone.tap("tv_getcode");
        phone.settle(1000);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        // After a refusal, tv_getcode stays enabled. Tapping it again refetches the captcha, which
        // shows up as a rise in server hits on /captcha/generateImage.
        assertTrue(phone.find("tv_getcode").isEnabled());
        int drawn = server.hits("/captcha/generateImage");
        phone.tap("tv_getcode");
        assertTrue(phone.waitFor(() -> server.hits("/captcha/generateImage") > drawn, 5000));
        codes(phone, mobile);
        // Overwriting the real SMS code with x makes the server refuse the save, and the reset
        // screen stays on top.
        phone.type("edit_phoneCode", "x");
        phone.type("edit_pwd", "new000");
        phone.tap("tv_save");
        phone.settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof FindpwdActivity);
    }
}
