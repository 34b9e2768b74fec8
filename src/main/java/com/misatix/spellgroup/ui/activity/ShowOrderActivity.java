/*
 * Collects text and up to three pictures for one order and submits them. Each batch from the
 * picker goes through upload, which sends one file to OSS at a time; after each success,
 * addPicture shows a thumbnail and adds the object's URL to urls. urls is the shared state:
 * onClick derives the picker limit from its size, addPicture hides the add view at three, and
 * showOrder joins it into the image string sent with the orderId read from the intent in initData.
 */
package com.misatix.spellgroup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.base.Constant;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.imageLoader.MyImageLoader;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.SPUtils;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 晒单：文字加最多3张图片，图片选中后上传到OSS，提交时图片地址以逗号结尾拼接
 */
public class ShowOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_PICTURES = 3;
    private EditText etContent;
    private LinearLayout llPictures;
    private View tvAdd;
    /**
     * Public URLs of the uploaded pictures in upload order. Only successful uploads are added.
     */
    private List<String> urls = new ArrayList<>();
    private String orderId;

    @Override
    public int intiLayout() {
        return R.layout.activity_show_order;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("晒单").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etContent = findViewById(R.id.et_content);
        llPictures = findViewById(R.id.ll_pictures);
        tvAdd = findViewById(R.id.tv_add);
        ImagePicker.getInstance().setImageLoader(new MyImageLoader());
    }

    @Override
    public void setListen() {
        tvAdd.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void setTitleBarColor() {

    }

    @Override
    public void onClick(View view) {
        if (ScreenUtil.isFastClick()) return;
        if (view.getId() == R.id.tv_add) {
            // Only the remaining slots can be picked. For example, with one picture uploaded the
            // limit is 3 - 1 = 2.
            ImagePicker.getInstance().setSelectLimit(MAX_PICTURES - urls.size());
            startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
        } else if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入晒单内容");
        } else {
            showOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, because the picker is the only activity this screen
        // starts for a result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            upload(data.getStringArrayListExtra(ImagePicker.EXTRA_RESULT_ITEMS));
        }
    }

    /**
     * 按选择的顺序逐张上传，每张成功后显示并记下它的地址
     */
    private void upload(final List<String> paths) {
        if (paths.isEmpty()) return;
        // remove(0) consumes the picker's list in place, so each recursive call takes the next
        // path and an empty list ends the chain.
        final String path = paths.remove(0);
        // nanoTime keeps the keys of back-to-back uploads apart, and the extension comes from the
        // local path. For example, /x/b.png gives "feedback/<nanos>.png".
        final String key = "feedback/" + System.nanoTime() + path.substring(path.lastIndexOf('.'));
        final String url = SPUtils.get(this, Constant.AliOOS.DOMAIN, "") + key;
        PutObjectRequest put = new PutObjectRequest(SPUtils.get(this, Constant.AliOOS.BACKET_NAME, "").toString(), key, path);
        App.getOSS().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addPicture(path, url);
                        // The next upload starts only after this one succeeds, so uploads never
                        // overlap and urls keeps the picker's order.
                        upload(paths);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure ends the chain: the paths still in the list are neither
                        // uploaded nor shown.
                        ToastUtil.showShort(App.getContext(), "图片上传失败");
                    }
                });
            }
        });
    }

    private void addPicture(String path, String url) {
        urls.add(url);
        int size = ScreenUtil.dip2px(this, 80);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The 80dp square gets a margin of one twentieth of its side on each edge. For example,
        // 160px at density 2 gives 8px.
        params.setMargins(size / 20, size / 20, size / 20, size / 20);
        // Inserting at childCount - 1 places each picture before the container's last child, so
        // that child stays at the end.
        llPictures.addView(imageView, llPictures.getChildCount() - 1, params);
        ImagePicker.getInstance().getImageLoader().displayImage(this, path, imageView, size, size);
        // The add view hides once urls reaches MAX_PICTURES.
        tvAdd.setVisibility(urls.size() < MAX_PICTURES ? View.VISIBLE : View.GONE);
    }

    private void showOrder() {
        StringBuilder imageUrl = new StringBuilder();
        for (String url : urls) {
            // Every URL is followed by a comma. For example, [a, b] becomes "a,b,", and no
            // pictures give an empty string.
            imageUrl.append(url).append(",");
        }
        Task.getApiService().showOrder(orderId, etContent.getText().toString().trim(), imageUrl.toString())
                .enqueue(new MyCallback<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(Response<BaseEntity> response) {
                        ToastUtil.showShort(ShowOrderActivity.this, response.body().getMessage());
                        // Code "0" hands RESULT_OK back to the opener and closes the screen. Any
                        // other code leaves the screen open with its content, so the user can
                        // submit again.
                        if ("0".equals(response.body().getCode())) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t) {
                        ToastUtil.showShort(ShowOrderActivity.this, "请求失败！");
                    }
                });
    }
}
