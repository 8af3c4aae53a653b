// Stand-in for Audience Network's NativeAdBase: loads report "no ad".
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeAdLoadConfigBuilder config) {
        // This stub always reports an error and ignores the flag given to withMediaCacheFlag,
        // while the real load can call onAdLoaded.
        new Handler(Looper.getMainLooper()).post(() -> config.listener.onError(this, new AdError()));
    }

    /** build() returns the builder itself as the load config. */
    public static class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeAdLoadConfigBuilder build() {
            return this;
        }
    }
}
