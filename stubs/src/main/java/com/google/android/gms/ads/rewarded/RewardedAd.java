/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;

public class RewardedAd {

    private final AdService service = new AdService();
    private final String adUnitId;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        service.load(adUnitId, callback::onRewardedAdLoaded, callback::onRewardedAdFailedToLoad);
    }

    public boolean isLoaded() {
        return service.loaded;
    }

    // Closing the shown ad earns the reward; an ad not loaded, or an activity that is finishing, shows nothing.
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!service.loaded || activity.isFinishing()) {
            callback.onRewardedAdFailedToShow(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        service.loaded = false;
        AdService.showFullScreen(activity, null, dialog -> {
            // Any close earns the reward here, while the real rewarded ad grants it only once the
            // user has watched enough.
            callback.onUserEarnedReward(new RewardItem() {
            });
            callback.onRewardedAdClosed();
        });
        callback.onRewardedAdOpened();
    }
}
