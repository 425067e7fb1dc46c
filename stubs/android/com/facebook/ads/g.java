// Stand-in for Facebook Audience Network's banner view (shrunk name g): a grey "Ad" placeholder;
// a load reports loaded on the main thread, with no network call.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class g extends TextView implements a_2 {
    private d listener;
    private boolean destroyed;

    public g(Context context, String placementId, f size) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(d adListener) {
        listener = adListener;
    }

    /** Loads. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.a(g.this);
            }
        });
    }

    /** Destroys: no further reports. */
    public void b() {
        destroyed = true;
    }
}
