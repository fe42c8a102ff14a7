/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads.reward;

/**
 * The real interface declares loadAd, show and isLoaded; this one declares nothing.
 */
public interface RewardedVideoAd {
}
