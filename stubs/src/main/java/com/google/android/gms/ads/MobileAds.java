/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    // The app id the SDK was started with; ads load only once it is set.
    static String appId = null;

    public static void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }
}
