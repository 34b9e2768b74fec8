/*
 * Loads an order for confirmation, lets the user pick an address and a payment method, then
 * submits it and hands any unpaid balance to WeChat Pay or Alipay. initOrder fills orderId and the
 * displayed prices, setAddress holds addressId, and submitOrder sends both with payWay. An address
 * chosen in another screen arrives through onNewIntent, and a newly added one through
 * onActivityResult, which reloads the whole order. Alipay runs on a worker thread and reports back
 * through mHandler, while the WeChat branch only sends the request.
 */
package com.misatix.spellgroup.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.PayResult;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 确认订单：拍中的订单（my_type=order，Id，salesType）或直接购买（issuedNo，type）。
 * 选地址时 MyaddrActivity 会再次启动本页（singleTask），地址从 onNewIntent 取。
 */
public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.cb_wxpay)
    CheckBox cbWxpay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_goodsPeople)
    TextView tv_goodsPeople;
    @BindView(R.id.tv_goodsAccount)
    TextView tv_goodsAccount;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tv_shichangjia)
    TextView tv_shichangjia;
    @BindView(R.id.tv_chengjiaojia)
    TextView tv_chengjiaojia;
    @BindView(R.id.tv_shijizhifu)
    TextView tv_shijizhifu;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_putong)
    TextView tv_putong;
    @BindView(R.id.tv_realPay)
    TextView tv_realPayl;
    @BindView(R.id.card3)
    CardView ll_payWay;
    @BindView(R.id.ll_noAddress)
    LinearLayout ll_noAddress;

    /**
     * Set from the init response and null until it arrives; submitOrder sends whatever it holds.
     */
    private String orderId;
    private String addressId;
    /**
     * Written by submitOrder before the request and read in its callback to choose the payment
     * branch.
     */
    private String payWay;
    /**
     * Message code that mHandler matches to recognise an Alipay result.
     */
    private int ALIPAY = 1;

    @Override
    public int intiLayout() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initView() {
        new TitleBuilder(this).setTitleText("确认订单");
    }

    @Override
    public void setListen() {
        // Checking one box unchecks the other, so at most one stays checked. Unchecking a box does
        // not check the other, so both can end up clear.
        cbWxpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbAlipay.setChecked(false);
                }
            }
        });
        cbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbWxpay.setChecked(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        initOrder();
    }

    @Override
    public void setTitleBarColor() {
    }

    /**
     * MyaddrActivity 选中地址后带着 addressId、name、phone、address 回到这里，订单不变
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without an addressId leaves the current address untouched.
        if (!TextUtils.isEmpty(intent.getStringExtra("addressId"))) {
            setAddress(intent.getStringExtra("addressId"), intent.getStringExtra("name"), intent.getStringExtra("phone"), intent.getStringExtra("address"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_OK, such as adding an address, reloads the whole order,
        // so the address comes back from the server along with the prices.
        if (resultCode == RESULT_OK) {
            initOrder();
        }
    }

    @OnClick({R.id.ll_address, R.id.iv_back, R.id.ll_noAddress, R.id.title_left, R.id.tv_topay})
    public void onViewClicked(View view) {
        // Returns early when ScreenUtil.isFastClick reports a fast repeat tap, before any screen
        // opens or request starts.
        if (ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_address:
                // MyaddrActivity comes back through onNewIntent rather than a result, so a plain
                // startActivity is enough here.
                startActivity(new Intent(this, MyaddrActivity.class).putExtra("change", true));
                break;
            case R.id.ll_noAddress:
                startActivityForResult(new Intent(this, AddaddrActivity.class), 1);
                break;
            case R.id.tv_topay:
                submitOrder();
                break;
            // The back arrow and the title bar back button both land here and close the screen.
            default:
                finish();
        }
    }

    private void setAddress(String id, String name, String phone, String address) {
        addressId = id;
        // An empty id swaps the address block for the add-address prompt, so ll_address and
        // ll_noAddress are never visible together.
        ll_address.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);
        ll_noAddress.setVisibility(TextUtils.isEmpty(id) ? View.VISIBLE : View.GONE);
        tv_goodsPeople.setText(name + "  " + phone);
        tv_goodsAccount.setText(address);
    }

    /**
     * 拍中的订单按订单号初始化，直接购买按期号初始化
     */
    private void initOrder() {
        // A my_type of "order" means an order already won, looked up by Id and salesType. Anything
        // else, including a missing extra, is a direct purchase looked up by issuedNo and type.
        Call<BaseEntity> call = "order".equals(getIntent().getStringExtra("my_type"))
                ? Task.getApiService().oredrInit(getIntent().getStringExtra("Id"), getIntent().getStringExtra("salesType"))
                : Task.getApiService().goodsInit(getIntent().getStringExtra("issuedNo"), getIntent().getStringExtra("type"));
        call.enqueue(new MyCallback<BaseEntity>(this) {
            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // "0" is the success code; any other code shows the server message and leaves the
                // page as it was.
                if (!"0".equals(response.body().getCode())) {
                    ToastUtil.showShort(ConfirmOrderActivity.this, response.body().getMessage());
                    return;
                }
                JSONObject result = response.body().getResult();
                orderId = result.getString("orderId");
                tvName.setText(result.getString("goodsTitle"));
                Picasso.with(App.getContext()).load(result.getString("previewImage")).into(img);
                tv_shichangjia.setText("￥" + result.getString("originalPrice"));
                tv_chengjiaojia.setText("￥" + result.getString("dealPrice"));
                tv_shijizhifu.setText("￥" + result.getString("paymentAmount") + "（购物币抵扣" + result.getString("shoppingCurrency") + "）");
                tv_realPayl.setText("实付款：￥" + result.getString("paymentAmount"));
                // Example: a paymentAmount of "0" gives 0 and hides the pay-method card, since
                // nothing is left to pay; "12.5" shows it.
                ll_payWay.setVisibility(result.getDoubleValue("paymentAmount") > 0 ? View.VISIBLE : View.GONE);
                // Only the first paymentList entry is read: a paymentStatus of "1" preselects
                // Alipay and anything else preselects WeChat. The check listeners then clear the
                // other box.
                if ("1".equals(result.getJSONArray("paymentList").getJSONObject(0).getString("paymentStatus"))) {
                    cbAlipay.setChecked(true);
                } else {
                    cbWxpay.setChecked(true);
                }
                setAddress(result.getString("addressId"), result.getString("receiver"), result.getString("mobile"), result.getString("address"));
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(ConfirmOrderActivity.this, "请求失败！");
            }
        });
    }

    /**
     * 先用购物币抵扣，已付清则完成；否则用选中的微信或支付宝支付余额
     */
    private void submitOrder() {
        // WeChat is used only when its box is checked; with neither box checked this still picks
        // Alipay.
        payWay = cbWxpay.isChecked() ? "WeChat" : "Alipay";
        Task.getApiService().submitOrder(orderId, addressId, payWay).enqueue(new MyCallback<BaseEntity>(this) {
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Branch order matters. A non-zero code stops first; then an order fully covered
                // by shopping coins (isPaid "1") closes the page; only after that does payWay
                // choose Alipay or WeChat.
                if (!"0".equals(response.body().getCode())) {
                    ToastUtil.showShort(ConfirmOrderActivity.this, response.body().getMessage());
                } else if ("1".equals(response.body().getResult().getString("isPaid"))) {
                    ToastUtil.showShort(ConfirmOrderActivity.this, response.body().getMessage());
                    finish();
                } else if (!"WeChat".equals(payWay)) {
                    // The "" + prefix turns whatever alipay_order_sign holds into a string for the
                    // SDK.
                    showAlipay("" + response.body().getResult().get("alipay_order_sign"));
                } else if (App.getWXAPI().isWXAppInstalled()) {
                    showWeChat(response.body().getResult());
                } else {
                    ToastUtil.showShort(App.getContext(), "未安装微信或版本号太低");
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                ToastUtil.showShort(ConfirmOrderActivity.this, "请求失败！");
            }
        });
    }

    /**
     * Copies the server's signed fields into a PayReq and hands it to the WeChat API on a new
     * thread; this screen stays open afterwards.
     */
    private void showWeChat(final JSONObject wxPayData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = wxPayData.getString("appid");
                req.partnerId = wxPayData.getString("mch_id");
                req.prepayId = wxPayData.getString("prepay_id");
                req.packageValue = wxPayData.getString("package");
                req.nonceStr = wxPayData.getString("nonce_str");
                req.timeStamp = wxPayData.getString("timestamp");
                req.sign = wxPayData.getString("sign");
                App.getWXAPI().sendReq(req);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the activity, so this runs on the main thread and may
            // show toasts and finish.
            if (msg.what == ALIPAY) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // Only resultStatus "9000" counts as success; any other status shows failure, and
                // the screen closes in both cases.
                ToastUtil.showShort(ConfirmOrderActivity.this, TextUtils.equals(payResult.getResultStatus(), "9000") ? "支付成功" : "支付失败");
                finish();
            }
        }
    };

    private void showAlipay(final String alipay_sign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs off the main thread; the
                // result map goes back through mHandler.
                Map<String, String> result = new PayTask(ConfirmOrderActivity.this).payV2(alipay_sign, true);
                Message msg = new Message();
                msg.what = ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
