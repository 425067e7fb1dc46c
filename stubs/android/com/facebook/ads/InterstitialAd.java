// Stand-in for Facebook Audience Network's interstitial: loads report loaded on the
// main thread; showing reports displayed, then dismissed. No network call.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    /**
     * The context and placement ID are ignored, while the real interstitial uses the placement ID
     * to request its ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        report(0);
    }

    /** No further reports. */
    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public boolean isAdLoaded() {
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
                if (destroyed) return;
                if (event == 0) loaded = true;
                if (listener == null) return;
                if (event == 0) listener.onAdLoaded(InterstitialAd.this);
                else if (event == 1) listener.onInterstitialDisplayed(InterstitialAd.this);
                else listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
