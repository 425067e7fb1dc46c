// Stand-in for Facebook Audience Network's banner ad listener (shrunk name d).
package com.facebook.ads;

public interface d {
    /** Loaded. */
    void a(a_2 ad);

    /** Failed. */
    void a(a_2 ad, c error);

    /** Clicked. */
    void b(a_2 ad);

    /** Impression logged. */
    void c(a_2 ad);
}
