// Stand-in for StartApp's NativeAdPreferences.
package com.startapp.sdk.ads.nativead;

public class NativeAdPreferences {

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        // The setters in this stub ignore their values.
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
