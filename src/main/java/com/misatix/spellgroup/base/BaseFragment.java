/*
 * Fragment counterpart of the activity base class. The subclass inflates its own view in
 * setContentView, and onCreateView binds it with ButterKnife and keeps the Unbinder. addClick
 * stores clicks, throttled to one per 500 ms, in a lazily created CompositeSubscription.
 * onDestroyView unbinds and clears both, tying them to the view's lifetime rather than the
 * fragment's.
 */
package com.misatix.spellgroup.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding.view.RxView;
import com.misatix.spellgroup.myinterface.ViewClickListen;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    public abstract View setContentView(LayoutInflater inflater);
    /**
     * Set in onCreateView, then unbound in onDestroyView with no null check, so that relies on
     * onCreateView having run first.
     */
    private Unbinder unbinder;
    private CompositeSubscription compositeSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = setContentView(inflater);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    private CompositeSubscription getCompositeSubscription() {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        return compositeSubscription;
    }

    public void addClick(View view, final ViewClickListen listen) {
        getCompositeSubscription().add(RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        listen.call();
                    }
                }));
    }

    private void unRegisterSubscription() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // clear unsubscribes the clicks but leaves the composite usable, so addClick works again
        // when the view is recreated.
        unRegisterSubscription();
    }
}
