/*
 * Binds the login screen's views into the activity's fields and sends clicks from four views to
 * the activity's single onViewClicked handler, then undoes all of it in unbind. The constructor
 * looks up each view in the given source, casts it when a field receives it, and keeps a private
 * reference to every clickable view so unbind can detach its listener later. unbind works once; a
 * second call throws because target is already null.
 */
package com.misatix.spellgroup.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misatix.spellgroup.R;

public class LoginAndRegisterActivity_ViewBinding<T extends LoginAndRegisterActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    protected T target;
    /**
     * These four view references exist only so unbind can remove the click listeners.
     */
    private View tvLoginView;
    private View ivWxloginView;
    private View tvRegisterView;
    private View tvForgetView;

    @UiThread
    public LoginAndRegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
        // tv_login is both a field and a click source, so the view is found once, cast into the
        // field, and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
        target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four listeners forward to the same onViewClicked, so that method must tell
                // the views apart by clickedView's id.
                target.onViewClicked(clickedView);
            }
        });
        // This view has no activity field; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.iv_wxlogin, "method 'onViewClicked'");
        ivWxloginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewClicked'");
        tvRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
        tvForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields keeps the activity from holding views after unbinding.
        target.et_phone = null;
        target.tv_login = null;
        target.edit_pwd = null;

        // Each listener holds target, so removing them breaks the link from the views back to the
        // activity.
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        ivWxloginView.setOnClickListener(null);
        ivWxloginView = null;
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        tvForgetView.setOnClickListener(null);
        tvForgetView = null;

        this.target = null;
    }
}
