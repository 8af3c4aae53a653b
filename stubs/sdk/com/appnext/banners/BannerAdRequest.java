// Stand-in for Appnext's BannerAdRequest.
package com.appnext.banners;

public class BannerAdRequest {

    public BannerAdRequest setCreativeType(String creativeType) {
        // Each setter in this stub ignores its value and returns the request unchanged.
        return this;
    }

    public BannerAdRequest setAutoPlay(boolean autoPlay) {
        return this;
    }

    public BannerAdRequest setMute(boolean mute) {
        return this;
    }

    public BannerAdRequest setVideoLength(String videoLength) {
        return this;
    }
}
