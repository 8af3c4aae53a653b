// Stand-in for Audience Network's NativeAdView: render(...) gives an empty frame.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private NativeAdView(Context context) {
        super(context);
    }

    public static View render(Context context, NativeAd ad) {
        return new NativeAdView(context);
    }
}
