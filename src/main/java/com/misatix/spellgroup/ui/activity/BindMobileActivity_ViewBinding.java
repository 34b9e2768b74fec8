/*
 * Looks up the bind-phone screen's views in a root view, assigns twelve of them to
 * BindMobileActivity's fields, and attaches a click listener to seven, each forwarding to
 * onViewClicked. The seven clickable views are also kept here so unbind can remove their
 * listeners. unbind then nulls the activity's fields and drops the target, after which a second
 * call throws. The constructor runs on the UI thread once the layout is set, and Utils reports any
 * missing view by the field named in its description string.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

public class BindMobileActivity_ViewBinding<T extends BindMobileActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds one view that got a click listener, in the order bound below, so
   * unbind can detach it.
   */
  private View view2131296496;

  private View view2131296761;

  private View view2131296499;

  private View view2131296500;

  private View view2131296331;

  private View view2131296741;

  private View view2131296813;

  @UiThread
  public BindMobileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view that only needs a field is found and cast in one call. A view that also takes clicks
    // is found, cast, stored here and then given a listener.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCodeImg = Utils.findRequiredViewAsType(source, R.id.et_codeImg, "field 'etCodeImg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_codeImg, "field 'iv_codeImg' and method 'onViewClicked'");
    target.iv_codeImg = Utils.castView(view, R.id.iv_codeImg, "field 'iv_codeImg'", ImageView.class);
    view2131296496 = view;
    // doClick passes the clicked view on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.edit_phoneCode, "field 'etPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetCode'", TextView.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPwd2 = Utils.findRequiredViewAsType(source, R.id.edit_pwd2, "field 'etPwd2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye2, "field 'ivEye2' and method 'onViewClicked'");
    target.ivEye2 = Utils.castView(view, R.id.iv_eye2, "field 'ivEye2'", ImageView.class);
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_protocol, "field 'cb_protocol' and method 'onViewClicked'");
    target.cb_protocol = Utils.castView(view, R.id.cb_protocol, "field 'cb_protocol'", ImageView.class);
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ed_referralCode = Utils.findRequiredViewAsType(source, R.id.ed_referralCode, "field 'ed_referralCode'", EditText.class);
    // The agreement link is bound only for clicks, so the activity has no field for it and unbind
    // only removes its listener.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onViewClicked'");
    view2131296813 = view;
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
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled so that the activity holds no views after unbinding.
    target.etPhone = null;
    target.etCodeImg = null;
    target.iv_codeImg = null;
    target.etPhoneCode = null;
    target.tvGetCode = null;
    target.etPwd = null;
    target.ivEye = null;
    target.etPwd2 = null;
    target.ivEye2 = null;
    target.cb_protocol = null;
    target.tvBind = null;
    target.ed_referralCode = null;

    // Listeners are removed in the same order they were attached in the constructor.
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131296813.setOnClickListener(null);
    view2131296813 = null;

    // The null check at the top of unbind relies on the target being dropped last.
    this.target = null;
  }
}
