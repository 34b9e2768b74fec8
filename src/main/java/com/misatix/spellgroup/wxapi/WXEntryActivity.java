/*
 * Receives WeChat SDK callbacks: handleIntent routes the launching intent to onReq or onResp, and
 * the activity finishes unless it is completing a login. A successful SendAuth response sends its
 * code to the server. A bound account then saves the returned session id and closes the login
 * screen, while an unbound one opens BindMobileActivity with the unionId. Requests, failed
 * responses and non-login responses close the activity at once.
 */
package com.misatix.spellgroup.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.ui.activity.BindMobileActivity;
import com.misatix.spellgroup.ui.activity.LoginAndRegisterActivity;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import retrofit2.Response;

/**
 * 微信回调页：微信登录授权的结果在此用code换取登录（已绑定）或去绑定手机号（未绑定）；分享等其他结果直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent is not one the SDK can handle, handleIntent returns false and the
        // activity closes.
        if (!App.getWXAPI().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced so that a reused instance reports the new callback from
        // getIntent.
        setIntent(intent);
        if (!App.getWXAPI().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an OK auth response logs in; a cancelled or denied authorization, and share
        // results, just close.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            wechatLogin(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void wechatLogin(String code) {
        Task.getApiService().wechatCode(code).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // The server's message is shown whatever the code.
                ToastUtil.showShort(App.getContext(), response.body().getMessage());
                JSONObject result = response.body().getResult();
                if ("0".equals(response.body().getCode())) {
                    if ("1".equals(result.getString("isBind"))) {
                        // Saving the session id is what marks the user as logged in, since
                        // UserUtils.checkLogin tests that key.
                        SaveParameterUtils.saveJseSessionId(result.getString("sessionId"));
                        // mAct is a static reference to the login screen, which is closed only
                        // when one is set.
                        if (null != LoginAndRegisterActivity.mAct) {
                            LoginAndRegisterActivity.mAct.finish();
                        }
                    } else {
                        startActivity(new Intent(WXEntryActivity.this, BindMobileActivity.class).putExtra("unionId", result.getString("unionId")));
                    }
                }
                // Finishes after every response, including non-zero codes, so the user returns to
                // the screen that started the login.
                finish();
            }

            @Override
            protected void onFailure(Throwable t) {
                // A network failure shows a login-failed toast and closes without changing stored
                // state.
                ToastUtil.showShort(App.getContext(), "登录失败！");
                finish();
            }
        });
    }
}
