// Plain stand-in for the QQ SDK's IUiListener: how a QQ call answers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
