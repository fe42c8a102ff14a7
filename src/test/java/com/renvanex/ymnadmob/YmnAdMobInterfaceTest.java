/*
 * Runs YmnAdMobInterface under Robolectric as its host would: each test inits a fresh plug-in with
 * a resumed activity, then calls its banner, interstitial and reward functions in turn. Results
 * are read back from the log lines under YmnPluginWrapper.RESULT_TAG. Each check compares only the
 * codes sent since the check before it, so calls and checks must keep the order written. AdService
 * posts a load's outcome to the main looper, so every read idles the looper first. The shown
 * banner is taken from the activity's content view, and a full-screen ad is the latest dialog.
 */
package com.renvanex.ymnadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YmnAdMobInterfaceTest {

    private static final String AD_UNIT_ID = "ca-app-pub-1234567890123456/1234567890";

    private Activity activity;
    private YmnAdMobInterface plugin;
    /**
     * Counts the result lines that earlier checks have already read. JUnit makes a new instance
     * for each test, and Robolectric clears ShadowLog between tests, so both start at zero.
     */
    private int seen = 0;

    @Before
    public void initAsTheHostDoes() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new YmnAdMobInterface();
        plugin.onInit(activity);
    }

    // Lets the main looper run, then gives the codes sent since the last call.
    private List<Integer> results() {
        // Idling first runs the load outcomes that AdService posted, so their codes are already in
        // the log when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(YmnPluginWrapper.RESULT_TAG);
        List<Integer> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
            // Each line is "code message", as sendResult writes it, so the code is the text before
            // the first space; a line without a leading number would throw NumberFormatException.
            codes.add(Integer.valueOf(item.msg.split(" ")[0]));
        }
        seen = logs.size();
        return codes;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private View shownBanner() {
        // Assumes the banner is the last view added to the content view; with no children,
        // getChildAt(-1) gives null.
        return content().getChildAt(content().getChildCount() - 1);
    }

    private Dialog shownAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        return ad;
    }

    @Test
    public void bannerIsRequestedShownHiddenAndTapped() {
        plugin.requestBannerAd(AD_UNIT_ID);
        assertEquals(Arrays.asList(12320), results());
        plugin.isBannerAdReady();
        assertEquals(Arrays.asList(12326), results());
        plugin.showBannerAd();
        assertEquals(Arrays.asList(12322), results());
        View banner = shownBanner();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        plugin.showBannerAd();
        assertEquals(Arrays.asList(12327), results());
        plugin.requestBannerAd(AD_UNIT_ID);
        plugin.hideBannerAd();
        // The hide's code is expected ahead of the load code of the request made before it,
        // because AdService posts a load's outcome to the looper instead of sending it during the
        // call.
        assertEquals(Arrays.asList(12323, 12320), results());
        assertNull(banner.getParent());

        plugin.showBannerAd();
        // The tap runs AdView's click listener, which calls onAdOpened, onAdLeftApplication and
        // onAdClosed in one go; afterwards the content view must be empty.
        shownBanner().performClick();
        assertEquals(Arrays.asList(12322, 12324, 12323), results());
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void bannerWithAMalformedIdFailsAndIsNotReady() {
        plugin.requestBannerAd("not-an-id");
        // The id fails AdService's pattern, so the load ends in ERROR_CODE_INVALID_REQUEST;
        // readiness then expects the same code as a second show of a banner that is already up.
        assertEquals(Arrays.asList(12321), results());
        plugin.isBannerAdReady();
        assertEquals(Arrays.asList(12327), results());
    }

    @Test
    public void interstitialLoadsOnceIsShownTappedAndClosed() {
        plugin.ymnadmob_request_interstitial_ad(AD_UNIT_ID);
        // The second request comes before the looper runs, while InterstitialAd.isLoading is still
        // true, and the pair must give only one code.
        plugin.ymnadmob_request_interstitial_ad(AD_UNIT_ID);
        assertEquals(Arrays.asList(12300), results());
        plugin.ymnadmob_is_interstitial_ad_ready();
        plugin.ymnadmob_show_interstitial_ad();
        assertEquals(Arrays.asList(12305, 12303), results());
        Dialog ad = shownAd();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(Arrays.asList(12304), results());
        // Back cancels the dialog, and its cancel listener calls onAdClosed.
        ad.onBackPressed();
        assertEquals(Arrays.asList(12302), results());
        assertFalse(ad.isShowing());
        // show() cleared the loaded flag, so readiness now expects another code than it did before
        // the show, and a new request loads again.
        plugin.ymnadmob_is_interstitial_ad_ready();
        plugin.ymnadmob_request_interstitial_ad(AD_UNIT_ID);
        assertEquals(Arrays.asList(12306, 12300), results());
    }

    @Test
    public void interstitialWithNothingLoadedOrAMalformedIdIsNotShown() {
        plugin.ymnadmob_show_interstitial_ad();
        plugin.ymnadmob_request_interstitial_ad("not-an-id");
        assertEquals(Arrays.asList(12306, 12301), results());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardSlotsLoadAndAreShownInTurnEachWithItsReward() {
        plugin.ymnadmob_is_reward_ad_ready();
        plugin.ymnadmob_request_reward_ad(null);
        // One request with a null id gives two load codes, and both shows below open a dialog.
        // RewardedAd shows only a loaded ad, and a null id never loads, so the plug-in must load
        // both slots with ids of its own.
        assertEquals(Arrays.asList(12314, 12307, 12307), results());
        plugin.ymnadmob_is_reward_ad_ready();
        assertEquals(Arrays.asList(12313), results());
        for (int slot = 0; slot < 2; slot++) {
            plugin.ymnadmob_show_reward_ad();
            assertEquals(Arrays.asList(12309), results());
            shownAd().onBackPressed();
            // RewardedAd calls onUserEarnedReward before onRewardedAdClosed when the dialog is
            // cancelled, which sets the order of these two codes.
            assertEquals(Arrays.asList(12312, 12310), results());
        }
        plugin.ymnadmob_show_reward_ad();
        plugin.ymnadmob_request_reward_ad(null);
        assertEquals(Arrays.asList(12314, 12307, 12307), results());
        plugin.ymnadmob_is_reward_ad_ready();
        assertEquals(Arrays.asList(12313), results());
    }

    @Test
    public void rewardShowOnAFinishingActivityFails() {
        plugin.ymnadmob_request_reward_ad(null);
        results();
        activity.finish();
        // finish() makes isFinishing() true, so RewardedAd.show fails with
        // ERROR_CODE_INTERNAL_ERROR and opens no dialog.
        plugin.ymnadmob_show_reward_ad();
        assertEquals(Arrays.asList(12314), results());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
