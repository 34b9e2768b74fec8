package com.misatix.spellgroup.widget;

import com.igexin.sdk.PushService;

/**
 * The app's own push service, started by PushManager.initialize in MainActivity.
 */
public class GetuiPushService extends PushService {
}
