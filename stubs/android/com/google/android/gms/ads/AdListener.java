// Stand-in for Google Mobile Ads' AdListener: empty callbacks for the app to override.
package com.google.android.gms.ads;

public class AdListener {
    /** Loaded. */
    public void a() {
    }

    /** Failed, with an error code. */
    public void a(int errorCode) {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Left the app. */
    public void d() {
    }
}
