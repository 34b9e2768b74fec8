/*
 * Connects AccountFragment's annotated fields and its onViewClicked handler to views found in a
 * root view. The constructor assigns six view fields on the target and gives ten clickable views a
 * listener that forwards to onViewClicked. Each of those views is also kept here so that unbind
 * can detach its listener. unbind must run once after the constructor: it clears the target's
 * fields, removes every listener and drops the target, and a second call throws.
 */
package com.misatix.spellgroup.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的页面
 */

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds the iv_setting view so unbind can clear its listener; each following view field does the
   * same for one clickable id, in the order they are bound in the constructor.
   */
  private View view2131296513;

  private View view2131296778;

  private View view2131296811;

  private View view2131296812;

  private View view2131296757;

  private View view2131296777;

  private View view2131296633;

  private View view2131296632;

  private View view2131296663;

  private View view2131296471;

  @UiThread
  public AccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The findRequired helpers throw when the id is absent from source or, for the typed form,
    // when the view has another type; the quoted description names the field or method in that
    // error.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.statusBarPlace = Utils.findRequiredView(source, R.id.view_status_bar_place, "field 'statusBarPlace'");
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvXingyun = Utils.findRequiredViewAsType(source, R.id.tv_xingyun, "field 'tvXingyun'", TextView.class);
    target.tvZengsong = Utils.findRequiredViewAsType(source, R.id.tv_zengsong, "field 'tvZengsong'", TextView.class);
    target.tvDikou = Utils.findRequiredViewAsType(source, R.id.tv_dikou, "field 'tvDikou'", TextView.class);
    view2131296513 = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    // ButterKnife's debouncing listener ignores a click that comes too soon after the previous
    // one; onViewClicked still applies its own isFastClick check after this.
    view2131296513.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296778 = Utils.findRequiredView(source, R.id.tv_mywallet, "method 'onViewClicked'");
    view2131296778.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296811 = Utils.findRequiredView(source, R.id.tv_waitpay, "method 'onViewClicked'");
    view2131296811.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296812 = Utils.findRequiredView(source, R.id.tv_waitreceive, "method 'onViewClicked'");
    view2131296812.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296757 = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
    view2131296757.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296777 = Utils.findRequiredView(source, R.id.tv_myorder, "method 'onViewClicked'");
    view2131296777.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296633 = Utils.findRequiredView(source, R.id.rl_mycollect, "method 'onViewClicked'");
    view2131296633.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296632 = Utils.findRequiredView(source, R.id.rl_myaddr, "method 'onViewClicked'");
    view2131296632.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view2131296663 = Utils.findRequiredView(source, R.id.shareSoftware, "method 'onViewClicked'");
    view2131296663.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last of the ten bindings; like every other id here, help_center routes to the same
    // onViewClicked switch, which decides by view id.
    view2131296471 = Utils.findRequiredView(source, R.id.help_center, "method 'onViewClicked'");
    view2131296471.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a repeated unbind throws here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The six bound fields are nulled so the fragment no longer references its old views.
    target.civHead = null;
    target.statusBarPlace = null;
    target.tvLogin = null;
    target.tvXingyun = null;
    target.tvZengsong = null;
    target.tvDikou = null;

    // Each listener is removed before its field is nulled, because the anonymous listeners hold
    // the target fragment.
    view2131296513.setOnClickListener(null);
    view2131296513 = null;
    view2131296778.setOnClickListener(null);
    view2131296778 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;

    this.target = null;
  }
}
