// Stand-in for Google Mobile Ads' NativeAdOptions under its short name; c_2.a_2 is its builder.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.w;

public class c_2 {

    public static class a_2 {

        public a_2 g(w videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
