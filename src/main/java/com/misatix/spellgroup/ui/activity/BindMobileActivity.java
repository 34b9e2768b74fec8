/*
 * Collects a phone number, a picture captcha, an SMS code, a password typed twice and an optional
 * referral code. With a "unionId" intent extra it binds the phone to that account; without one it
 * creates an account. Each text watcher and the agreement toggle call setBindStatus, which enables
 * the bind button only when all required fields are filled and the agreement flag is set. Sending
 * an SMS code marks the captcha as spent, so the next request loads a fresh image first. On
 * success the session id is saved and this screen and LoginAndRegisterActivity.mAct are closed.
 */
package com.misatix.spellgroup.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.misatix.spellgroup.utils.DataCheckUtils;
import com.misatix.spellgroup.utils.SaveParameterUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.widget.CountTimer;

import retrofit2.Response;

/**
 * desc: 绑定手机号界面
 */
public class BindMobileActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_codeImg)
    EditText etCodeImg;
    @BindView(R.id.iv_codeImg)
    ImageView iv_codeImg;
    @BindView(R.id.edit_phoneCode)
    EditText etPhoneCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetCode;
    @BindView(R.id.edit_pwd)
    EditText etPwd;
    @BindView(R.id.iv_eye)
    ImageView ivEye;
    @BindView(R.id.edit_pwd2)
    EditText etPwd2;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;
    @BindView(R.id.ed_referralCode)
    EditText ed_referralCode;
    @BindView(R.id.cb_protocol)
    ImageView cb_protocol;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    /**
     * True while the shown captcha has not yet been spent on an SMS request; sendVerify clears it.
     */
    private boolean isGetCodeImg = true;
    /**
     * Each flag is true when the next tap on its eye icon will reveal the password, and it flips
     * after every tap.
     */
    boolean isShowPwd1 = true,isShowPwd2 = true;
    CountTimer countTimer;
    /**
     * Agreement state, true at start; setBindStatus keeps the bind button disabled while it is
     * false.
     */
    private boolean isChecked = true;

    @Override
    public void setListen() {
        // Every field that setBindStatus checks gets a watcher, so the button follows each edit.
        // The referral code has no watcher because it is optional.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBindStatus();
            }
        });

        etCodeImg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBindStatus();
            }
        });

        etPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBindStatus();
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBindStatus();
            }
        });

        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setBindStatus();
            }
        });
    }

    @Override
    public void setTitleBarColor() {
        new TitleBuilder(this).setTitleText("绑定手机号").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // The timer takes the get-code button; sendVerify and onDestroy both use this one
        // instance.
        countTimer = new CountTimer(tvGetCode);
    }

    @Override
    public void initData() {
        // NO_CACHE makes Picasso skip its memory cache, so loading the same captcha URL gives a
        // new image rather than the cached one.
        Picasso.with(App.getContext()).load(Url.BaseUrl + "/captcha/generateImage").memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_codeImg);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_bind_mobile;
    }

    @OnClick({R.id.iv_codeImg,R.id.tv_getcode,R.id.cb_protocol,R.id.iv_eye,R.id.iv_eye2,R.id.tv_xieyi,R.id.tv_bind})
    public void onViewClicked(View view) {
        // Any click that ScreenUtil.isFastClick reports as too quick is dropped, for every button.
        if (ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_codeImg: //刷新图片验证码
                refreshCodeImg();
                break;
            case R.id.tv_getcode: //获取验证码
                // Trace: after one send isGetCodeImg is false, so a second tap loads a new image
                // and clears the captcha field. The empty-field check below then stops the request
                // and asks for the new code.
                if(!isGetCodeImg)refreshCodeImg();
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
                    ToastUtil.showShort(App.getContext(), "请输入手机号");
                    return;
                }
                if (!DataCheckUtils.isCellphone(etPhone.getText().toString().trim())) {
                    ToastUtil.showShort(App.getContext(), "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(etCodeImg.getText().toString())){
                    ToastUtil.showShort(App.getContext(), "请输入图片验证码！");
                    return;
                }
                sendVerify();
                break;
            case R.id.cb_protocol: //是否同意注册协议
                // The image is chosen before the flag flips: when the flag is true it shows
                // login_agree and becomes false, which disables binding.
                if (isChecked) {
                    cb_protocol.setImageResource(R.drawable.login_agree);
                } else {
                    cb_protocol.setImageResource(R.drawable.login_agree01);
                }
                isChecked = !isChecked;
                setBindStatus();
                break;
            case R.id.iv_eye:
                // HideReturnsTransformationMethod shows the text plainly, and
                // PasswordTransformationMethod masks it again.
                if (isShowPwd1) {
                    ivEye.setImageResource(R.drawable.login_eye);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivEye.setImageResource(R.drawable.login_eyehide);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isShowPwd1 =!isShowPwd1;
                break;
            case R.id.iv_eye2:
                if (isShowPwd2) {
                    ivEye2.setImageResource(R.drawable.login_eye);
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivEye2.setImageResource(R.drawable.login_eyehide);
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isShowPwd2 =!isShowPwd2;
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(this,WebActivity.class)
                .putExtra("title","注册协议").putExtra("url","https://api.shop.example/protocol/register"));
                break;
            case R.id.tv_bind:
                // This check compares the untrimmed text, while bindPhone sends the trimmed
                // password.
                if(etPwd.getText().toString().equals(etPwd2.getText().toString())){
                    bindPhone();
                }else {
                    ToastUtil.showShort(this,"两次密码不一致！");
                }
                break;
        }
    }

    /**
     * 刷新图片验证码
     */
    private void refreshCodeImg(){
        // Set back to true because the new image has not been used for an SMS yet. Clearing the
        // field makes the user type the new code.
        isGetCodeImg = true;
        etCodeImg.setText("");
        Picasso.with(App.getContext()).load(Url.BaseUrl + "/captcha/generateImage").memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_codeImg);
    }

    /**
     * 发送手机验证码
     */
    private void sendVerify() {
        // The countdown starts before the request is sent, so it runs even when the request fails
        // on the network.
        countTimer.start();
        // Marks the current captcha as spent even if the request later fails, so the next get-code
        // tap refreshes it.
        isGetCodeImg = false;
        String mobile = etPhone.getText().toString().trim();
        Task.getApiService().sendPhoneCode(mobile,etCodeImg.getText().toString()).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // The server message shows for every code; a refused request frees the button at
                // once.
                ToastUtil.showShort(App.getContext(), response.body().getMessage());
                if (!("0").equals(response.body().getCode())) {
                    countTimer.cancel();
                    countTimer.onFinish();
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(App.getContext(), "发送失败！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countTimer is null only if initView never ran. Cancelling stops any running countdown,
        // and the button goes back to its idle text.
        if (countTimer != null) {
            countTimer.cancel();
            tvGetCode.setEnabled(true);
            tvGetCode.setText("获取验证码");
        }
    }

    /**
     * 手机号、图片验证码、手机验证码、密码、确认密码不为空且已同意协议才能绑定
     */
    private void setBindStatus(){
        String phone = etPhone.getText().toString().trim();
        String imgCode = etCodeImg.getText().toString().trim();
        String phoneCode = etPhoneCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String pwd2 = etPwd2.getText().toString().trim();
        // Only presence is checked here; the phone format and the password match are checked on
        // click. Example: all five fields filled but the agreement off leaves the button disabled.
        if(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(imgCode) && !TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd2) && isChecked){
            tvBind.setEnabled(true);
        }else {
            tvBind.setEnabled(false);
        }
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // unionId decides which API call is made below. The referral code is sent untrimmed and
        // may be empty.
        String unionId = getIntent().getStringExtra("unionId");
        String mobilePhone = etPhone.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        String referralCode = ed_referralCode.getText().toString();
        String verifyCode = etPhoneCode.getText().toString().trim();

        // Without unionId (opened from 注册) the account is created instead of bound.
        (unionId == null ? Task.getApiService().accountSign(verifyCode, mobilePhone, password, referralCode)
                : Task.getApiService().bindingMobile(unionId, mobilePhone, verifyCode, password, referralCode)).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                ToastUtil.showShort(BindMobileActivity.this, response.body().getMessage());
                if (("0").equals(response.body().getCode())) {
                        // The sessionId from the result is saved before this screen and the login
                        // screen close.
                        SaveParameterUtils.saveJseSessionId(response.body().getResult().getString("sessionId"));
                        finish();
                        // mAct is a static reference to the login screen, so it is closed only
                        // when that reference is non-null.
                        if (null != LoginAndRegisterActivity.mAct){
                            LoginAndRegisterActivity.mAct.finish();
                        }
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(BindMobileActivity.this, "请求失败！");
            }
        });
    }
}
