/*
 * Connects RechargeActivity's annotated fields to views found under a root view and routes clicks
 * on the agreement icon, recharge button and agreement link to onViewClicked. The constructor
 * fills every field at once and fails through Utils when a required view is missing or has the
 * wrong type. The three clickable views are kept in fields so unbind can detach their listeners
 * before clearing the activity's fields and its own reference.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Activity whose fields are written; set to null by unbind.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View cbProtocolView;

  private View btnRechargeView;

  private View tvXieyiView;

  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.llPeople = Utils.findRequiredViewAsType(source, R.id.ll_people, "field 'llPeople'", LinearLayout.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    target.relWeiChat = Utils.findRequiredViewAsType(source, R.id.rel_weichat, "field 'relWeiChat'", RelativeLayout.class);
    target.relAliPay = Utils.findRequiredViewAsType(source, R.id.rel_alipay, "field 'relAliPay'", RelativeLayout.class);
    target.ivPeople = Utils.findRequiredViewAsType(source, R.id.iv_people, "field 'ivPeople'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCurrentMoney = Utils.findRequiredViewAsType(source, R.id.tv_currentMoney, "field 'tvCurrentMoney'", TextView.class);
    target.tv_get = Utils.findRequiredViewAsType(source, R.id.tv_get, "field 'tv_get'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cbWxpay = Utils.findRequiredViewAsType(source, R.id.cb_wxpay, "field 'cbWxpay'", CheckBox.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    // cb_protocol is both a bound field and a click target, so it is looked up once and then cast,
    // with a description naming both uses for error messages.
    view = Utils.findRequiredView(source, R.id.cb_protocol, "field 'cb_protocol' and method 'onViewClicked'");
    target.cb_protocol = Utils.castView(view, R.id.cb_protocol, "field 'cb_protocol'", ImageView.class);
    cbProtocolView = view;
    // DebouncingOnClickListener filters repeated clicks before doClick forwards the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The recharge button and agreement link have no field, only a listener.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onViewClicked'");
    tvXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references releases the activity's hold on the view tree.
    target.llPeople = null;
    target.llMoney = null;
    target.relWeiChat = null;
    target.relAliPay = null;
    target.ivPeople = null;
    target.tvName = null;
    target.tvCurrentMoney = null;
    target.tv_get = null;
    target.recyclerView = null;
    target.cbWxpay = null;
    target.cbAlipay = null;
    target.cb_protocol = null;

    // Removing listeners stops the views from holding the binding and, through its target, the
    // activity.
    cbProtocolView.setOnClickListener(null);
    cbProtocolView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;

    this.target = null;
  }
}
