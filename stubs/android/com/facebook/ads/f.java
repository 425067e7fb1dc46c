// Stand-in for Facebook Audience Network's banner sizes (shrunk name f): a is tall, c is standard; height in dp.
package com.facebook.ads;

public class f {
    public static final f a = new f(90);
    public static final f c = new f(50);

    final int height;

    private f(int height) {
        this.height = height;
    }
}
