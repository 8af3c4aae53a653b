// Stand-in for Google Mobile Ads' VideoOptions under its short name; w.a_2 is its builder.
package com.google.android.gms.ads;

public class w {

    public static class a_2 {

        public a_2 b(boolean startMuted) {
            return this;
        }

        public w a() {
            return new w();
        }
    }
}
