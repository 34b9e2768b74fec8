// Plain stand-in for the share SDK's MobSDK: initialisation has nothing to set up here.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context) {
    }
}
