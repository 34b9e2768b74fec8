/*
 * Implements Tencent's IUiListener with empty bodies, so completion, error and cancel events are
 * all ignored.
 */
package com.misatix.spellgroup.listener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class MyIUiListener implements IUiListener {
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
