// Stand-in for Google Mobile Ads' FullScreenContentCallback: a() dismissed, d() shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void a() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void d() {
    }
}
