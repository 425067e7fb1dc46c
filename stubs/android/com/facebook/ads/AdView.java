// Stand-in for Facebook Audience Network's banner view: a grey "Ad" placeholder;
// a load reports loaded on the main thread, with no network call.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private AdListener listener;
    private boolean destroyed;

    /**
     * The placement ID is ignored, while the real banner uses it to request its ad.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onAdLoaded(AdView.this);
            }
        });
    }

    /** No further reports. */
    public void destroy() {
        destroyed = true;
    }
}
