// Stand-in for Google Mobile Ads' AdView: a banner view showing a grey "Ad" placeholder;
// a load reports loaded on the main thread, with no network call.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setAdSize(AdSize.BANNER);
    }

    /**
     * Ignores the ID, while the real AdView keeps it and throws in loadAd when no ad unit ID or
     * size has been set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize size) {
        float d = getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.width * d));
        setMinHeight((int) (size.height * d));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /** Loads: the listener is read when the report runs, so it may be set after this call. */
    public void loadAd(AdRequest request) {
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    if (listener != null) listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** No further reports. */
    public void destroy() {
        loading = false;
    }
}
