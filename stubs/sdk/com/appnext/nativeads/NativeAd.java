// Stand-in for Appnext's NativeAd: loads report "No Ads", so the asset members below are never reached.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;

import java.util.List;

public class NativeAd {

    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setPrivacyPolicyPosition(int position) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        // Every load ends in the error "No Ads" on the main thread, whereas Appnext's NativeAd
        // fetches an ad and can call onAdLoaded.
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, new AppnextError("No Ads")));
    }

    public void downloadAndDisplayImage(Context context, ImageView view, String url) {
    }

    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void registerClickableViews(List<View> views) {
    }

    public void setNativeAdView(NativeAdView view) {
    }
}
