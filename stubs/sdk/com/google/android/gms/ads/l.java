// Stand-in for Google Mobile Ads' FullScreenContentCallback, short name: a dismissed, b not shown, d shown.
package com.google.android.gms.ads;

public abstract class l {

    public void a() {
    }

    public void b(a_2 error) {
    }

    public void d() {
    }
}
