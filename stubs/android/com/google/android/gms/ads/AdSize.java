// Stand-in for Google Mobile Ads' AdSize: the two banner sizes the app uses, in dp.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    /**
     * Private here, while the real AdSize has a public constructor for any width and height.
     */
    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
