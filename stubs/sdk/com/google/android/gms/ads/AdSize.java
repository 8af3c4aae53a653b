// Stand-in for Google Mobile Ads' AdSize: a(context, widthDp) gives the adaptive banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize a(Context context, int width) {
        return new AdSize();
    }
}
