/*
 * Runs the recharge screen: it loads the user's avatar, nickname, balance, preset amounts and
 * payment methods, fills the header and a grid of amounts, and sends the chosen amount and channel
 * to the server when the recharge button is tapped. The amount sent is whatever tv_get shows, and
 * tv_get is also handed to RechargeMoneyAdapter. A successful order response either builds a
 * WeChat PayReq or runs the Alipay SDK, both on worker threads. Alipay results come back through
 * mHandler on the main thread, which shows a toast and closes the screen. The isChecked agreement
 * flag must be true before any request is sent.
 */
package com.misatix.spellgroup.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.squareup.picasso.Picasso;
import com.misatix.spellgroup.App;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.adapter.RechargeMoneyAdapter;
import com.misatix.spellgroup.base.BaseActivity;
import com.misatix.spellgroup.entity.BaseEntity;
import com.misatix.spellgroup.entity.RechargeMoneyEntity;
import com.misatix.spellgroup.net.MyCallback;
import com.misatix.spellgroup.net.Task;
import com.misatix.spellgroup.utils.PayResult;
import com.misatix.spellgroup.utils.ScreenUtil;
import com.misatix.spellgroup.utils.TitleBuilder;
import com.misatix.spellgroup.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.ll_people)
    LinearLayout llPeople;
    @BindView(R.id.ll_money)
    LinearLayout llMoney;
    @BindView(R.id.rel_weichat)
    RelativeLayout relWeiChat;
    @BindView(R.id.rel_alipay)
    RelativeLayout relAliPay;
    @BindView(R.id.iv_people)
    ImageView ivPeople;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_currentMoney)
    TextView tvCurrentMoney;
    @BindView(R.id.tv_get)
    TextView tv_get;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cb_wxpay)
    CheckBox cbWxpay;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;
    @BindView(R.id.cb_protocol)
    ImageView cb_protocol;

    private RechargeMoneyAdapter rechargeMoneyAdapter;
    private String myMoney;
    private String paymentCode;
    /**
     * Agreement flag; it starts true, so recharge is allowed until cb_protocol is tapped to toggle
     * it off.
     */
    private boolean isChecked = true;
    /**
     * Set in recharge() and read again in the response callback to pick the SDK branch.
     */
    private String payWay;
    /**
     * Message code that ties the Alipay worker's message to the matching branch in mHandler.
     */
    private int ALIPAY = 1;

    @OnClick({R.id.btn_recharge, R.id.cb_protocol, R.id.tv_xieyi})
    public void onViewClicked(View view) {
        // Extra guard through ScreenUtil against rapid repeat taps, on top of the debouncing
        // listener installed by the view binding.
        if (ScreenUtil.isFastClick()) return;
        switch (view.getId()) {
            case R.id.btn_recharge:
                if (!isChecked) {
                    ToastUtil.showShort(this, "请先阅读用户协议！");
                } else {
                    // Strips the 币 suffix from the shown amount, e.g. "100币" becomes "100", which
                    // is sent as is; "0" is treated as no selection.
                    String text = tv_get.getText().toString().replace("币", "");
                    if ("0".equals(text)) {
                        ToastUtil.showShort(App.getContext(), "请选择充值金额！");
                    } else {
                        recharge(text);
                    }
                }
                break;
            case R.id.cb_protocol:
                // The icon is swapped before the flag flips, so the image picked here belongs to
                // the new state.
                if (isChecked) {
                    cb_protocol.setImageResource(R.drawable.login_agree);
                } else {
                    cb_protocol.setImageResource(R.drawable.login_agree01);
                }
                isChecked = !isChecked;
                break;
            case R.id.tv_xieyi:
                // Opens the payment agreement page in WebActivity, passing its title and url as
                // extras.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "支付协议")
                        .putExtra("url", "https://api.shop.example/protocol/payment"));
                break;
        }

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    public void setTitleBarColor() {

    }

    @Override
    public void setListen() {
        // Together with the next listener this keeps the two boxes exclusive: checking one clears
        // the other, while unchecking leaves both clear, and recharge() then takes the Alipay
        // branch.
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
    public void initView() {
        llPeople.setBackgroundColor(getResources().getColor(R.color.white));
        llMoney.setBackgroundColor(getResources().getColor(R.color.white));
        relWeiChat.setBackgroundColor(getResources().getColor(R.color.white));
        relAliPay.setBackgroundColor(getResources().getColor(R.color.white));

        new TitleBuilder(this).setTitleText("充值").setLeftIcoListening(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // May be null or empty; initRecharge then falls back to the first amount from the server.
        myMoney = getIntent().getStringExtra("money");

        initRecharge();
    }

    /**
     * Called from initRecharge only after a response with code "0"; expects the result to hold
     * paymentList and rechargeAmountItems.
     */
    private void setRechargeMoney(Response<BaseEntity> response) {
        JSONArray paymentList = response.body().getResult().getJSONArray("paymentList");
        String first = paymentList.getString(0);
        String second = paymentList.getString(0);
        JSONObject json = JSON.parseObject(first);
        JSONObject json2 = JSON.parseObject(second);
        // When the entry's paymentStatus is "1" its paymentCode is kept and Alipay is preselected;
        // otherwise the code comes from json2 and WeChat is preselected.
        if ("1".equals(json.getString("paymentStatus"))) {
            paymentCode = json.getString("paymentCode");
            cbAlipay.setChecked(true);
            cbWxpay.setChecked(false);
        } else {
            paymentCode = json2.getString("paymentCode");
            cbAlipay.setChecked(false);
            cbWxpay.setChecked(true);
        }

        String rechargeAmountItems = response.body().getResult().getString("rechargeAmountItems");
        // Comma-separated amounts, e.g. "10,50,100" give three grid cells; one more cell for a
        // custom amount is appended after them.
        String[] split = rechargeAmountItems.split(",");
        List<String> strings = new ArrayList<>(Arrays.asList(split));
        List<RechargeMoneyEntity> listMoney = new ArrayList<>();
        for (String money : strings) {
            RechargeMoneyEntity entity = new RechargeMoneyEntity();
            entity.setMoney(money);
            listMoney.add(entity);
        }

        RechargeMoneyEntity moneyEntity = new RechargeMoneyEntity();
        moneyEntity.setMoney("其他金额");
        listMoney.add(moneyEntity);
        // The adapter receives myMoney and tv_get, the same view onViewClicked reads the amount
        // from.
        rechargeMoneyAdapter = new RechargeMoneyAdapter(this, listMoney, myMoney, tv_get);
        // Four columns, so three amounts plus the custom cell fill exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(rechargeMoneyAdapter);
    }

    /**
     * The channel depends on cbWxpay alone, so any state where it is unchecked sends "Alipay".
     */
    private void recharge(String text) {
        if (cbWxpay.isChecked()) {
            payWay = "WeChat";
        } else {
            payWay = "Alipay";
        }
        Task.getApiService().rechage(payWay, text).enqueue(new MyCallback<BaseEntity>(this) {

            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                // Only code "0" moves on to a payment SDK.
                if ("0".equals(response.body().getCode())) {
                    switch (payWay) {
                        case "WeChat":
                            // WeChat pay needs the WeChat app installed; the whole result object
                            // then supplies the PayReq fields.
                            if (App.getWXAPI().isWXAppInstalled()) {
                                showWeChat(response.body().getResult());
                            } else {
                                ToastUtil.showShort(App.getContext(), "未安装微信或版本号太低");
                            }
                            break;
                        case "Alipay":
                            // Concatenating with "" turns the value into a String, so a missing
                            // key yields the text "null" rather than a null reference.
                            String alipay_sign = "" + response.body().getResult().get("alipay_order_sign");
                            showAlipay(alipay_sign);
                            break;
                    }
                }
            }

            @Override
            protected void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Copies the server's prepay fields into a PayReq on a new thread and sends it through the
     * shared WeChat API; no payment result comes back to this class.
     */
    private void showWeChat(final JSONObject wxPayData) {
        PayReq req = new PayReq();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                req.appId = wxPayData.getString("appid");
                req.partnerId = wxPayData.getString("mch_id");
                req.prepayId = wxPayData.getString("prepay_id");
                req.packageValue = wxPayData.getString("package");
                req.nonceStr = wxPayData.getString("nonce_str");
                req.timeStamp = wxPayData.getString("timestamp");
                req.sign = wxPayData.getString("sign");

                App.getWXAPI().sendReq(req);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A no-argument Handler binds to the creating thread's Looper, here the main thread since this
     * is a field initializer, so the Alipay result can show toasts and finish the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY) {
                // msg.obj is the map returned by payV2; PayResult reads its status from it.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                Log.e("TAG", "handleMessage: " + resultStatus);
                // Only status "9000" counts as success; every other status shows the failure
                // toast, and either way the screen finishes.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }
    };

    /**
     * payV2 is called off the main thread and its result map is posted back through mHandler
     * tagged with ALIPAY.
     */
    private void showAlipay(final String alipay_sign) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {

                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(alipay_sign, true);

                Message msg = new Message();
                msg.what = ALIPAY;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Fills the header views first, then setRechargeMoney builds the payment choice and amount
     * grid from the same response.
     */
    private void initRecharge() {
        Task.getApiService().initRecharge().enqueue(new MyCallback<BaseEntity>(this) {

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(Response<BaseEntity> response) {
                if ("0".equals(response.body().getCode())) {
                    String userAvatar = response.body().getResult().getString("userAvatar");
                    Picasso.with(App.getContext()).load(userAvatar).into(ivPeople);

                    tvName.setText(response.body().getResult().getString("userNickname"));

                    tvCurrentMoney.setText("拍币：" + response.body().getResult().getString("biddingCurrency") + "币");

                    // Falls back to the first server amount when none came in the intent, e.g.
                    // items "10,50" give "10", shown as "10币".
                    if ("".equals(myMoney) || myMoney == null) {
                        myMoney = response.body().getResult().getString("rechargeAmountItems").split(",")[0];
                    }
                    tv_get.setText(myMoney + "币");

                    setRechargeMoney(response);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                // Only a failed call shows a toast; a response with a non-zero code changes
                // nothing on screen.
                ToastUtil.showShort(RechargeActivity.this, "请求失败！");
            }
        });
    }
}
