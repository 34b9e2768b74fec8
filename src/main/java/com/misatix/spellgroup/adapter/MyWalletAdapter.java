/*
 * Binds each wallet transaction row from a WalletEntity: its title, its display amount, and its
 * trade time as a long passed to StringUtils.timesToString for formatting.
 */
package com.misatix.spellgroup.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.misatix.spellgroup.R;
import com.misatix.spellgroup.entity.WalletEntity;
import com.misatix.spellgroup.utils.StringUtils;

import java.util.List;

public class MyWalletAdapter extends BaseQuickAdapter<WalletEntity, BaseViewHolder> {
    public MyWalletAdapter(@Nullable List<WalletEntity> data) {
        super(R.layout.item_trade, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WalletEntity walletEntity) {
        baseViewHolder.setText(R.id.tv_title,walletEntity.getTradeTitle());
        // getTradeTime() is dereferenced directly, so an entity with no trade time throws here.
        baseViewHolder.setText(R.id.tv_time, StringUtils.timesToString(walletEntity.getTradeTime().getTime()));
        baseViewHolder.setText(R.id.tv_money,walletEntity.getTradeCashShow());
    }
}
