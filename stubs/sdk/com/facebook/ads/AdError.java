// Stand-in for Audience Network's AdError.
package com.facebook.ads;

public class AdError {

    public String getErrorMessage() {
        // This stub always returns fixed text, while the real AdError describes the actual error.
        return "No fill";
    }
}
