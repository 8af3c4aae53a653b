// Stand-in for Google Mobile Ads' AdView: a plain view whose loads report "no ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** The listener is read when the failure runs, so it may be set after this call. */
    public void loadAd(AdRequest request) {
        // This stub always reports a failure, while the real AdView fetches an ad and can call
        // onAdLoaded.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
