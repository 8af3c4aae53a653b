// Stand-in for Google Mobile Ads' VideoOptions and its Builder.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            // This stub ignores the value, while the real builder records it.
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
