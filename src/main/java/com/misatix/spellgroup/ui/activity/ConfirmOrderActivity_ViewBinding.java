/*
 * Binds the order-confirmation screen's views into fields of a ConfirmOrderActivity and later
 * releases them. The constructor looks up each view in the source tree and assigns it to the
 * target's field. For five clickable views it also installs a debouncing listener that forwards to
 * target.onViewClicked, and keeps those views in private fields. unbind may run only once after
 * construction: it nulls the target's view fields, detaches the five listeners and drops the
 * target, so a second call fails.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

    /**
     * T lets a subclass of ConfirmOrderActivity be bound with the same field and click wiring.
     */
    public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that it has already
   * run.
   */
  protected T target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the four view fields below
   * serve the same purpose.
   */
  private View view2131296534;

  private View view2131296491;

  private View view2131296546;

  private View view2131296719;

  private View view2131296809;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.cbWxpay = Utils.findRequiredViewAsType(source, R.id.cb_wxpay, "field 'cbWxpay'", CheckBox.class);
    target.cbAlipay = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'cbAlipay'", CheckBox.class);
    // A view that is both a field and a click target is fetched once untyped, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'll_address' and method 'onViewClicked'");
    target.ll_address = Utils.castView(view, R.id.ll_address, "field 'll_address'", LinearLayout.class);
    view2131296534 = view;
    // All five listeners call the same onViewClicked, so that method must tell the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131296491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_goodsPeople = Utils.findRequiredViewAsType(source, R.id.tv_goodsPeople, "field 'tv_goodsPeople'", TextView.class);
    target.tv_goodsAccount = Utils.findRequiredViewAsType(source, R.id.tv_goodsAccount, "field 'tv_goodsAccount'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.tv_shichangjia = Utils.findRequiredViewAsType(source, R.id.tv_shichangjia, "field 'tv_shichangjia'", TextView.class);
    target.tv_chengjiaojia = Utils.findRequiredViewAsType(source, R.id.tv_chengjiaojia, "field 'tv_chengjiaojia'", TextView.class);
    target.tv_shijizhifu = Utils.findRequiredViewAsType(source, R.id.tv_shijizhifu, "field 'tv_shijizhifu'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_putong = Utils.findRequiredViewAsType(source, R.id.tv_putong, "field 'tv_putong'", TextView.class);
    target.tv_realPayl = Utils.findRequiredViewAsType(source, R.id.tv_realPay, "field 'tv_realPayl'", TextView.class);
    // The card3 view is checked as a CardView, so the target's field must be declared as CardView
    // or a supertype.
    target.ll_payWay = Utils.findRequiredViewAsType(source, R.id.card3, "field 'll_payWay'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ll_noAddress, "field 'll_noAddress' and method 'onViewClicked'");
    target.ll_noAddress = Utils.castView(view, R.id.ll_noAddress, "field 'll_noAddress'", LinearLayout.class);
    view2131296546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // title_left and tv_topay are only click targets, and no field on the target receives them.
    view = Utils.findRequiredView(source, R.id.title_left, "method 'onViewClicked'");
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_topay, "method 'onViewClicked'");
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since by then the listener fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cbWxpay = null;
    target.cbAlipay = null;
    target.ll_address = null;
    target.ivBack = null;
    target.tv_goodsPeople = null;
    target.tv_goodsAccount = null;
    target.img = null;
    target.tv_shichangjia = null;
    target.tv_chengjiaojia = null;
    target.tv_shijizhifu = null;
    target.tvName = null;
    target.tv_putong = null;
    target.tv_realPayl = null;
    target.ll_payWay = null;
    target.ll_noAddress = null;

    // Clearing each listener drops the reference its anonymous class holds to target, so the views
    // no longer keep the activity reachable.
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131296491.setOnClickListener(null);
    view2131296491 = null;
    view2131296546.setOnClickListener(null);
    view2131296546 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;

    // Cleared last so that the guard above rejects any later call.
    this.target = null;
  }
}
