// Stand-in for Google Mobile Ads' AdLoader under its short name: a(request) reports "no ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.b_2;

public class e {

    private final c_2 listener;

    private e(c_2 listener) {
        this.listener = listener;
    }

    public void a(f request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.h(new m()));
    }

    /** Builder: c sets the loaded listener, e the failure listener, g the native options. */
    public static class a_2 {

        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(b_2.LoadedListener onLoaded) {
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 g(com.google.android.gms.ads.nativead.c_2 options) {
            return this;
        }

        public e a() {
            return new e(listener);
        }
    }
}
