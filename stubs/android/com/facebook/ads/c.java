// Stand-in for Facebook Audience Network's ad error (shrunk name c).
package com.facebook.ads;

public class c {
}
