// Stand-in for Google Mobile Ads' AdError: c() is the message.
package com.google.android.gms.ads;

public class AdError {

    public String c() {
        return "No fill.";
    }

    @Override
    public String toString() {
        return c();
    }
}
