// Stand-in for Google Mobile Ads' interstitial (shrunk name i): loads report loaded on the main
// thread; showing reports opened, then closed. No network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {
    private AdListener listener;
    private boolean loaded;

    public i(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
    }

    public void a(AdListener adListener) {
        listener = adListener;
    }

    /** Loads. */
    public void a(AdRequest request) {
        report(0);
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows a loaded ad. */
    public void b() {
        if (loaded) {
            loaded = false;
            report(1);
            report(2);
        }
    }

    private void report(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (event == 0) loaded = true;
                if (listener == null) return;
                if (event == 0) listener.a();
                else if (event == 1) listener.b();
                else listener.c();
            }
        });
    }
}
