// Stand-in for Google Mobile Ads' interstitial: loads report loaded on the main
// thread; showing reports opened, then closed. No network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the ID, while the real interstitial needs one set before loadAd and throws without
     * it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        report(0);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad. */
    public void show() {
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
                if (event == 0) listener.onAdLoaded();
                else if (event == 1) listener.onAdOpened();
                else listener.onAdClosed();
            }
        });
    }
}
