/*
 * Fills a banner container through a fallback chain: an AdMob adaptive banner first, then, after
 * each load failure, a Facebook, an Appnext and finally a StartApp banner. Each step adds its own
 * view to the container. When its ad loads, it hides the container's child 0. When its ad fails,
 * it shows child 0 again, removes its own view and starts the next step. Child 0 is expected to be
 * a placeholder already in the container. The context must be an Activity whose application is
 * KpopApp, since both are cast. Loading starts in the constructor, so show() is the only entry
 * point.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.startapp.sdk.ads.banner.Banner;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;

public class BannerAdLoader {

    /**
     * Must be an Activity: getAdaptiveBannerSize and loadStartAppBanner cast it and would throw
     * ClassCastException otherwise.
     */
    private final Context context;
    private final KpopApp app;
    private final RelativeLayout container;

    private BannerAdLoader(Context context, RelativeLayout container) {
        this.context = context;
        this.app = (KpopApp) context.getApplicationContext();
        this.container = container;
        // Loading starts here. show() returns nothing, and the instance stays referenced through
        // the listeners each load step registers.
        loadAdmobBanner();
    }

    public static void show(Context context, RelativeLayout container) {
        new BannerAdLoader(context, container);
    }

    private com.google.android.gms.ads.AdSize getAdaptiveBannerSize() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Screen width in density-independent pixels. For example, 1080 px at density 2.625 gives
        // 411.43, which is truncated to 411 for the ad width.
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        int adWidth = (int) widthDp;
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    private void loadAppnextBanner() {

        Log.e("TAG", "App Next Banner Request ");

        BannerView appnextBanner = new BannerView(context);
        appnextBanner.setPlacementId(app.getAppnextPlacementId());
        appnextBanner.setBannerSize(BannerSize.BANNER);

        BannerAdRequest request = new BannerAdRequest();
        // Allows all creative types; videos autoplay muted, with a video length setting of "15".
        request
                .setCreativeType("all")
                .setAutoPlay(true)
                .setMute(true)
                .setVideoLength("15");
        container.addView(appnextBanner);
        appnextBanner.loadAd(request);
        appnextBanner.setBannerListener(new BannerListener() {

            @Override
            public void adImpression() {
                super.adImpression();
                Log.e("TAG", "adImpression: ");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("TAG", "onAdClicked: ");
            }

            @Override
            public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(bannerId, creativeType);
                container.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                Log.e("zzzz", "onError: "+ appnextError.getErrorMessage());
                // The placeholder is shown and this view removed before StartApp adds its banner,
                // so the container holds one ad view at a time.
                container.getChildAt(0).setVisibility(View.VISIBLE);
                container.removeView(appnextBanner);
                loadStartAppBanner();
            }
        });
    }

    private void loadFacebookBanner() {
        // Unlike the adaptive AdMob banner, this uses a fixed 50dp-high Facebook banner, with the
        // id taken from KpopApp.
        AdView adView = new AdView(context, this.app.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = adView.buildLoadAdConfig();
        adViewLoadConfigBuilder.withAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                container.getChildAt(0).setVisibility(View.VISIBLE);

                container.removeView(adView);
                loadAppnextBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd(adViewLoadConfigBuilder.build());
    }

    // On failure falls back to Facebook, then Appnext, then StartApp.
    private void loadAdmobBanner() {
        // Only null stops here, and then no fallback runs at all. The empty-string default still
        // goes on to request an AdMob ad.
        if (app.getAdmobBannerId() == null) {
            return;
        }

        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdUnitId(app.getAdmobBannerId());

        adView.setAdSize(getAdaptiveBannerSize());
        container.addView(adView);

        AdRequest request = new AdRequest.Builder()
                .build();
        adView.loadAd(request);

        adView.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClosed() {
                Log.e("zzzz", "onAdClosed: ------");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("zzzz", "onAdFailedToLoad: ------" + "code :: " + loadAdError);
                // Shows the placeholder again and hands over to the Facebook banner, the second
                // step.
                container.getChildAt(0).setVisibility(View.VISIBLE);
                container.removeView(adView);
                loadFacebookBanner();
            }

            @Override
            public void onAdImpression() {
                Log.e("zzzz", "onAdImpression: ------");
            }

            @Override
            public void onAdLoaded() {

                // Relies on the placeholder at index 0. With an empty container, child 0 would be
                // the first ad view added, and a successful load would hide it.
                container.getChildAt(0).setVisibility(View.INVISIBLE);
                Log.e("zzzz", "onAdLoaded: ------");
            }

            @Override
            public void onAdOpened() {
                Log.e("zzzz", "onAdOpened: ------");
            }

            @Override
            public void onAdClicked() {
                Log.e("zzzz", "onAdClicked: ------");
            }
        });

    }

    private void loadStartAppBanner() {
        Banner banner = new Banner((Activity) context);
        container.addView(banner);
        banner.setBannerListener(new com.startapp.sdk.ads.banner.BannerListener() {
            @Override
            public void onReceiveAd(View view) {
                container.getChildAt(0).setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // Last step: a failure restores the placeholder and removes the banner, and
                // nothing further is tried.
                container.getChildAt(0).setVisibility(View.VISIBLE);
                container.removeView(banner);
            }

            @Override
            public void onImpression(View view) {

            }

            @Override
            public void onClick(View view) {

            }
        });

    }

}
