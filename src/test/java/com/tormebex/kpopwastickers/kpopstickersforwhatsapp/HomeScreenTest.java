/*
 * Robolectric tests of the home screen and of app-level behaviour. Each test starts from
 * KpopStart.setUpHost, launches the launcher activity with KpopStart.launch, and drives it by
 * clicking views and idling the main looper. Connectivity is set through the shadow
 * ConnectivityManager. Started intents are read back from the activity or application shadow
 * instead of running the target screens.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.StickerPack;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.KpopAppOpenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private KpopApp app;
    private ConnectivityManager cm;

    @Before
    public void setUp() throws Exception {
        KpopStart.setUpHost();
        app = (KpopApp) RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void setNetwork(int type, NetworkInfo.State state) {
        // The detailed state is looked up by the simple state's name, e.g. CONNECTED maps to
        // DetailedState.CONNECTED; subtype 0 and isAvailable true are fixed.
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state));
    }

    private void setOnline(boolean online) {
        // Online means mobile connected, with wifi always disconnected, so these helpers exercise
        // the mobile path.
        setNetwork(ConnectivityManager.TYPE_MOBILE, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted; the result is the next started intent, or null
        // when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOnlyPlaceholder(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        // A single visible child means no ad view was added beside the placeholder.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void onlineStartShowsPromoMenuAndAdPlaceholders() throws Exception {
        // No network change is made, so this runs with Robolectric's default connectivity and
        // expects the full online home screen.
        Activity home = KpopStart.launch();
        assertNotNull(((ImageView) home.findViewById(R.id.qurekaads)).getDrawable());
        assertOnlyPlaceholder(home, R.id.nativeAdContainer);
        assertOnlyPlaceholder(home, R.id.bannerAdContainer);
        assertTrue(AudienceNetworkAds.isInitialized(app));
        assertEquals(KpopEntryActivity.class.getName(), click(home, R.id.start_icon).getComponent().getClassName());
    }

    @Test
    public void offlineStartShowsRetryThenHomeOnceOnline() throws Exception {
        // Set before launch so the first screen is the offline one, which has no start icon.
        setOnline(false);
        Activity home = KpopStart.launch();
        assertNull(home.findViewById(R.id.start_icon));
        home.findViewById(R.id.buttonInternet).performClick();
        assertNull(home.findViewById(R.id.start_icon));

        // After coming online, the same retry button must bring up the home screen with a working
        // start icon.
        setOnline(true);
        home.findViewById(R.id.buttonInternet).performClick();
        assertEquals(KpopEntryActivity.class.getName(), click(home, R.id.start_icon).getComponent().getClassName());
    }

    @Test
    public void menuTapOfflineSaysNoInternet() throws Exception {
        Activity home = KpopStart.launch();
        // Connectivity drops after the home screen is up, so the tap itself must check the
        // network: no activity starts, and a toast gives the reason.
        setOnline(false);
        assertNull(click(home, R.id.start_icon));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsSharelinkWithPackageName() throws Exception {
        Intent chooser = click(KpopStart.launch(), R.id.share_icon);
        // The share intent arrives wrapped in a chooser, and its text is the sharelink string
        // followed by the package name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.sharelink) + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensMarketPage() throws Exception {
        Intent rate = click(KpopStart.launch(), R.id.rate_icon);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store details page for this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void privacyShowsTitleAndPolicyPage() throws Exception {
        Intent intent = click(KpopStart.launch(), R.id.readme);
        // The intent from the readme tap is fed to a newly built KpopReadme, because
        // getNextStartedActivity only records a launch and never runs the target.
        AppCompatActivity readme = Robolectric.buildActivity(KpopReadme.class, intent).setup().get();
        TextView title = readme.getSupportActionBar().getCustomView().findViewById(R.id.headertitle);
        assertEquals(app.getString(R.string.privacy_policy), title.getText().toString());
        WebView webView = readme.findViewById(R.id.readme_webview);
        assertEquals("file:///android_asset/YugTechWASPolicyReadme.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void promoTapOpensCustomTabOnPrivacyUrl() throws Exception {
        KpopStart.launch().findViewById(R.id.qurekaads).performClick();
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(app.getString(R.string.privacy_url), tab.getDataString());
        // The session and toolbar-colour extras mark the intent as a custom tab rather than a
        // plain view intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(tab.hasExtra("android.support.customtabs.extra.TOOLBAR_COLOR"));
    }

    @Test
    public void backShowsRatingDialogWhoseRateUsOpensMarket() throws Exception {
        Activity home = KpopStart.launch();
        // Back must show a rating dialog instead of leaving at once; the dialog's positive button
        // opens the store and finishes the home screen.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void appOpenManagerIsCreatedOnlyWhenPreferenceIsSet() {
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Expects app-open setup to add exactly one process lifecycle observer, and only when the
        // appOpen preference is present.
        int observers = lifecycle.getObserverCount();
        app.onCreate();
        assertEquals(observers, lifecycle.getObserverCount());
        // commit writes the preference synchronously, so the second onCreate finds the appOpen
        // value.
        app.getSharedPreferences("sharedPrefFile", Context.MODE_PRIVATE).edit().putString("appOpen", "unit").commit();
        app.onCreate();
        assertEquals(observers + 1, lifecycle.getObserverCount());
    }

    @Test
    public void appOpenAdThatFailsToShowIsDropped() throws Exception {
        KpopAppOpenManager manager = new KpopAppOpenManager(app, "unit");
        // Reflection puts an ad into the private appOpenAd field, so no real load takes place.
        Field held = KpopAppOpenManager.class.getDeclaredField("appOpenAd");
        held.setAccessible(true);
        held.set(manager, new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Reports a failure the moment show is called, through the callback the manager
                // registered.
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }
        });
        manager.onStart();
        // After a failed show, the manager must no longer hold an ad.
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void nativeSlotFallsBackToPromotedPackWhenNoNetworkHasAnAd() throws Exception {
        // A DataModel StickerPack with a tray asset URL as its title and a package name as its
        // packUrl is what the fallback shows.
        StickerPack pack = new StickerPack();
        pack.setTitle("file:///android_asset/1/tray.png");
        pack.setPackUrl("com.example.pack");
        // KpopApp.stickerPacks is static and shared by all tests, so the finally block clears it
        // even when an assertion fails.
        KpopApp.stickerPacks.add(pack);
        try {
            ViewGroup slot = KpopStart.launch().findViewById(R.id.nativeAdContainer);
            // Two children with the placeholder hidden means the fallback view was added as the
            // second child; tapping its image opens the store page for that pack's package.
            assertEquals(2, slot.getChildCount());
            assertEquals(View.INVISIBLE, slot.getChildAt(0).getVisibility());
            slot.getChildAt(1).findViewById(R.id.adImage).performClick();
            assertEquals("market://details?id=com.example.pack", shadowOf(app).getNextStartedActivity().getDataString());
        } finally {
            KpopApp.stickerPacks.clear();
        }
    }

    @Test
    public void networkIsAvailableUnlessBothTypesAreDisconnected() {
        setOnline(false);
        // Trace: mobile and wifi both disconnected give false, while wifi merely CONNECTING gives
        // true, so any state short of DISCONNECTED counts as available.
        assertFalse(KpopApp.isNetworkAvailable(app, cm));
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
        assertTrue(KpopApp.isNetworkAvailable(app, cm));
        // Without a cellular radio there is no NetworkInfo for type 0; wifi alone still counts.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertTrue(KpopApp.isNetworkAvailable(app, cm));
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        // With no mobile info and wifi disconnected the answer is false, and no check along the
        // way raised a toast.
        assertFalse(KpopApp.isNetworkAvailable(app, cm));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
