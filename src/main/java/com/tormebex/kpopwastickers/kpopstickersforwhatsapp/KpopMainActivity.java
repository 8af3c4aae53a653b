/*
 * Runs the home screen. onCreate checks connectivity through KpopApp.isNetworkAvailable and shows
 * one of two layouts: an offline layout with a retry button, or the main layout with a random
 * promo image, native and banner ads, and menu icons wired by setupMenuClicks. Most menu actions
 * recheck the network at click time before starting another activity, a share chooser or a market
 * link. The internetConnected flag, written by onCreate and the retry button, decides whether back
 * goes to the default handler or to the chain in onBackPressed, whose callbacks lead to
 * openPlayStore or exitApp.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel.KpopApp;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.BannerAdLoader;
import com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper.CombinedNativeAdLoader;

import d.e.a.a.a_2;
import d.e.a.a.d_2;

import java.util.Random;

public class KpopMainActivity extends AppCompatActivity {
    static {
        // Runs once when the class is first loaded, before any instance is created.
        System.loadLibrary("native-lib");
    }

    /**
     * Static, so all activities in the process share one value; this activity and the other two
     * reset it to false on resume and destroy.
     */
    public static boolean adDisplayed = false;
    /**
     * Assigned at the start of onCreate's try block; every later network check passes this
     * instance to KpopApp.isNetworkAvailable.
     */
    private ConnectivityManager connectivityManager;
    private KpopApp app;
    /**
     * Starts true, is set to false when the offline layout is shown, and is set back to true once
     * the retry button finds a connection; only onBackPressed reads it.
     */
    private boolean internetConnected = true;

    /**
     * The package manager throws NameNotFoundException for a package that is not installed; that
     * exception is logged and turned into false, so any found package gives true.
     */
    private boolean isChromeInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    private void openReadme( View view) {
        // Unlike the other menu actions, this one does no network check; KpopReadme loads a local
        // asset file.
        Intent mainIntent = new Intent(getApplicationContext(), KpopReadme.class);
        startActivity(mainIntent);
    }
    /**
     * The network is checked at click time, not when the listener is attached, so a connection
     * lost after setup gives a toast instead of the next screen.
     */
    private void openEntryActivity( View view)
    {
        if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        else
        {
            Intent intent = new Intent(getApplicationContext(),KpopEntryActivity.class);
            startActivity(intent);
        }
    }

    private void shareApp(View view) {
        if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        else
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The share text is the sharelink resource followed directly by the package name with
            // no separator, so the resource has to end exactly where the package id belongs.
            share.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.sharelink)+getPackageName());
            startActivity(Intent.createChooser(share, "Share link!"));
        }
    }

    private void rateApp(View view) {
        if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        else
        {
            // If no activity handles the market URI, startActivity throws
            // ActivityNotFoundException and the openplaystore resource plus package name is tried
            // instead; an exception from that second attempt is not caught here.
            Uri uri = Uri.parse(getResources().getString(R.string.market) + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        getResources().getString(R.string.openplaystore)+getPackageName())));
            }
        }
    }

    private void exitApp()
    {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity, then System.exit(0) ends the process, so static fields such as adDisplayed
        // start again from their defaults on the next launch.
        finishAffinity();
        System.exit(0);
    }
    /**
     * Must run after kpopactivity_main is set, because findViewById looks up the icon ids in the
     * current layout; it is called from onCreate's online branch and from the retry button. When
     * offline at call time, no listeners are attached, so the icons stay inert until the activity
     * is created again.
     */
    public void setupMenuClicks()
    {
        ImageView btn_start,btn_share,btn_rate,btn_more;
        // Runs on every call, before the network check, so Fresco is initialized even when no
        // listeners get attached.
        Fresco.initialize(this);
        if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        else
        {
            btn_start=findViewById(R.id.start_icon);
            btn_share=findViewById(R.id.share_icon) ;
            btn_rate=findViewById(R.id.rate_icon);
            btn_more=findViewById(R.id.more_icon) ;

            ImageView my_readme_btn = findViewById(R.id.readme);
            my_readme_btn.setOnClickListener(v->{ openReadme(v); });

            btn_start.setOnClickListener(v->{ openEntryActivity(v); });
            btn_share.setOnClickListener(v->{ shareApp(v);});
            btn_rate.setOnClickListener(v->{ rateApp(v);});
            // Same check-then-start pattern as the other menu actions, written as an anonymous
            // class; KpopMoreActivity makes its own network check as well.
            btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
                        Toast.makeText(KpopMainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    else
                    {
                        startActivity(new Intent(KpopMainActivity.this, KpopMoreActivity.class));
                    }
                }
            });
        }
    }

    /**
     * Reached through the callback given to b in onBackPressed. finishAffinity runs only after the
     * market intent starts; the fallback path leaves the activities open. The outer catch also
     * covers a failure in the fallback, so no exception leaves this method.
     */
    public void openPlayStore()
    {
        if(!KpopApp.isNetworkAvailable(this,connectivityManager))
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        else
        {
            try {
                try {
                    Uri uri = Uri.parse(getResources().getString(R.string.market) + getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    finishAffinity();
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            getResources().getString(R.string.openplaystore)+getPackageName())));
                }
            } catch (Exception e) {
                Toast.makeText(this, "Unable to Connect Try Again...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When offline, back falls through to the default handler. When online, super is not called;
     * instead a chain is built on d.e.a.a.b_2.b_3 with the app name, a message, "No Thanks" and
     * "Rate Us" labels, colors and an icon. The callback passed to b calls openPlayStore and the
     * one passed to a calls exitApp, and q() is called last. Any exception from the chain shows a
     * toast and the activity stays open.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBackPressed() {
        if(!internetConnected)
            super.onBackPressed();
        else
        {
            try
            {
                new d.e.a.a.b_2.b_3(this)
                        .A(getString(R.string.app_name))
                        .t(getResources().getColor(R.color.colorPrimary))
                        .v("Thanks for using the application. If You Like "+ getString(R.string.app_name) +" App Please Rate Us! Your feedback is important for us!")
                        .x("No Thanks")
                        .y(Color.parseColor("#769819"))
                        .z("Rate Us")
                        .w(Color.parseColor("#769819"))
                        .s(a_2.POP)
                        .r(true)
                        .u(R.drawable.ic_star_border_black_24dp, d_2.Visible)
                        .b(() -> openPlayStore()).a(() -> exitApp()).q();
            }
            catch(Exception e)
            {
                Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Twenty-three drawable ids; onCreate picks an index with nextInt(length), which is 0 to 22
     * here, so entries can be added or removed without other changes.
     */
    int[] backgroundImages = { R.drawable.ytq1, R.drawable.ytq2, R.drawable.ytq3, R.drawable.ytq4, R.drawable.ytq5, R.drawable.ytq6, R.drawable.ytq7, R.drawable.ytq8, R.drawable.ytq9, R.drawable.ytq10, R.drawable.ytq11, R.drawable.ytq12, R.drawable.ytq13, R.drawable.ytq14, R.drawable.ytq15, R.drawable.ytq16, R.drawable.ytq17, R.drawable.ytq18, R.drawable.ytq19, R.drawable.ytq20, R.drawable.ytq21, R.drawable.ytq22, R.drawable.ytq23 };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application object to be a KpopApp; it runs before the try block,
        // so a ClassCastException here is not caught by this method.
        app=(KpopApp) getApplicationContext();
        try
        {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            if (!KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
            {
                // The offline layout has only the retry button, so none of the main layout's views
                // are looked up on this path.
                setContentView(R.layout.kpopactivity_internet_status);
                internetConnected=false;
                Button btn = findViewById(R.id.buttonInternet);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry that still finds no network does nothing, not even a toast. A
                        // successful retry wires only the menu; the promo image and ad loaders
                        // from the online branch are not run on this path.
                        if (KpopApp.isNetworkAvailable(getApplicationContext(),connectivityManager))
                        {
                            setContentView(R.layout.kpopactivity_main);
                            internetConnected=true;
                            setupMenuClicks();
                        }
                    }
                });
            }
            else
            {
                setContentView(R.layout.kpopactivity_main);

                ImageView promoImage = findViewById(R.id.qurekaads);

                // A new Random on each create, so the promo image can differ every time the
                // activity is created.
                Random rn = new Random();
                Glide.with(this).load(backgroundImages[rn.nextInt(backgroundImages.length)]).into(promoImage);
                // The promo image opens app.getPrivacyUrl() in a custom tab. The two branches
                // build the same tab, with the same toolbar color and animations, and differ only
                // in whether the intent is pinned to the Chrome package. Any exception is only
                // logged.
                promoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isChromeInstalled = isChromeInstalled();
                        try
                        {
                            if (isChromeInstalled)
                            {
                                CustomTabsIntent.Builder customeTab = new CustomTabsIntent.Builder();
                                customeTab.setToolbarColor(Color.parseColor("#66bb6a"));
                                customeTab.setStartAnimations(getApplicationContext(), R.anim.yugtechslide_in_right, R.anim.yugtechslide_out_left);
                                customeTab.setExitAnimations(getApplicationContext(), R.anim.yugtechslide_in_left, R.anim.yugtechslide_out_right);
                                CustomTabsIntent customeTabIntent = customeTab.build();
                                // Pinning the package makes the tab open in Chrome rather than in
                                // whatever browser the system would choose.
                                customeTabIntent.intent.setPackage("com.android.chrome");
                                // setFlags replaces all flags already on the intent with
                                // FLAG_ACTIVITY_NEW_TASK alone, which an activity start needs
                                // because launchUrl receives the application context rather than
                                // this activity.
                                customeTabIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                customeTabIntent.launchUrl(getApplicationContext(), Uri.parse(app.getPrivacyUrl()));
                            }
                            else
                            {
                                CustomTabsIntent.Builder customeTab = new CustomTabsIntent.Builder();
                                customeTab.setToolbarColor(Color.parseColor("#66bb6a"));
                                customeTab.setStartAnimations(getApplicationContext(), R.anim.yugtechslide_in_right, R.anim.yugtechslide_out_left);
                                customeTab.setExitAnimations(getApplicationContext(), R.anim.yugtechslide_in_left, R.anim.yugtechslide_out_right);
                                CustomTabsIntent customeTabIntent = customeTab.build();
                                customeTabIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                customeTabIntent.launchUrl(getApplicationContext(), Uri.parse(app.getPrivacyUrl()));
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

                // Ads load only on the online path at creation; a later successful retry does not
                // run these calls.
                CombinedNativeAdLoader.load(this, LayoutInflater.from(this), findViewById(R.id.nativeAdContainer), "PackMainActivity NativeAd ");
                BannerAdLoader.show(this, findViewById(R.id.bannerAdContainer));

                internetConnected=true;
                // Runs last, after the ad containers have been looked up in the same layout.
                setupMenuClicks();
            }
        }
        catch(Exception e)
        {
            // Any failure during setup logs the error, shows a toast and finishes the activity,
            // leaving no half-built screen behind.
            e.printStackTrace();
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    @Override
    public void onDestroy() {
        // Reset before super.onDestroy, so the shared flag is false even while this activity is
        // being torn down.
        adDisplayed = false;
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reset after super.onResume on every return to this screen, including when the user comes
        // back from any activity started here.
        adDisplayed = false;
    }
}
