/*
 * Application subclass that, when the process starts, stores the privacy URL, initializes the
 * Appnext and Audience Network SDKs, and starts an app-open ad manager if an app-open ad id was
 * saved in shared preferences. The rest of the class is a settings store for ad ids, ad style,
 * banner position and share data. Other classes such as BannerAdLoader read it through
 * getApplicationContext(). Two static lists hold sticker packs and category names for the whole
 * process. A static helper reports whether mobile or wifi is up.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.appnext.base.Appnext;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.R;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.AudienceNetworkInitializer;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.KpopAppOpenManager;

import java.util.ArrayList;

/**
 * Process-wide holder for ad and sharing settings, filled through the setters after launch (the
 * privacy URL from its string resource in onCreate). String
 * fields start empty and ints at 0, so a getter returns null only if null was passed to its
 * setter.
 */
public class KpopApp extends Application {

    /**
     * Static, so one list is shared by every component in the process. This class never fills or
     * clears it, so it stays empty until other code adds packs.
     */
    public static ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    /**
     * Static like stickerPacks, and likewise left to other code to fill.
     */
    public static ArrayList<String> categoryNames = new ArrayList<>();

    /**
     * Stays false until setAdsEnabled is called; inside this class only isAdsEnabled reads it.
     */
    private boolean adsEnabled = false;
    private String stickerFolderName = "";
    private String admobBannerId = "";
    private String appOpenAdId = "";
    private String bannerAdId = "";
    private String facebookBannerId = "";
    private String interstitialAdId = "";
    private String rewardedAdId = "";
    private String appnextPlacementId = "";
    private String nativeAdId = "";
    private String splashAdId = "";
    private String shareUrl = "";
    private String privacyUrl = "";
    /**
     * Both ints keep 0 until their setters run. This class gives them no meaning of its own; it
     * only stores and returns them.
     */
    private int adStyle = 0;
    private int bannerPosition = 0;

    public void setStickerFolderName(String stickerFolderName) {
        this.stickerFolderName = stickerFolderName;
    }

    public void setBannerPosition(int bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAppnextPlacementId() {
        return appnextPlacementId;
    }

    public String getNativeAdId() {
        return nativeAdId;
    }

    public String getSplashAdId() {
        return splashAdId;
    }

    public String getFacebookBannerId() {
        return facebookBannerId;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public String getRewardedAdId() {
        return rewardedAdId;
    }

    public String getAdmobBannerId() {
        return admobBannerId;
    }

    public String getAppOpenAdId() {
        return appOpenAdId;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public String getStickerFolderName() {
        return stickerFolderName;
    }

    public int getBannerPosition() {
        return bannerPosition;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate(), so getPrivacyUrl() returns the resource value rather than
        // the empty default from process start onward.
        setPrivacyUrl(getString(R.string.privacy_url));
        Appnext.init(this);
        AudienceNetworkInitializer.initialize2(this);
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefFile", Context.MODE_PRIVATE);
        // The key doubles as the default. A missing entry returns "appOpen", so equality means no
        // id was saved (or the saved id is exactly that string), and then no manager is created.
        String appOpenId = sharedPreferences.getString("appOpen","appOpen");
        if (!appOpenId.equals("appOpen")){
            // The new object is not kept here. Its constructor registers it for activity and
            // process lifecycle callbacks, which hold the reference.
            new KpopAppOpenManager(this, appOpenId);
        }

    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAppnextPlacementId(String appnextPlacementId) {
        this.appnextPlacementId = appnextPlacementId;
    }

    public void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    public void setSplashAdId(String splashAdId) {
        this.splashAdId = splashAdId;
    }

    public void setFacebookBannerId(String facebookBannerId) {
        this.facebookBannerId = facebookBannerId;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public void setRewardedAdId(String rewardedAdId) {
        this.rewardedAdId = rewardedAdId;
    }

    public void setAdmobBannerId(String admobBannerId) {
        this.admobBannerId = admobBannerId;
    }

    public void setAppOpenAdId(String appOpenAdId) {
        this.appOpenAdId = appOpenAdId;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }

    /**
     * Reports a connection unless the mobile and wifi networks are both DISCONNECTED. States such
     * as CONNECTING count as available. A type the device lacks (no NetworkInfo) counts as
     * DISCONNECTED.
     */
    public static boolean isNetworkAvailable(Context context, ConnectivityManager connectivityManager) {
        try {
            boolean networkAvailable = false;
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State mobile =
                    mobileInfo == null ? NetworkInfo.State.DISCONNECTED : mobileInfo.getState();
            NetworkInfo.State wifi =
                    wifiInfo == null ? NetworkInfo.State.DISCONNECTED : wifiInfo.getState();

            // Only both states being DISCONNECTED leaves the flag false. For example, wifi
            // CONNECTING with mobile DISCONNECTED gives true.
            if (wifi == NetworkInfo.State.DISCONNECTED && mobile == NetworkInfo.State.DISCONNECTED) {

            } else {
                networkAvailable = true;
            }
            return networkAvailable;
        } catch (Exception ex) {
            // Any exception, such as one from a null connectivityManager, shows a short toast with
            // the given context and reports no network.
            Toast.makeText(context, "Something Wrong", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
