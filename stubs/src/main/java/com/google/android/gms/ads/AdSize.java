/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Always 50 dp here; real smart banners vary their height with the screen's height.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
