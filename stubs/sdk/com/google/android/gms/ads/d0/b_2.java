// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback under its short name: a failed, b loaded.
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.m;

public abstract class b_2 {

    public void a(m error) {
    }

    public void b(a_2 ad) {
    }
}
