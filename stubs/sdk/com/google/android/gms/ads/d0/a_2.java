// Stand-in for Google Mobile Ads' InterstitialAd under its short name: a(...) loads and reports "no ad".
package com.google.android.gms.ads.d0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

public abstract class a_2 {

    public static void a(Context context, String adUnitId, f request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new m()));
    }

    /** Sets the full-screen content callback. */
    public abstract void b(l callback);

    /** Shows the ad. */
    public abstract void d(Activity activity);
}
