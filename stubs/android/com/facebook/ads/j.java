// Stand-in for Facebook Audience Network's interstitial (shrunk name j): loads report loaded on the
// main thread; showing reports displayed, then dismissed. No network call.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j implements a_2 {
    private m listener;
    private boolean loaded, destroyed;

    public j(Context context, String placementId) {
    }

    public void a(m adListener) {
        listener = adListener;
    }

    /** Loads. */
    public void a() {
        report(0);
    }

    /** Destroys: no further reports. */
    public void b() {
        destroyed = true;
        loaded = false;
    }

    /** Whether an ad is loaded. */
    public boolean c() {
        return loaded;
    }

    /** Shows a loaded ad. */
    public void d() {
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
                if (event == 0) listener.a(j.this);
                else if (event == 1) listener.d(j.this);
                else listener.e(j.this);
            }
        });
    }
}
