// Stand-in for Google Mobile Ads' LoadAdError under its short name.
package com.google.android.gms.ads;

public class m extends LoadAdError {
}
