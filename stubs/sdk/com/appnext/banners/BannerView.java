// Stand-in for Appnext's BannerView: a plain view whose loads report "No Ads".
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.core.AppnextError;

public class BannerView extends View {

    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize size) {
    }

    /** The listener is read when the error runs, so it may be set after this call. */
    public void loadAd(BannerAdRequest request) {
        // This stub always fails and ignores the placement ID and size set earlier.
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AppnextError("No Ads")));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
