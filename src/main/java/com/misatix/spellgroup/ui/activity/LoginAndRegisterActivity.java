/*
 * Runs the phone-and-password log in as two chained requests. getToken fetches and saves a token;
 * accountLogin then sends it with the typed number and password and, on success, saves the session
 * id and closes. Other taps open registration or password recovery, or start a WeChat
 * authorization. mAct exposes the open instance to other screens and is cleared when that instance
 * is destroyed.
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.LoginEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import retrofit2.Response;

/**
 * 登录：手机号+密码（先取token再登录），注册、忘记密码、微信登录的入口
 */
public class LoginAndRegisterActivity extends BaseActivity {
    /**
     * The open log in screen, so that binding a phone or a WeChat log in can close it too.
     */
    public static LoginAndRegisterActivity mAct;
    EditText et_phone;
    EditText edit_pwd;
    TextView tv_login;

    @Override
    public int intiLayout() {
        return R.layout.activity_login_and_register;
    }

    @Override
    public void initView() {
        // Each new log in screen replaces the previous reference.
        mAct = this;
    }

    @Override
    public void setListen() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(this).setTitleText("登录").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onViewClicked(View view) {
        // Returns early when ScreenUtil.isFastClick reports a repeat tap, before any request chain
        // starts.
        if (ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, BindMobileActivity.class));
                break;
            case R.id.tv_forget:
                // Passes the trimmed typed number along as the phone extra.
                startActivity(new Intent(this, FindpwdActivity.class).putExtra("phone", et_phone.getText().toString().trim()));
                break;
            case R.id.iv_wxlogin:
                //微信授权，结果由wxapi.WXEntryActivity接收
                if (App.getWXAPI().isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks for profile access; state "login" tags the request so
                    // the reply can be matched to it.
                    req.scope = "snsapi_userinfo";
                    req.state = "login";
                    App.getWXAPI().sendReq(req);
                } else {
                    ToastUtil.showShort(App.getContext(), "未安装微信或版本号太低");
                }
                break;
        }
    }

    /**
     * 先取token，再用token、手机号、密码登录
     */
    private void login() {
        // Inputs are trimmed and read once here, before the token request, and then captured for
        // the second call.
        final String mobile = et_phone.getText().toString().trim();
        final String password = edit_pwd.getText().toString().trim();
        Task.getApiService().getToken().enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    String token = response.body().getResult().getString("token");
                    // The token is saved before logging in, so it stays stored even if
                    // accountLogin then fails.
                    SaveParameterUtils.saveToken(token);
                    accountLogin(token, mobile, password);
                } else {
                    ToastUtil.showShort(App.getContext(), response.body().getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(App.getContext(), "登录失败！");
            }
        });
    }

    private void accountLogin(String token, String mobile, String password) {
        Task.getApiService().accountLogin(token, mobile, password).enqueue(new MyCallback<LoginEntity>(this) {
            @Override
            protected void onSuccess(Response<LoginEntity> response) {
                // The server message is shown for success and failure alike; only code "0" saves
                // the session and closes.
                ToastUtil.showShort(App.getContext(), response.body().getMessage());
                if ("0".equals(response.body().getCode())) {
                    SaveParameterUtils.saveJseSessionId(response.body().getResult().getString("sessionId"));
                    finish();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(App.getContext(), "登录失败！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this instance, so destroying an older screen does
        // not null a newer one.
        if (mAct == this) {
            mAct = null;
        }
    }
}
