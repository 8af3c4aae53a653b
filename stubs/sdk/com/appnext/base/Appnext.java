// Stand-in for Appnext's SDK entry point.
package com.appnext.base;

import android.content.Context;

public class Appnext {

    /**
     * This stub does nothing, while the real method sets up the SDK.
     */
    public static void init(Context context) {
    }
}
