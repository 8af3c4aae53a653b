// Stand-in for Google Mobile Ads' NativeAd, short name: a advertiser, b body, c action, d headline, e icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class b_2 {

    public abstract String a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract Image e();

    public abstract static class Image {

        public abstract Drawable a();
    }

    /** Receives a loaded native ad. */
    public interface LoadedListener {

        void a(b_2 ad);
    }
}
