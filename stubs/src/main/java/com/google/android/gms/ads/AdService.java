/* Stand-in for Google's Mobile Ads SDK (Google Maven only, and the client of an ad service that can't be had here). */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.function.IntConsumer;

/**
 * The ad service behind AdView, InterstitialAd and RewardedAd: one load rule for every kind of ad, with the load
 * state of one ad, and the placeholders that a loaded ad shows.
 */
public class AdService {

    public boolean loading = false;
    public boolean loaded = false;

    // Before MobileAds.initialize: internal error; an ad unit id not of the form ca-app-pub-digits/digits: invalid
    // request; else the ad loads. The outcome arrives through the main looper, never inside this call.
    public void load(String adUnitId, final Runnable onLoaded, final IntConsumer onFailed) {
        // In this stub a load never fails with ERROR_CODE_NETWORK_ERROR or ERROR_CODE_NO_FILL and
        // reaches no ad server, unlike the real SDK, whose loads can end in either.
        final int error = MobileAds.appId == null ? AdRequest.ERROR_CODE_INTERNAL_ERROR
                : adUnitId == null || !adUnitId.matches("ca-app-pub-\\d+/\\d+") ? AdRequest.ERROR_CODE_INVALID_REQUEST
                : -1;
        loading = true;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            loaded = error < 0;
            if (loaded) {
                onLoaded.run();
            } else {
                onFailed.accept(error);
            }
        });
    }

    public static TextView placeholder(Context context, int colour) {
        // A loaded ad here is only this text view, not a creative served by the ad network.
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(colour);
        return ad;
    }

    // The full-screen ad: a tap on it calls onTap, back closes it and calls onClose.
    public static void showFullScreen(Activity activity, View.OnClickListener onTap,
                                      DialogInterface.OnCancelListener onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = placeholder(activity, Color.rgb(0x6a, 0x1b, 0x9a));
        ad.setTextSize(48);
        ad.setOnClickListener(onTap);
        dialog.setContentView(ad);
        dialog.setOnCancelListener(onClose);
        dialog.show();
    }
}
