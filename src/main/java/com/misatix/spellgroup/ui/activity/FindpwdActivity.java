/*
 * Resets a password using a phone number, an SMS code and an image captcha. initData fills the
 * phone from the "phone" extra and loads a captcha image. tv_getcode sends the typed captcha with
 * the phone through sendVerify, which starts countTimer on tvGetcode. tv_save submits phone, SMS
 * code and new password through resetPwd, and tapping the image reloads it. isGetCodeImg tracks
 * whether the shown captcha is still unused, and onViewClicked and onDestroy rely on initView
 * having created countTimer.
 */
package com.misatix.spellgroup.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.widget.CountTimer;

import retrofit2.Response;

public class FindpwdActivity extends BaseActivity{
    private String phone;
    CountTimer countTimer;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.edit_phoneCode)
    EditText edit_phoneCode;
    @BindView(R.id.edit_pwd)
    EditText edit_pwd;
    @BindView(R.id.iv_codeImg)
    ImageView iv_codeImg;
    @BindView(R.id.et_codeImg)
    EditText et_codeImg;
    /**
     * True while the shown captcha has not yet gone out with a code request; sendVerify sets it
     * false and refreshCodeImg sets it back to true.
     */
    private boolean isGetCodeImg = true;
    @Override
    public int intiLayout() {
        return R.layout.activity_findpwd;
    }

    @Override
    public void initView() {
        new TitleBuilder(this)
                .setTitleText("忘记密码")
                .setLeftIcoListening(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The timer is tied to tvGetcode; sendVerify starts it and onDestroy cancels it.
        countTimer = new CountTimer(tvGetcode);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");
        etPhone.setText(phone);
        // With NO_CACHE, Picasso neither reads nor stores the memory cache, so each load of the
        // same URL fetches a new image.
        Picasso.with(App.getContext()).load(Url.BaseUrl+"/captcha/generateImage").memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_codeImg);

    }

    @Override
    public void setListen() {

    }
    /**
     * 刷新验证码图片
     */
    private void refreshCodeImg() {
        isGetCodeImg = true;
        et_codeImg.setText("");
        Picasso.with(App.getContext()).load(Url.BaseUrl+"/captcha/generateImage").memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_codeImg);
    }
    @Override
    public void setTitleBarColor() {
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            // On teardown the countdown is stopped and the button's text and enabled state are
            // restored.
            countTimer.cancel();
            tvGetcode.setEnabled(true);
            tvGetcode.setText("获取验证码");
        }
    }

    @OnClick({R.id.tv_getcode, R.id.tv_save,R.id.iv_codeImg})
    public void onViewClicked(View view) {
        // Clicks flagged by ScreenUtil.isFastClick are dropped before any case runs.
        if (ScreenUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_getcode:
                // After a code has been sent, the next tap first loads a new captcha and clears
                // its input, so the check below fails. For example, tap one sends with the typed
                // captcha, and tap two only refreshes the image and shows the prompt.
                if (!isGetCodeImg) {
                    refreshCodeImg();
                }
                if (!"".equals(et_codeImg.getText().toString())) {
                    sendVerify();
                } else {
                    ToastUtil.showShort(App.getContext(), "请输入图片验证码！");
                }
                break;
            case R.id.tv_save:
                // Only emptiness is checked, with no trim, so spaces count as input.
                if (edit_phoneCode.getText().toString().equals("")){
                    ToastUtil.showShort(App.getContext(), "请输入图片验证码！");
                }else if (edit_pwd.getText().toString().equals("")){
                    ToastUtil.showShort(App.getContext(), "请输入密码！");
                }else{
                    resetPwd();
                }
                break;
            case R.id.iv_codeImg:
                refreshCodeImg();
                break;
        }
    }
    private void resetPwd() {
        // The phone sent is the field's current text, which the user may have changed from the
        // prefilled extra.
        Task.getApiService().resetPwd(etPhone.getText().toString(),edit_phoneCode.getText().toString(), edit_pwd.getText().toString())
                .enqueue(new MyCallback<BaseEntity>(FindpwdActivity.this) {
                    @Override
                    protected void onSuccess(Response<BaseEntity> response) {
                        // The screen closes only on code "0"; other codes keep the input.
                        ToastUtil.showShort(App.getContext(), response.body().getMessage());
                        if ("0".equals(response.body().getCode())) {
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendVerify() {
        // The countdown starts before the request and keeps running if the request fails on the
        // network.
        countTimer.start();
        // Marks the current captcha as spent so the next tv_getcode tap reloads it first.
        isGetCodeImg = false;
        Task.getApiService().sendPhoneCode(etPhone.getText().toString(),et_codeImg.getText().toString())
                .enqueue(new MyCallback<BaseEntity>(FindpwdActivity.this) {

                    @Override
                    protected void onSuccess(Response<BaseEntity> response) {
                        // The server message shows for every code; a refused request frees the
                        // button at once.
                        ToastUtil.showShort(App.getContext(), response.body().getMessage());
                        if (!"0".equals(response.body().getCode())) {
                            // onFinish is invoked directly after cancel, so the finish handling
                            // runs now rather than when the countdown would have ended.
                            countTimer.cancel();
                            countTimer.onFinish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        // isGetCodeImg stays false here, so the next tap will reload the captcha
                        // before another send.
                        ToastUtil.showShort(App.getContext(), "发送失败！");
                    }
                });
    }
}
