// Stand-in for Google Mobile Ads' AdListener: g closed, j impression, q loaded, r opened, C clicked.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void g() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void j() {
    }

    public void q() {
    }

    public void r() {
    }

    public void C() {
    }
}
