/*
 * Shows one native ad inside a RelativeLayout whose child at index 0 is a placeholder, trying ad
 * networks one after another until one fills. Loading starts with AdMob. Each failure hands off to
 * the next source: Facebook, then Appnext, then StartApp, and last a house ad built from the
 * sticker pack list. A filled ad is added after the placeholder and hides it. A failure shows the
 * placeholder again before the next attempt. The shared state is the container's children, the
 * impressionLogged flag, and the banner position held on the application object.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.StickerPack;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.R;

import java.util.ArrayList;

/**
 * Each instance serves one container for one load cycle, and every step of the fallback chain runs
 * through its listener callbacks.
 */
public class CombinedNativeAdLoader {
    /**
     * Shared log tag for every Log.e call in the class.
     */
    private static final String logTag = "e";

    private KpopApp app;
    private Context appContext;
    private LayoutInflater inflater;
    /**
     * Its child 0 must exist before load is called, because every step reads getChildAt(0) without
     * a check.
     */
    private RelativeLayout container;
    /**
     * One params object is reused for every ad view except the Facebook one: full width, wrapped
     * height, centered in the container.
     */
    private RelativeLayout.LayoutParams childLayoutParams;
    /**
     * Set only by the Facebook impression callback. It stops a late Facebook error from starting
     * the Appnext fallback once an impression has been counted.
     */
    private boolean impressionLogged = false;
    /**
     * Used only in log lines, so the calling screen can be told apart in the logs.
     */
    private String extraMessage;

    private CombinedNativeAdLoader(Context context, LayoutInflater inflater, RelativeLayout container, String extraMessage) {
        // The context is cast to KpopApp, so it must belong to an application whose Application
        // class is KpopApp, or the cast throws ClassCastException.
        this.appContext = context.getApplicationContext();
        this.app = (KpopApp) context.getApplicationContext();
        this.inflater = inflater;
        this.container = container;
        this.childLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.childLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.extraMessage = extraMessage;
        Log.e(logTag, "NativeAdLoaderCombined" + " extraMessage :: " + extraMessage);
        // Loading starts inside the constructor, so building the object begins the whole fallback
        // chain.
        loadAdMobNativeAd();
    }



    /**
     * Public entry point. The new instance is not returned and is reached afterwards only through
     * the listeners it registers.
     */
    public static void load(Context context, LayoutInflater inflater, RelativeLayout container, String extraMessage) {

        new CombinedNativeAdLoader(context, inflater, container, extraMessage);

    }




    /**
     * Runs when AdMob delivers an ad. It inflates the Google layout, binds the assets, then puts
     * the ad after the placeholder.
     */
    private void showAdMobNativeAd(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
        Log.e(logTag, "loadAdMobNativeAd: Add Loaded");
        // Show the ad.

        View adView = inflater.inflate(R.layout.kpopitem_ge_native_ad, null);
        populateAdMobNativeAdView(unifiedNativeAd, adView);
        // Only the view at index 1 is removed, which clears one earlier ad before the new one is
        // added.
        if (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        // Made INVISIBLE rather than GONE, so the placeholder keeps its space in the layout under
        // the ad.
        container.getChildAt(0).setVisibility(View.INVISIBLE);
        container.addView(adView, childLayoutParams);
    }


    private void loadAdMobNativeAd() {
        Log.e(logTag, "loadAdMobNativeAd:");

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        // The unit id comes from getBannerAdId. On success the lambda shows the ad, and on failure
        // the listener moves on to Facebook.
        AdLoader adLoader = new AdLoader.Builder(appContext, app.getBannerAdId())
                .forNativeAd(unifiedNativeAd -> showAdMobNativeAd(unifiedNativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e(logTag, "onAdFailedToLoad: " + "errorCode :: " + loadAdError);
                        // The placeholder is shown again so the slot is not blank while the next
                        // network loads.
                        container.getChildAt(0).setVisibility(View.VISIBLE);

                        loadFbNativeAd();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Third step in the chain, reached from a Facebook error. The layout is added before the
     * request, so a failure must remove it again.
     */
    private void loadAppnextNativeAd() {
        // With no id from getSplashAdId the chain stops here, and the placeholder stays in
        // whatever state the previous step left it.
        if (app.getSplashAdId() == null) {
            return;
        }
        // Removes every child after the placeholder, from the end backwards. Going backwards keeps
        // the remaining indexes valid, for example child count 3 removes index 2 and then index 1.
        if (container.getChildCount() > 1) {
            for (int i = container.getChildCount() - 1; i >= 1; i--) {
                container.removeViewAt(i);
            }
        }
        container.getChildAt(0).setVisibility(View.VISIBLE);
        Log.e(logTag, "appnextMobNativeAd: Load Request");

        // Inflated with the container as parent but attachToRoot false, so it gets correct layout
        // params yet is added explicitly with childLayoutParams.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.kpopitem_appnext_native_ad, container, false);
        container.addView(relativeLayout, childLayoutParams);

        //Native Ad Implementation
        NativeAdView nativeAdView = relativeLayout.findViewById(R.id.na_view);
        ImageView iconImageView = relativeLayout.findViewById(R.id.na_icon);
        ImageView bannerView = relativeLayout.findViewById(R.id.imageView);
        TextView adTitleView = relativeLayout.findViewById(R.id.na_title);
        TextView ratingView = relativeLayout.findViewById(R.id.rating);
        TextView textSecondary = relativeLayout.findViewById(R.id.description);
        MediaView mediaView = relativeLayout.findViewById(R.id.na_media);
        Button callToActionView = relativeLayout.findViewById(R.id.install);

        // Only the call-to-action button and the media view respond to ad clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(callToActionView);
        clickableViews.add(mediaView);

        NativeAd nativeAd = new NativeAd(appContext, app.getSplashAdId());
        nativeAd.setPrivacyPolicyColor(0);
        nativeAd.setPrivacyPolicyPosition(2);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void adImpression(NativeAd ad) {
                super.adImpression(ad);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(NativeAd ad, AppnextAdCreativeType creativeType) {
                super.onAdLoaded(ad, creativeType);
                // The placeholder is hidden only when the ad has actually loaded. Until then the
                // empty Appnext layout sits over the visible placeholder.
                container.getChildAt(0).setVisibility(View.INVISIBLE);
                textSecondary.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
                callToActionView.setVisibility(View.VISIBLE);

                ad.downloadAndDisplayImage(appContext, iconImageView, ad.getIconURL());
                adTitleView.setText(ad.getAdTitle());
                ad.setMediaView(mediaView);
                ratingView.setText(ad.getStoreRating());
                textSecondary.setText(ad.getAdDescription());
                // Clickable views and the NativeAdView are registered after the assets are bound.
                ad.registerClickableViews(clickableViews);
                ad.setNativeAdView(nativeAdView);

            }

            @Override
            public void onError(NativeAd ad, AppnextError adError) {
                super.onError(ad, adError);
                // Removes the Appnext layout added before the request, which sits at index 1
                // because the earlier loop cleared everything after the placeholder.
                if (container.getChildCount() > 1) {
                    container.removeViewAt(1);
                }
                container.getChildAt(0).setVisibility(View.VISIBLE);
                Log.e(logTag, "onError: " + "Native" + adError.getErrorMessage());
                // Fourth step in the chain.
                loadStartAppNativeAd();
            }

        };

        nativeAd.setAdListener(nativeAdListener);

        NativeAdRequest nativeAdRequest = new NativeAdRequest();
        // Static-only caching, all creative types, short and low-quality video.
        nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY).setCreativeType(NativeAdRequest.CreativeType.ALL).setVideoLength(NativeAdRequest.VideoLength.SHORT).setVideoQuality(NativeAdRequest.VideoQuality.LOW);
        nativeAd.loadAd(nativeAdRequest);
    }

    /**
     * Last step in the chain. It shows one sticker pack as a house ad, rotating through the packs
     * across calls by using the banner position stored on the application.
     */
    private void loadCustomNativeAd() {
        // The position wraps before it is read. With 3 packs and a stored position of 3, it resets
        // to 0, shows pack 0, and stores 1.
        if (app.getBannerPosition() >= KpopApp.stickerPacks.size()) {
            app.setBannerPosition(0);
        }

        // An empty pack list makes this get(0) throw IndexOutOfBoundsException. The StartApp
        // failure callback catches it.
        StickerPack stickerPack = KpopApp.stickerPacks.get(app.getBannerPosition());

        View bannerAdView = inflater.inflate(R.layout.kpopitem_custom_native_ad, null, false);
        ImageView bannerImage = bannerAdView.findViewById(R.id.adImage);
        // Glide loads whatever string getTitle returns into the image view.
        com.bumptech.glide.Glide.with(appContext).load(stickerPack.getTitle()).into(bannerImage);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // First tries the market scheme, so a store app can open the listing. NEW_TASK
                    // is needed because the activity is started from the application context.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + stickerPack.getPackUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Used when no activity handles the market URI. It opens the same listing
                    // through the web store address.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + stickerPack.getPackUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }

            }
        });
        if (container.getChildCount() > 1) {
            container.removeViewAt(1);
        }
        container.getChildAt(0).setVisibility(View.INVISIBLE);
        container.addView(bannerAdView, childLayoutParams);
        // The position is advanced only after the view is added, so the next call shows the
        // following pack.
        app.setBannerPosition(app.getBannerPosition() + 1);
    }

    /**
     * Second step in the chain, reached from an AdMob failure.
     */
    private void loadFbNativeAd() {
        Log.e(logTag, "loadFbNativeAd: " + "extraMessage :: " + extraMessage);
        // With no id from getRewardedAdId the chain stops here, and the placeholder stays visible
        // from the AdMob failure handler.
        if (app.getRewardedAdId() == null) {
            return;
        }
        if (container.getChildCount() > 1) {
            for (int i = container.getChildCount() - 1; i >= 1; i--) {
                container.removeViewAt(i);
            }
        }
        container.getChildAt(0).setVisibility(View.VISIBLE);


        com.facebook.ads.NativeAd facebookAd = new com.facebook.ads.NativeAd(appContext, app.getRewardedAdId());

        NativeAdBase.NativeAdLoadConfigBuilder loadConfigBuilder = facebookAd.buildLoadAdConfig();
        com.facebook.ads.NativeAdListener nativeAdListener= new com.facebook.ads.NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage() + " extraMessage :: " + extraMessage);
                // The Appnext fallback is skipped if Facebook already logged an impression for
                // this instance.
                if (!impressionLogged) loadAppnextNativeAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = com.facebook.ads.NativeAdView.render(appContext, facebookAd);

                // Media download is requested by hand because the load config sets the media cache
                // flag to NONE.
                facebookAd.downloadMedia();

                container.getChildAt(0).setVisibility(View.INVISIBLE);
                // Unlike the other networks, the rendered view gets its own params with a fixed
                // height of 800 pixels instead of the shared wrap-content params.
                container.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 800));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Read by onError above to decide whether to fall back.
                impressionLogged = true;
                // Native ad impression
            }
        };
        // The listener and cache flag must be set on the builder before build. The config is read
        // once, by loadAd.
        loadConfigBuilder.withAdListener(nativeAdListener);

        loadConfigBuilder.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);
        facebookAd.loadAd(loadConfigBuilder.build());
    }

    /**
     * Fourth step in the chain, reached from an Appnext error. It lets the SDK download bitmaps
     * itself so the callback can set them directly.
     */
    private void loadStartAppNativeAd() {
        Log.e(logTag, "loadStartAppNativeAd: ");
        StartAppNativeAd startAppNativeAd = new StartAppNativeAd(appContext);
        AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                Log.e(logTag, "onReceiveAd: ");
                ArrayList<NativeAdDetails> nativeAds = startAppNativeAd.getNativeAds();
                NativeAdDetails adDetails = null;
                // Only the first returned ad is used. An empty list leaves adDetails null.
                if(nativeAds.size() > 0){
                    adDetails = nativeAds.get(0);
                }
                // When no ad arrives, nothing is added and the chain ends. The placeholder stays
                // visible from the Appnext error handler.
                if(adDetails == null){
                    Log.e(logTag, "onReceiveAd: nativeAd is Null");
                }else{
                    View nativeAdView = inflater.inflate(R.layout.kpopitem_stapp_native_ad, null);
                    LinearLayout containerStartAppAd = nativeAdView.findViewById(R.id.containerStartAppNativeAd);
                    ImageView icon = nativeAdView.findViewById(R.id.startAppNativeAdIcon);
                    ImageView media = nativeAdView.findViewById(R.id.startAppAdMedia);
                    TextView title = nativeAdView.findViewById(R.id.startAppNativeAdTitle);
                    TextView body = nativeAdView.findViewById(R.id.startAppAdBody);
                    Button cta = nativeAdView.findViewById(R.id.startAppCallToAction);

                    icon.setImageBitmap(adDetails.getSecondaryImageBitmap());
                    media.setImageBitmap(adDetails.getImageBitmap());
                    title.setText(adDetails.getTitle());
                    body.setText(adDetails.getDescription());
                    // The button label depends on whether the ad promotes an app.
                    if(adDetails.isApp()){
                        cta.setText("Install");
                    }else cta.setText("Go");
                    // Only the call-to-action button is registered for clicks and impressions.
                    adDetails.registerViewForInteraction(cta);
                    container.getChildAt(0).setVisibility(View.INVISIBLE);

                    // Added without clearing earlier children, after the Appnext error handler
                    // removed its layout at index 1.
                    container.addView(nativeAdView, childLayoutParams);
                }

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                try {

                    Log.e(logTag, "onFailedToReceiveAd: " + "StartApp :: " + ad.getErrorMessage());
                    container.getChildAt(0).setVisibility(View.VISIBLE);
                    // The custom ad is the last resort. With no packs to promote it throws before
                    // touching the container, and the placeholder stays.
                    loadCustomNativeAd();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        // Image sizes 2 and 4 are passed to the SDK as given. Auto bitmap download fills
        // getImageBitmap and getSecondaryImageBitmap before onReceiveAd runs.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setSecondaryImageSize(2)
                .setPrimaryImageSize(4), adEventListener);
    }




    /**
     * Binds AdMob assets to the views inside the Google layout. Each asset view is registered
     * first, then filled, then setNativeAd ties the populated view to the ad.
     */
    private void populateAdMobNativeAdView(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd, View unifiedNativeAdView) {
        // Get the ad view.
        com.google.android.gms.ads.nativead.NativeAdView adView = unifiedNativeAdView.findViewById(R.id.unavGoogle);

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.mvGoogleNativeAdMediaView));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.tvGoogleNativeAdHeadline));
        adView.setBodyView(adView.findViewById(R.id.tvGoogleNativeAdBody));
        adView.setCallToActionView(adView.findViewById(R.id.btnGoogleNativeAdCallToAction));
        adView.setIconView(adView.findViewById(R.id.ivGoogleNativeAdIcon));

        // The headline is set without a null check.
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // These assets aren't guaranteed to be in every native ad, so they are
        // checked before being displayed.
        if (unifiedNativeAd.getBody() == null) {
            // A missing body or call to action uses INVISIBLE, so the card keeps its layout space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            // A missing icon uses GONE, so the icon's space collapses.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser is only logged, not displayed.
        Log.e(logTag, "populateUnifiedNativeAdView: advertiser  :: " + unifiedNativeAd.getAdvertiser());
        // Registers the populated view with this native ad.
        adView.setNativeAd(unifiedNativeAd);

    }


}
