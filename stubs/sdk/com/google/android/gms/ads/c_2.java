// Stand-in for Google Mobile Ads' AdListener under its short name: h is the load failure.
package com.google.android.gms.ads;

public abstract class c_2 {

    public void h(m error) {
    }
}
