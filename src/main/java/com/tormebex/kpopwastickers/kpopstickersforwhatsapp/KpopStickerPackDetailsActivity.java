/*
 * Shows one sticker pack passed in the launching intent: its name, tray image, total size and a
 * grid of its stickers, with an add-to-WhatsApp button that is swapped for an "already added"
 * label when the pack is whitelisted. onCreate binds the views and starts preloading interstitials
 * only when the network is available, and onResume runs StickerPackCheckTask off the main thread
 * to refresh that button state each time the screen comes back. Interstitials load as a fallback
 * chain, AdMob then Facebook then Appnext then StartApp. A click either shows whichever ad is
 * ready or goes straight to proceedAfterAd, which adds the pack and advances the ad counter read
 * and written through the application object.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.BannerAdLoader;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.CombinedNativeAdLoader;

import java.lang.ref.WeakReference;

public class KpopStickerPackDetailsActivity extends AddStickerPackActivity {

    private static final String TAG = KpopStickerPackDetailsActivity.class.getSimpleName();
    private GridLayoutManager layoutManager;
    private StickerAdapter adapter;
    private View addToWhatsAppButton;
    private View alreadyAddedText;
    /**
     * Read from the "sticker_pack" intent extra only on the online path of onCreate; it stays null
     * after an offline start, yet onResume still hands it to the check task.
     */
    private StickerPack stickerPack;
    private View divider;
    /**
     * Recreated in every onResume and cancelled in onPause, so at most one check is tied to each
     * visible period of the screen.
     */
    private StickerPackCheckTask packCheckTask;
    private ProgressDialog progressDialog;
    /**
     * Interstitials of the fallback chain, each filled by its own load method; the click handler
     * shows the first one that is non-null and, for Facebook and Appnext, also reports itself
     * loaded.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    private InterstitialAd facebookInterstitial;
    private  Interstitial appnextInterstitial;
    private StartAppAd startAppAd;
    /**
     * Holds the ad IDs and the adStyle counter that decides whether a click shows an ad; the
     * counter is read and written through it rather than kept in a field here.
     */
    private KpopApp app;

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The grid is fixed at three columns; the manager is created with one span in
            // onCreate, so the first layout pass switches it to 3 and refreshes the adapter once,
            // and later passes change nothing.
            int numColumns = 3;
            // A refresh lays the list out again, so it runs only when the count changes.
            if (layoutManager.getSpanCount() != numColumns) {
                layoutManager.setSpanCount(numColumns);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Both overridden callbacks go through updateDivider, so the divider is re-checked on every
     * event this listener receives.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateDivider(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDivider(recyclerView);
        }

        // Shows the divider only once the list has been scrolled down.
        private void updateDivider(RecyclerView recyclerView) {
            // The offset is 0 only at the very top, so the divider is INVISIBLE there, keeping its
            // space, and VISIBLE at any positive offset.
            int offset = recyclerView.computeVerticalScrollOffset();
            boolean canScrollUp = offset > 0;
            if (KpopStickerPackDetailsActivity.this.divider != null) {
                KpopStickerPackDetailsActivity.this.divider.setVisibility(canScrollUp ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    /**
     * Only preloads StartApp so the last fallback in the click handler has an ad ready; load
     * success and failure are both ignored here.
     */
    private void loadStartAppAd() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }


    // On every other click an interstitial is shown first, trying AdMob, Facebook, Appnext and StartApp in turn.
    private void onAddToWhatsAppClicked(View view) {
        // Trace with the counter at 0: this branch shows an ad, proceedAfterAd runs when it closes
        // and raises the counter to 1; the next click skips the ad, and its proceedAfterAd, seeing
        // an odd value, reloads AdMob before raising it to 2, so the third click has a fresh ad.
        if (app.getAdStyle() % 2 == 0) {
            if (adMobInterstitial != null) {
                adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        proceedAfterAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        // An ad that fails to show is dropped, and the click goes on without it.
                        adMobInterstitial = null;
                        proceedAfterAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as it is on screen so the same ad object is never shown
                        // twice; the dismissal callback above then continues the click.
                        adMobInterstitial = null;
                    }
                });
                adMobInterstitial.show(KpopStickerPackDetailsActivity.this);
            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                // No continuation is attached here; the listener set in loadFacebookInterstitial
                // calls proceedAfterAd when this ad is dismissed.
                facebookInterstitial.show();
            } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                // Continues through the closed callback set in loadAppnextInterstitial.
                appnextInterstitial.showAd();
            } else {
                // Last resort: both the hidden and the not-displayed callbacks continue the click,
                // so adding the pack goes ahead whether or not StartApp has an ad to show.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        proceedAfterAd();
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        proceedAfterAd();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }
                });
            }
        } else {
            proceedAfterAd();
        }
    }

    private void loadAppnextInterstitial() {
        // Reached after the Facebook load fails; an Appnext error moves the chain on to a StartApp
        // preload, and closing a shown Appnext ad continues the pending click.
        appnextInterstitial = new Interstitial(this, app.getNativeAdId());
        appnextInterstitial.loadAd();

        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {

                // The error text only selects the log message; every case ends in the same
                // StartApp preload.
                switch (error) {
                    case "No Ads":
                        Log.e("TAG", "no ads");
                        break;
                    case "Connection Error":
                        Log.e("TAG", "connection problem");
                        break;
                    default:
                        Log.e("TAG", "other error");
                        break;
                }
                loadStartAppAd();
            }
        });
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                proceedAfterAd();
            }
        });

    }


    private void loadFacebookInterstitial() {

        // Runs only after the AdMob load fails; the listener both continues a click when the ad is
        // dismissed and passes load errors on to Appnext.
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
        loadAdConfig.withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e(TAG, "Facebook Interstitial ad dismissed.");
                proceedAfterAd();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e(TAG, "Facebook Interstitial ad failed to load: " + adError.getErrorMessage());
                loadAppnextInterstitial();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });

        facebookInterstitial.loadAd(loadAdConfig.build());
    }

    private void loadAdMobInterstitial() {
        // Head of the load chain, called from onCreate and from proceedAfterAd; a loaded ad is
        // only stored for a later even-counter click, while a failure clears the field and starts
        // the Facebook load.
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(KpopStickerPackDetailsActivity.this, (app.getAppOpenAdId()), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        adMobInterstitial = null;
                        loadFacebookInterstitial();
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobInterstitial = interstitialAd;
                    }
                });
    }

    /**
     * Common continuation for every click, with or without an ad: AdMob is reloaded only when the
     * counter is odd, because that click skipped the ad and the next one will want a fresh one;
     * the counter then advances and the base activity adds the pack by identifier and name.
     */
    private void proceedAfterAd() {


        if (app.getAdStyle() % 2 == 1) {
            loadAdMobInterstitial();
        }
        app.setAdStyle(app.getAdStyle() + 1);
        addStickerPackToWhatsApp(
                stickerPack.identifier, stickerPack.name
        );
    }

    private void updateAddedState(Boolean isPackAdded) {
        // The two views always move in opposite directions, so exactly one of the button and the
        // label is visible.
        if (isPackAdded) {
            addToWhatsAppButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            addToWhatsAppButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (KpopApp) getApplicationContext();
        try {

            setContentView(R.layout.kpopsticker_packdetails);
            androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }

            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Offline, only a toast is shown: no pack is read, no views are bound, no ads are
            // created and the button never gets its click handler.
            if (! KpopApp.isNetworkAvailable(this.getApplicationContext(), cm)) {
                Toast.makeText(this, "No Internet Connection ",Toast.LENGTH_SHORT).show();

            } else {
                facebookInterstitial = new InterstitialAd(this, app.getInterstitialAdId());
                startAppAd = new StartAppAd(this);
                progressDialog = new ProgressDialog(this, R.style.ProgressBar);
                progressDialog.setMessage(getResources().getString(R.string.progress_loading));

                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.show();


                // Parcelable stored under the same key by the list screen's VIEW_PACK action.
                stickerPack = getIntent().getParcelableExtra("sticker_pack");


                TextView stickerPackName = findViewById(R.id.sticker_pack_name);
                ImageView sticker_tray_image = findViewById(R.id.sticker_Tray_Image);
                TextView stickerPackSize = findViewById(R.id.sticker_pack_size);


                stickerPackName.setText(stickerPack.name);
                Uri imageUri = StickerUtils.getStickerAssetUri(
                        stickerPack.identifier, stickerPack.trayImageFile
                );
                sticker_tray_image.setImageURI(imageUri);

                // Size string resource followed by the byte total in a short unit form such as kB
                // or MB; the concatenation inside setText is what the SetTextI18n suppression on
                // onCreate covers.
                stickerPackSize.setText(getResources().getString(R.string.size) +
                        Formatter.formatShortFileSize(this, stickerPack.getTotalSize())
                );

                addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button);
                alreadyAddedText = findViewById(R.id.already_added_text);


                // Starts with a single column, which globalLayoutListener resets to three on the
                // first layout.
                layoutManager = new GridLayoutManager(this, 1);
                RecyclerView recyclerView = findViewById(R.id.sticker_list);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                recyclerView.addOnScrollListener(scrollListener);
                recyclerView.setNestedScrollingEnabled(false);
                divider = findViewById(R.id.divider);

                // adapter is null on a fresh instance, so it is built here once, with the error
                // drawable and the details image size and padding, and attached to the list.
                if (adapter == null) {
                    adapter = new StickerAdapter(getLayoutInflater(), R.drawable.ytwa_sticker_error,
                            getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
                            getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding),
                            stickerPack);
                    recyclerView.setAdapter(adapter);
                }
                // Dismissed within the same onCreate call that showed it, once the list is bound.
                progressDialog.dismiss();


                // The handler is attached only after startAppAd and facebookInterstitial exist, so
                // the fallback branches of onAddToWhatsAppClicked always have their ad objects.
                addToWhatsAppButton.setOnClickListener(this::onAddToWhatsAppClicked);

                // Starts the first AdMob load, which falls through to the other networks on
                // failure.
                loadAdMobInterstitial();


                // Native and banner ads go into their own containers, separate from the
                // interstitial chain.
                CombinedNativeAdLoader.load(this,
                        LayoutInflater.from(this),
                        findViewById(R.id.nativeAdContainer),
                        "PackStickerPackDetail NativeAd ");


                BannerAdLoader.show(this, findViewById(R.id.bannerAdContainer));

            }

        }catch (Exception ex)
        {
            // Any setup exception ends here; the dialog is dismissed only if it was created and is
            // still up, then a generic toast is shown.
            if(progressDialog!=null)
            {
                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
            }
            Toast.makeText(this, "Something Wrong",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        // Clears the static flag on KpopMainActivity, as onResume also does.
        KpopMainActivity.adDisplayed = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cancelling with interruption keeps a running check from updating a paused screen;
        // onResume starts a new one.
        if (packCheckTask != null && !packCheckTask.isCancelled()) {
            packCheckTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task every time, since an AsyncTask instance can execute only once; this re-checks
        // the added state whenever the screen returns, for example after the add flow.
        packCheckTask = new StickerPackCheckTask(this);
        packCheckTask.execute(stickerPack);
        KpopMainActivity.adDisplayed = false;
    }

    /**
     * Runs WhitelistChecker on a background thread and hands its answer to updateAddedState on the
     * main thread.
     */
    static class StickerPackCheckTask extends AsyncTask<StickerPack, Void, Boolean> {

        /**
         * Weak, so a pending check does not keep a finished activity in memory; if the activity is
         * gone the result is false and nothing is updated.
         */
        private final WeakReference<KpopStickerPackDetailsActivity> activityRef;

        StickerPackCheckTask(KpopStickerPackDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... params) {
            try {
                StickerPack stickerPack = params[0];
                KpopStickerPackDetailsActivity activity = activityRef.get();
                if (activity == null) {
                    return false;
                }
                return WhitelistChecker.isWhitelisted(activity, stickerPack.identifier);
            } catch (NullPointerException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isWhitelisted) {
            try {
                KpopStickerPackDetailsActivity activity = activityRef.get();
                if (activity != null) {
                    activity.updateAddedState(isWhitelisted);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
