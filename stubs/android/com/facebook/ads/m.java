// Stand-in for Facebook Audience Network's interstitial ad listener (shrunk name m).
package com.facebook.ads;

public interface m extends d {
    /** Displayed. */
    void d(a_2 ad);

    /** Dismissed. */
    void e(a_2 ad);
}
