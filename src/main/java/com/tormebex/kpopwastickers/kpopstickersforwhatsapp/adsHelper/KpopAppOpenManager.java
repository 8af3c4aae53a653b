/*
 * Shows an AdMob app-open ad when the app's process comes to the foreground. The constructor
 * registers the instance for activity callbacks, which keep currentActivity on the latest started
 * or resumed activity. It also registers for process lifecycle events, where ON_START shows a held
 * ad or else requests one. At most one ad is held; it is cleared when dismissed or when it fails
 * to show, and a new one is requested right away. The first ON_START finds no ad held and only
 * starts a load, unless loadAd was called from outside beforehand.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.KpopMainActivity;

public class KpopAppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    KpopApp application;
    String appOpenAdId;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;

    /**
     * Static, so the flag is shared by every instance. It is set only when the SDK reports the ad
     * as shown and cleared on dismissal.
     */
    private static boolean isShowingAd = false;
    private Activity currentActivity = (new KpopMainActivity()).getParent();

    /**
     * Constructor.
     */
    public KpopAppOpenManager(KpopApp application, String appOpenAdId) {
        this.application = application;
        this.appOpenAdId = appOpenAdId;
        // These registrations hold the instance, which is why KpopApp can create it without
        // keeping a reference.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    private void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.

        if (!isShowingAd && isAdAvailable()) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            KpopAppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;

                            // Reloading right after dismissal leaves an ad ready for the next
                            // foregrounding.
                            KpopAppOpenManager.this.loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A held ad that can't show (expired, say) is dropped for a new one.
                            KpopAppOpenManager.this.appOpenAd = null;
                            KpopAppOpenManager.this.loadAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows into the activity tracked by the lifecycle callbacks. onActivityDestroyed
            // clears that reference when any activity is destroyed, even one other than the
            // current.
            appOpenAd.show(currentActivity);
        } else {
            loadAd();
        }
    }

    /**
     * Request an ad.
     */

    public final void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            // Keeps a held, unshown ad from being replaced by a new request.
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    // Nothing is done on failure; the next ON_START reaches loadAd again through
                    // showAdIfAvailable.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // The ad is only stored here; it is shown on a later ON_START, not as soon
                        // as it loads.
                        KpopAppOpenManager.this.appOpenAd = ad;
                    }
                };
        AdRequest request = createAdRequest();
        AppOpenAd.load(
                this.application, appOpenAdId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public final boolean isAdAvailable() {
        return appOpenAd != null;
    }


    /** Inherited method from ActivityLifecycleCallback. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }


    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    /** LifecycleObserver methods */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
         showAdIfAvailable();
    }

}
