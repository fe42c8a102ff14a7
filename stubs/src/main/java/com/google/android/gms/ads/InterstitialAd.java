/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {

    private final AdService service = new AdService();
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id fails the load here as an invalid request, while the real
        // InterstitialAd throws IllegalStateException when loadAd comes before setAdUnitId.
        service.load(adUnitId, adListener::onAdLoaded, adListener::onAdFailedToLoad);
    }

    public boolean isLoading() {
        return service.loading;
    }

    public boolean isLoaded() {
        return service.loaded;
    }

    // A show of an ad that is not loaded does nothing; a shown ad is used up.
    public void show() {
        if (service.loaded) {
            service.loaded = false;
            AdService.showFullScreen((Activity) context, view -> adListener.onAdLeftApplication(),
                    dialog -> adListener.onAdClosed());
            adListener.onAdOpened();
        }
    }
}
