/*
 * Binds FindpwdActivity's six view fields from the source tree and routes clicks on tv_getcode,
 * iv_codeImg and tv_save to onViewClicked through debouncing listeners. The three clicked views
 * are kept in private fields only so unbind can detach their listeners. unbind may run once: it
 * nulls the target's fields, removes the listeners and drops the target.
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

    public class FindpwdActivity_ViewBinding<T extends FindpwdActivity> implements Unbinder {
  protected T target;

  private View view2131296761;

  private View view2131296496;

  private View view2131296797;

  @UiThread
  public FindpwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // tvGetcode is both a field and a click target, so the view is found once, cast for the field
    // and reused for the listener; iv_codeImg below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
    target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
    view2131296761 = view;
    // Each listener forwards to the same onViewClicked, which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_codeImg, "field 'iv_codeImg' and method 'onViewClicked'");
    target.iv_codeImg = Utils.castView(view, R.id.iv_codeImg, "field 'iv_codeImg'", ImageView.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing view or a wrong type makes these lookups throw, naming the field in the message.
    target.et_codeImg = Utils.findRequiredViewAsType(source, R.id.et_codeImg, "field 'et_codeImg'", EditText.class);
    target.edit_phoneCode = Utils.findRequiredViewAsType(source, R.id.edit_phoneCode, "field 'edit_phoneCode'", EditText.class);
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    // tv_save has no field, so only its listener is wired.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131296797 = view;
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
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.tvGetcode = null;
    target.iv_codeImg = null;
    target.et_codeImg = null;
    target.edit_phoneCode = null;
    target.edit_pwd = null;

    // Removing the listeners releases the references they hold to target.
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;

    this.target = null;
  }
}
