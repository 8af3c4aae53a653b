// Stand-in for StartApp's Ad: the base of its ads, carrying the error message.
package com.startapp.sdk.adsbase;

public class Ad {

    public String getErrorMessage() {
        // This stub returns fixed text whatever the failure.
        return "No ads";
    }
}
