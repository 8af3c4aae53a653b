/*
 * Lists the sticker packs passed in the launching intent in a two-column grid, with extra entries
 * inserted by ListAdInserter, and lets the user either add a pack to WhatsApp or open its details
 * screen. Both the add button and a tap on a pack record the pack, its position and a pending
 * action, then show an interstitial or go straight to proceedAfterAd, which runs that action.
 * clickCount picks between these two paths and is shared by both kinds of click. Interstitials
 * preload as a fallback chain, AdMob then Facebook then Appnext then StartApp, and each ad's close
 * or failure callback continues into proceedAfterAd. onResume uses the stored selection to mark a
 * row as added once WhatsApp reports the pack whitelisted.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.ListAdInserter;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the list of sticker packs.
 */
public class KpopStickerPackListActivity extends AddStickerPackActivity implements StickerPackListAdapter.OnPackAddListener {
    /**
     * Third link of the load chain, created only after the Facebook load fails.
     */
    private  Interstitial appnextInterstitial;

    private RecyclerView packRecyclerView;
    private StickerPackListAdapter packAdapter;
    /**
     * Created on the online path of onCreate; as the last fallback it is shown even without a
     * preloaded ad, and its not-displayed callback still continues the click.
     */
    private StartAppAd startAppAd;
    /**
     * The intent's list, which setupPackList extends in place with the inserted entries before
     * handing it to the adapter.
     */
    private ArrayList<StickerPack> packs;
    KpopApp app;
    private com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    private InterstitialAd facebookInterstitial;
    private PackListLoadTask packLoadTask;
    private ProgressDialog progressDialog;
    /**
     * Per-instance counter starting at 0: even values show an interstitial, odd values skip it, so
     * the first click on this screen tries an ad.
     */
    private int clickCount = 0;

    /**
     * Values for pendingAction; proceedAfterAd's switch ignores anything else, including the
     * initial 0.
     */
    private static final int ADD_PACK = 1;
    private static final int VIEW_PACK = 2;

    /**
     * Given to the adapter so each add button reaches handleAddClick with its pack and adapter
     * position.
     */
    private final StickerPackListAdapter.PackAddClickListener packAddClickListener = this::handleAddClick;

    /**
     * Kept after the click because proceedAfterAd may run later from an ad callback, and onResume
     * reads them too; -1 means no selection yet.
     */
    private StickerPack selectedPack = null;
    private int selectedPosition = -1;
    private int pendingAction = 0;

    /**
     * Preload only, so the StartApp fallback has an ad ready; the results are ignored.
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
    private void handleAddClick(StickerPack pack, int position) {
        // Stored before any ad is shown, since proceedAfterAd may run only later from an ad
        // callback and acts on these fields.
        selectedPack = pack;
        selectedPosition = position;
        pendingAction = ADD_PACK;

        Log.e("zzzz", "onAddButtonClickedListener :: clickCount :: " + clickCount);

        if (clickCount % 2 == 0) {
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
                        // Cleared once on screen so the same ad is never shown twice; the
                        // dismissal callback then continues the click.
                        adMobInterstitial = null;
                    }
                });
                adMobInterstitial.show(KpopStickerPackListActivity.this);
            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                // Continues through the dismissal listener set in loadFacebookInterstitial.
                facebookInterstitial.show();
            } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                // Continues through the closed callback set in loadAppnextInterstitial.
                appnextInterstitial.showAd();
            } else {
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
        // Created after the Facebook load fails; an error moves on to a StartApp preload, and
        // closing a shown ad runs the pending action.
        appnextInterstitial = new Interstitial(this, app.getNativeAdId());
        appnextInterstitial.loadAd();

        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {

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

        // Runs after the AdMob load fails; the listener continues a click when the ad is dismissed
        // and passes load errors to Appnext.
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
        loadAdConfig.withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.e("zzzz", "Facebook Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.e("zzzz", "Facebook Interstitial ad dismissed.");
                proceedAfterAd();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e("zzzz", "Facebook Interstitial ad failed to load: " + adError.getErrorMessage());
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
        // Chain head, called from onCreate and from proceedAfterAd; a loaded ad is only stored for
        // the next even-count click.
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(KpopStickerPackListActivity.this, (app.getAppOpenAdId()), adRequest,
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
     * Trace from 0: the click shows an ad, then proceedAfterAd finds 0, skips reloading and sets
     * 1; the next click skips the ad and, seeing 1, reloads AdMob before setting 2, so the third
     * click has a fresh ad.
     */
    private void proceedAfterAd() {

        if (clickCount % 2 == 1) {
            loadAdMobInterstitial();
        }

        clickCount++;

        // pendingAction stays set after the action runs, so it always reflects the latest click.
        switch (pendingAction) {
            case ADD_PACK:
              KpopStickerPackListActivity.this.addStickerPackToWhatsApp(
                      selectedPack.identifier,
                      selectedPack.name
                );
                break;
            case VIEW_PACK:
                // Opens the details screen with the pack under "sticker_pack", the key that screen
                // reads in onCreate.
                Intent intent = new Intent(this, KpopStickerPackDetailsActivity.class);
                intent.putExtra("show_up_button", true);
                intent.putExtra("sticker_pack", selectedPack);
                startActivity(intent);
                break;
        }
    }


    /**
     * Inserts the extra entries into the given list before the adapter is built, so adapter
     * positions count them; the span lookup reads packAdapter, which is assigned below before the
     * list is laid out.
     */
    private void setupPackList(List<StickerPack> packs) {
        int numColumns = 2;
        final GridLayoutManager layoutManager = new GridLayoutManager(this, numColumns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose view type is 1 take all columns; every other item takes 1 of the
                // 2.
                int viewType = packAdapter.getItemViewType(position);
                return viewType == 1 ? numColumns : 1;
            }
        });

        ListAdInserter<StickerPack> adInserter = new ListAdInserter<>(4, 2, 5);
        adInserter.insertEvery(packs, new StickerPack(1));

        packRecyclerView.setLayoutManager(layoutManager);
        packAdapter = new StickerPackListAdapter(this, packs, packAddClickListener, this);
        // The cache is sized to the full item count, inserted entries included, so rows scrolled
        // off screen are kept instead of rebound.
        packRecyclerView.setItemViewCacheSize(packAdapter.getItemCount());
        packRecyclerView.setAdapter(packAdapter);
    }

    @Override
    public void onStickerPackClicked(StickerPack pack, int position) {
        // Same gating as handleAddClick but with VIEW_PACK; the two share clickCount, so an add
        // click and a pack tap alternate with each other.
        selectedPack = pack;
        selectedPosition = position;
        pendingAction = VIEW_PACK;

        if (clickCount % 2 == 0) {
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
                        adMobInterstitial = null;
                    }
                });
                adMobInterstitial.show(KpopStickerPackListActivity.this);
            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                appnextInterstitial.showAd();
            } else {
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get a reference to your Application instance
        app = (KpopApp) getApplicationContext();
        try {
            setContentView(R.layout.kpopactivity_stickerpacklist);


            // A custom header view replaces the action bar title, spanning the full width and
            // showing the list title string.
            androidx.appcompat.app.ActionBar ab = getSupportActionBar();
            View headerView = getLayoutInflater().inflate(R.layout.kpopactivity_header, null);
            androidx.appcompat.app.ActionBar.LayoutParams layoutParams = new androidx.appcompat.app.ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CLIP_VERTICAL
            );
            ((TextView) headerView.findViewById(R.id.headertitle)).setText(getResources().getString(R.string.title_activity_sticker_packs_list));
            ab.setCustomView(headerView, layoutParams);
            ab.setDisplayShowCustomEnabled(true);
            ab.setDisplayShowTitleEnabled(false);

            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Offline, nothing else is set up: no list, no ads and so no click paths, leaving the
            // ad objects null.
            if (!KpopApp.isNetworkAvailable(this.getApplicationContext(), cm)) {
                Toast.makeText(this, "No Internet Connection ", Toast.LENGTH_SHORT).show();

            } else {

                facebookInterstitial = new InterstitialAd(this, app.getInterstitialAdId());
                startAppAd = new StartAppAd(this);
                progressDialog = new ProgressDialog(this, R.style.ProgressBar);
                progressDialog.setMessage(getResources().getString(R.string.progress_loading));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);

                packRecyclerView = findViewById(R.id.sticker_pack_list);
                // Read from the "sticker_pack_list" extra and extended in place by setupPackList.
                packs = getIntent().getParcelableArrayListExtra("sticker_pack_list");
                setupPackList(packs);

                loadAdMobInterstitial();
                BannerAdLoader.show(this, findViewById(R.id.bannerAdContainer));
            }
        } catch (Exception ex) {
            // Any setup failure ends in a generic toast with the screen left partly built.
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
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
        if (packLoadTask != null) {
            packLoadTask.cancel(true);
        }
        super.onPause();
    }

    static class PackListLoadTask extends AsyncTask<StickerPack, Void, List<StickerPack>> {
        @Override
        protected List<StickerPack> doInBackground(StickerPack... params) {
            throw new AbstractMethodError();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a click has stored a selection. When the checker reports the pack as
        // added but the model's flag is still false, the position is passed to packAdapter.markAsAdded.
        if (selectedPack != null && selectedPosition != -1) {
            if (WhitelistChecker.isWhitelisted(this, selectedPack.identifier) && !selectedPack.isWhitelisted()) {
                packAdapter.markAsAdded(selectedPosition);
            }
        }
        // Cleared each time this screen comes to the front, as in onDestroy.
        KpopMainActivity.adDisplayed = false;
    }
}
