/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

// Once loaded, the banner is a solid strip across the width; a tap on it opens the ad, leaves the app, and closes the
// ad when the user is back.
public class AdView extends FrameLayout {

    private final AdService service = new AdService();
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id arrives here as an invalid-request failure, while the real AdView
        // throws IllegalStateException from loadAd when the size or the id is unset.
        service.load(adUnitId, () -> {
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(AdService.placeholder(getContext(), Color.rgb(0x15, 0x65, 0xc0)),
                    LayoutParams.MATCH_PARENT, Math.round(adSize.heightDp * density));
            setOnClickListener(view -> {
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
                adListener.onAdClosed();
            });
            adListener.onAdLoaded();
        }, errorCode -> adListener.onAdFailedToLoad(errorCode));
    }

    // Ends the banner: its listener hears nothing more, not even of a load still on its way.
    public void destroy() {
        adListener = new AdListener() {
        };
        removeAllViews();
    }
}
