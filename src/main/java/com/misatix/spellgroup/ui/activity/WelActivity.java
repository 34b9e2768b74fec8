/*
 * Shows the launch screen, starts two asynchronous requests that cache system parameters and
 * advert details through SPUtils, and checks the storage and camera permissions. Whether the
 * permissions are granted or refused, the PermissionUtils callback posts a message to MyHandler
 * delayed by 3000 ms. The handler then reads the stored isFirst and showAdvert flags, picks the
 * guide, advert or main screen, and finishes this activity. The requests and the navigation share
 * only the SPUtils store, so the handler uses whatever showAdvert value is stored when the message
 * fires. A pending message is dropped in onDestroy.
 */
package com.misatix.spellgroup.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.AdvertEntity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.net.Url;
import com.misatix.spellgroup.utils.PermissionUtils;
import com.misatix.spellgroup.utils.SPUtils;

import java.lang.ref.WeakReference;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelActivity extends AppCompatActivity {

    /**
     * Both permissions go to PermissionUtils in one check, and either outcome leads to the same
     * delayed navigation.
     */
    private final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    private static final String TAG = WelActivity.class.getSimpleName();
    /**
     * Created in onCreate before getPermission runs, because both permission callbacks post to it;
     * it holds the activity only weakly.
     */
    private MyHandler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wel);
        // permissionsResult posts to myHandler, so the handler has to exist before the permission
        // check below is started.
        myHandler = new MyHandler(this);

        // The two requests run asynchronously and the permission check starts right after them;
        // none of the three waits for the others.
        getSystem();
        getAdvert();
        getPermission();

    }

    /**
     * Builds a centred, non-cancelable prompt from the given layout, which must contain
     * prompt_content, userConfirm and userCancel. Confirm and cancel each dismiss it, assign a
     * different host to Url.BaseUrl, and then repeat the permission check and both requests, so
     * the launch flow starts over after the choice.
     */
    private void changeService(int dialogView) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(WelActivity.this);
        final View dialogPromptView = LayoutInflater.from(this).inflate(dialogView, null);
        TextView tv_content = dialogPromptView.findViewById(R.id.prompt_content);

        String content = "确定更换为测试服务？";
        tv_content.setText(content);
        TextView userConfirm = dialogPromptView.findViewById(R.id.userConfirm);
        TextView userCancel = dialogPromptView.findViewById(R.id.userCancel);
        final Dialog dialog = alertDialog.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
        // show() comes before setLayout and setContentView because AlertDialog installs its own
        // content when it is first shown, which would replace a content view set earlier; the
        // width is then fixed at 280 dp.
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dip2px(this, 280);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(layoutParams.width, layoutParams.height);
        Objects.requireNonNull(dialog.getWindow()).setContentView(dialogPromptView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With cancel disabled, the two buttons are the only way to close the prompt, so closing
        // it always assigns Url.BaseUrl.
        dialog.setCancelable(false);

        userConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Url.BaseUrl = "http://test.example";
                getPermission();
                getSystem();
                getAdvert();
            }
        });
        userCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Url.BaseUrl = "https://api.example";
                getPermission();
                getSystem();
                getAdvert();
            }
        });
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 初始化系统参数
     */
    private void getSystem() {
        // Only a response with code "0" copies its result into SPUtils under six keys, and
        // initOSSService is called after all six are stored; any other code leaves earlier stored
        // values untouched.
        Call<BaseEntity> call = Task.getApiService().getSystemParam();
        call.enqueue(new MyCallback<BaseEntity>(WelActivity.this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                //请求成功
                if ("0".equals(response.body().getCode())) {
                    SPUtils.put(App.getContext(), "refreshDelayTime", response.body().getResult().getString("refreshDelayTime"));
                    SPUtils.put(App.getContext(), "key_id", response.body().getResult().getString("aliyuncsOssAccessKeyId"));
                    SPUtils.put(App.getContext(), "key_secret", response.body().getResult().getString("aliyuncsOssAccessKeySecret"));
                    SPUtils.put(App.getContext(), "backet_name", response.body().getResult().getString("aliyuncsOssBacketName"));
                    SPUtils.put(App.getContext(), "domain", response.body().getResult().getString("aliyuncsOssDomain"));
                    SPUtils.put(App.getContext(), "end_point", response.body().getResult().getString("aliyuncsOssEndpoint"));
                    ((App) getApplication()).initOSSService();
                }
            }

            @Override
            protected void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Decides the showAdvert flag that MyHandler reads later: an empty imageUrl stores false;
     * otherwise it stores true along with the title, image, action type and action URL.
     */
    private void getAdvert() {
        Call<AdvertEntity> call = Task.getApiService().getSystemAdvert();
        call.enqueue(new Callback<AdvertEntity>() {
            @Override
            public void onResponse(Call<AdvertEntity> call, Response<AdvertEntity> response) {
                try {
                    // The status code is checked first so the short-circuit skips body() on
                    // non-200 responses; a null body or result still throws, is caught below, and
                    // leaves the stored flag unchanged.
                    if (response.code() == 200 && "0".equals(response.body().getCode())) {
                        AdvertEntity advertEntity = response.body();
                        if (TextUtils.isEmpty(advertEntity.getResult().getImageUrl())) {
                            SPUtils.put(WelActivity.this.getApplicationContext(),"showAdvert", false);
                        } else {
                            //显示广告页
                            SPUtils.put(WelActivity.this.getApplicationContext(),"showAdvert", true);
                            SPUtils.put(WelActivity.this.getApplicationContext(),"title", advertEntity.getResult().getTitle());
                            SPUtils.put(WelActivity.this.getApplicationContext(),"imageUrl", advertEntity.getResult().getImageUrl());
                            SPUtils.put(WelActivity.this.getApplicationContext(),"actionType", advertEntity.getResult().getActionType());
                            SPUtils.put(WelActivity.this.getApplicationContext(),"actionUrl", advertEntity.getResult().getActionUrl());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AdvertEntity> call, Throwable t) {

            }
        });
    }

    /**
     * 静态内部类Handler防止内存泄漏
     */
    private static class MyHandler extends Handler {
        /**
         * Weak so that a queued message does not keep a destroyed activity reachable;
         * handleMessage does nothing once the reference has been cleared.
         */
        private WeakReference<WelActivity> mActivity;

        private MyHandler(WelActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mActivity.get();
            if (activity != null) {
                //判断是否是第一次启动App
                boolean isFirst = (boolean) SPUtils.get(activity.getApplicationContext(), "isFirst", true);
                if (isFirst) {
                    //第一次启动app,跳转到引导页
                    activity.startActivity(new Intent(activity, GuideActivity.class));
                } else {
                    //判断是否显示广告页
                    boolean showAdvert = (boolean) SPUtils.get(activity.getApplicationContext(), "showAdvert", false);
                    if (showAdvert) {
                        //跳转广告页
                        activity.startActivity(new Intent(activity, AdvertActivity.class));
                    } else {
                        //跳转到首页
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                }
                // Every branch ends here, so the launch screen is removed and Back does not return
                // to it.
                activity.finish();
            }
        }
    }

    /**
     * 申请权限
     */
    PermissionUtils.IPermissionsResult permissionsResult = new PermissionUtils.IPermissionsResult(){

        // Granted and refused are handled the same way, so the app moves on even without the
        // permissions. The field is initialised at construction, before onCreate, but it touches
        // myHandler only when called.
        @Override
        public void passPermissons() {
            myHandler.sendEmptyMessageDelayed(0, 3000);//延时3s跳转
        }

        @Override
        public void forbitPermissons() {
            myHandler.sendEmptyMessageDelayed(0, 3000);//延时3s跳转
        }
    };

    /**
     * Hands the permission array and permissionsResult to PermissionUtils; it is called from
     * onCreate and again from each changeService button.
     */
    private void getPermission(){
        PermissionUtils.getInstance().checkPermissions(this,PERMISSIONS,permissionsResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to the same PermissionUtils instance that received
        // permissionsResult in getPermission.
        PermissionUtils.getInstance().onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The removal below also drops the delayed navigation message, so a screen closed within
        // the 3000 ms never starts the next activity or calls finish.
        super.onDestroy();
        //移除所有的callback和message，这样可以保证activity即使关闭了，也不会leak
        this.myHandler.removeCallbacksAndMessages(null);
    }

}
