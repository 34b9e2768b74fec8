/*
 * Wires EditnameActivity to its layout. The constructor binds etNickname and routes tv_save clicks
 * through a debouncing listener to onViewClicked. unbind, allowed once, clears the field, removes
 * the listener and drops the target.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

    public class EditnameActivity_ViewBinding<T extends EditnameActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can detach the tv_save listener.
   */
  private View view2131296797;

  @UiThread
  public EditnameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickname'", EditText.class);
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
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etNickname = null;

    view2131296797.setOnClickListener(null);
    view2131296797 = null;

    this.target = null;
  }
}
