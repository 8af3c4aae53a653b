/*
 * Starts the Audience Network SDK with its SDK debugger turned on, then logs the SDK's init
 * result.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {

    public static void initialize2(Context context) {

        // Once the SDK reports itself initialized, later calls return without turning on the
        // debugger or initializing again.
        if (!AudienceNetworkAds.isInitialized(context)) {

            AdSettings.turnOnSDKDebugger(context);
            AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializer())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Logged at error level whether initialization succeeded or failed.
        Log.e("FBAudienceNetwork", result.getMessage());
    }
}
