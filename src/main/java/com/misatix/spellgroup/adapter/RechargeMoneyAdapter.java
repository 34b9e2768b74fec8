/*
 * Renders recharge amount choices: the last row becomes a free-entry EditText, and all earlier
 * rows show fixed amounts. Tapping an amount or editing the box writes the choice into the public
 * field Money and echoes it, with a currency suffix, in tv_get, the external TextView passed in.
 * Every bound amount view is kept in list, so a tap can give the tapped view the focused
 * background and reset all the others to normal.
 */
package com.misatix.spellgroup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.RechargeMoneyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额的Adapter
 */
public class RechargeMoneyAdapter extends BaseQuickAdapter<RechargeMoneyEntity,BaseViewHolder> {
    private List<RechargeMoneyEntity> data;
    /**
     * Initially selected amount from the caller; the row whose amount equals it gets the focused
     * background when bound.
     */
    private String money;
    /**
     * Current choice, read by the caller; it is "" while the input box is empty.
     */
    public String Money;
    /**
     * Views collected in convert in bind order, used only by the two highlight loops.
     */
    private List<View> list;
    private TextView tv_get;

    public RechargeMoneyAdapter(Context mContext, @Nullable List<RechargeMoneyEntity> data ,String money,TextView tv_get) {
        super(R.layout.recharge_money_item,data);
        this.mContext = mContext;
        this.data = data;
        this.money = money;
        this.tv_get = tv_get;
        list = new ArrayList<>();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void convert(final BaseViewHolder helper, final RechargeMoneyEntity item) {
        //最后一项为自定义金额输入框
        if(helper.getPosition() == data.size() - 1){
            helper.getView(R.id.tv_money).setVisibility(View.GONE);
            helper.getView(R.id.edit_money).setVisibility(View.VISIBLE);
            ((EditText)(helper.getView(R.id.edit_money))).setHint(item.getMoney());
            list.add(helper.getView(R.id.edit_money));
        }else{
            ((TextView)helper.getView(R.id.tv_money)).setText(item.getMoney());
            list.add(helper.getView(R.id.tv_money));
        }
        // equals is called on money, so a null money throws on every bind.
        if(money.equals(item.getMoney())){
            helper.getView(R.id.tv_money).setBackground(mContext.getResources().getDrawable(R.drawable.recharge_money_focous_shape));
        }

        //输入框的内容变化监听
        ((EditText)helper.getView(R.id.edit_money)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                String input = ((EditText)helper.getView(R.id.edit_money)).getText().toString();
                if(input.length() > 0){
                    Money = input;
                    tv_get.setText(input + "币");
                }else{
                    Money = "";
                    tv_get.setText("0币");
                }
            }
        });

        // Tapping the box makes its amount the selected one again and refreshes tv_get and the
        // highlight.
        helper.getView(R.id.edit_money).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                String s = ((EditText)helper.getView(R.id.edit_money)).getText().toString();
                Money = s;
                if("".equals(s)){
                    tv_get.setText("0币");
                }else{
                    tv_get.setText(s + "币");
                }
                // View.equals is identity here, so only the tapped view gets the focused
                // background.
                for(View v : list){
                    if(v.equals(view)){
                        v.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_money_focous_shape));
                    }else{
                        v.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_money_shape_normol));
                    }
                }
            }
        });

        helper.getView(R.id.tv_money).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Fixed rows take their amount from the bound item, not from the displayed text.
                Money = item.getMoney();
                tv_get.setText(Money + "币");
                for(View v1 : list){
                    if(v1.equals(v)){
                        v1.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_money_focous_shape));
                    }else{
                        v1.setBackground(mContext.getResources().getDrawable(R.drawable.recharge_money_shape_normol));
                    }
                }
            }
        });
    }
}
