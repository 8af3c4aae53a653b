// Stand-in for Appnext's Interstitial: loads report "No Ads" and nothing is ever loaded.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;

public class Interstitial {

    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    /** The error callback is read when the error runs, so it may be set after this call. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> onAdError.adError("No Ads"));
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public boolean isAdLoaded() {
        // Always false here; the Appnext SDK reports true once an ad has loaded.
        return false;
    }

    public void showAd() {
    }
}
