// Stand-in for Google Mobile Ads' AdError.
package com.google.android.gms.ads;

public class AdError {

    public String getMessage() {
        // This stub always returns this fixed text, while the real AdError returns the message of
        // the error that actually occurred.
        return "No fill.";
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
