// Stand-in for Audience Network's AudienceNetworkAds: initialize() reports a result to the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    private static boolean initialized;

    /** True once initialize() has run in this process. */
    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {

        void onInitialized(InitResult result);
    }

    public static class InitResult {

        public String getMessage() {
            // This stub returns fixed text, while the real InitResult describes the actual outcome
            // and also offers isSuccess.
            return "Initialized; no ads are served.";
        }
    }

    public static class InitSettingsBuilder {

        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            initialized = true;
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult()));
        }
    }
}
