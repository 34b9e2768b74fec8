/*
 * Shows and edits the signed-in account. initData fills in the cache size and asks the server for
 * account info, which showAccount parses into the avatar, nickname and account views. Clicks open
 * a one-image picker, the nickname editor, or a CenterDialog prompt for cache or logout. Results
 * come back through onActivityResult: a new nickname is only displayed, while a new avatar is
 * uploaded to OSS by uploadAvatar, its URL is sent with editMyInfo, and a successful reply redraws
 * the account through showAccount.
 */
package com.misatix.spellgroup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.entity.AccountEntity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.imageLoader.MyImageLoader;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.DataCleanManager;
import com.misatix.spellgroup.utils.GsonUtils;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.misatix.spellgroup.widget.CenterDialog;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 设置：头像（选图后上传到OSS）、昵称、账号、清除缓存、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether a result came from the image picker or from
     * the nickname editor.
     */
    private static final int REQUEST_AVATAR = 1;
    private static final int REQUEST_NICKNAME = 2;
    private ImageView civAvatar;
    private TextView tvNickname;
    private TextView tvAccount;
    private TextView tvCache;

    @Override
    public int intiLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("设置").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        civAvatar = findViewById(R.id.civ_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvAccount = findViewById(R.id.tv_account);
        tvCache = findViewById(R.id.tv_cache);
        // ImagePicker is a shared singleton that ShowOrderActivity also configures with another
        // select limit, which is why onClick sets the limit to 1 just before opening it.
        ImagePicker.getInstance().setImageLoader(new MyImageLoader());
    }

    @Override
    public void setListen() {
        findViewById(R.id.rl_avatar).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        // tvCache is assigned in initView, so setListen must run after initView.
        tvCache.setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvCache.setText("缓存：" + DataCleanManager.getTotalCacheSize(this));
        Task.getApiService().getAccountInfo().enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // The server signals success with code "0". Any other code only shows its message
                // and leaves the views unchanged.
                if ("0".equals(response.body().getCode())) {
                    showAccount(response.body());
                } else {
                    ToastUtil.showShort(SettingActivity.this, response.body().getMessage());
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(SettingActivity.this, "请求失败！");
            }
        });
    }

    private void showAccount(BaseEntity body) {
        // The result object is turned back into JSON text and parsed with Gson into AccountEntity.
        // The account request and editAvatar's reply are both read this way, so both are expected
        // to carry the account fields in result.
        AccountEntity entity = GsonUtils.parseJSON(body.getResult().toString(), AccountEntity.class);
        Glide.with(this).load(entity.getUserAvatar()).into(civAvatar);
        tvNickname.setText(entity.getUserNickname());
        tvAccount.setText(entity.getUserAccount());
    }

    @Override
    public void setTitleBarColor() {

    }

    @Override
    public void onClick(View view) {
        // Repeated taps inside ScreenUtil's fast-click window are dropped, so one tap cannot open
        // the picker or a dialog twice.
        if (ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.rl_avatar:
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_AVATAR);
                break;
            case R.id.rl_nickname:
                // The current nickname goes out as the "nickname" extra, and onActivityResult
                // reads the new one back under the same key.
                startActivityForResult(new Intent(this, EditnameActivity.class)
                        .putExtra("nickname", tvNickname.getText().toString()), REQUEST_NICKNAME);
                break;
            case R.id.tv_cache:
                new CenterDialog(R.layout.prompt_dialog, this).showPrompt(tvCache);
                break;
            case R.id.tv_logout:
                new CenterDialog(R.layout.prompt_dialog, this).showPrompt("确定退出登录？");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor returns no OK result, and then nothing changes.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_NICKNAME) {
            // Only the label is updated here. This screen sends no request for the nickname.
            tvNickname.setText(data.getStringExtra("nickname"));
        } else if (requestCode == REQUEST_AVATAR) {
            ArrayList<String> paths = data.getStringArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The select limit of 1 set in onClick means the first item is the one picked image.
            uploadAvatar(paths.get(0));
        }
    }

    /**
     * 头像上传到OSS，地址为domain加上对象名
     */
    private void uploadAvatar(String path) {
        // The key is "avatar/", the current time in milliseconds and the file's extension. For
        // example, /img/a.jpg picked at time 123 gives "avatar/123.jpg".
        final String key = "avatar/" + System.currentTimeMillis() + path.substring(path.lastIndexOf('.'));
        // The public URL is the stored domain followed by the key. The bucket name is read from
        // the same preferences.
        final String url = SPUtils.get(this, Constant.AliOOS.DOMAIN, "") + key;
        PutObjectRequest put = new PutObjectRequest(SPUtils.get(this, Constant.AliOOS.BACKET_NAME, "").toString(), key, path);
        App.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The upload callback posts back to the UI thread before editAvatar starts its
                // request, and the failure branch does the same before its toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editAvatar(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(App.getContext(), "头像上传失败");
                    }
                });
            }
        });
    }

    private void editAvatar(String url) {
        // On success the toast shows the server message whatever the code, and only code "0"
        // redraws the views from the returned account.
        Task.getApiService().editMyInfo("", url).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                ToastUtil.showShort(SettingActivity.this, response.body().getMessage());
                if ("0".equals(response.body().getCode())) {
                    showAccount(response.body());
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(SettingActivity.this, "请求失败！");
            }
        });
    }
}
