/*
 * Binds the activity's rvMycollect field to the RecyclerView with id rv_mycollect inside source on
 * construction. unbind() clears both the field and the target, and a second call throws.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

public class MycollectActivity_ViewBinding<T extends MycollectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MycollectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so a layout mismatch fails right here.
    target.rvMycollect = Utils.findRequiredViewAsType(source, R.id.rv_mycollect, "field 'rvMycollect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvMycollect = null;

    this.target = null;
  }
}
