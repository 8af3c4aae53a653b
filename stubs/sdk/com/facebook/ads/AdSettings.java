// Stand-in for Audience Network's AdSettings.
package com.facebook.ads;

import android.content.Context;

public class AdSettings {

    /**
     * This stub does nothing, while the real method turns on the SDK debugger.
     */
    public static void turnOnSDKDebugger(Context context) {
    }
}
