/*
 * Declares one no-argument callback, call(), for a click handler to invoke.
 */
package com.misatix.spellgroup.myinterface;

public interface ViewClickListen {
    void call();
}
