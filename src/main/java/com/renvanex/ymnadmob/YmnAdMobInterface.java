/*
 * Connects AdMob banner, interstitial and rewarded ads to the plugin host. Each @YFunction entry
 * point requests, checks or shows one ad type, and every outcome goes back through sendResult as
 * one of the numeric codes below plus a message. Banner state is the current bannerAdView and two
 * flags shared by the request and its load listener. The interstitial is one lazily created object
 * that is reused. Rewarded ads sit in rewardedAds, one slot per entry in rewardIds. onInit
 * initializes MobileAds, and an ad type must be requested and loaded before its show call can
 * succeed.
 */
package com.renvanex.ymnadmob;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

@YPlugin(entrance = YPlugin.Entrance.ACTIVITY, strategy = YPlugin.Policy.FORCE)
public class YmnAdMobInterface extends YmnPluginWrapper {

    /**
     * Tag used for every log line this plugin writes.
     */
    private final String TAG = "YMNADMOB";

    /**
     * Interstitial result codes passed to sendResult; the host tells events apart only by these
     * values, so they must stay distinct from the reward and banner codes.
     */
    private static final int YMNADMOB_INTERSTITIAL_REQUEST_SUCCESS = 12300;
    private static final int YMNADMOB_INTERSTITIAL_REQUEST_FAIL = 12301;
    private static final int YMNADMOB_INTERSTITIAL_CLOSE = 12302;
    private static final int YMNADMOB_INTERSTITIAL_DISPLAYED = 12303;
    private static final int YMNADMOB_INTERSTITIAL_CLICKED = 12304;
    private static final int YMNADMOB_INTERSTITIAL_READY = 12305;
    private static final int YMNADMOB_INTERSTITIAL_UNREADY = 12306;

    /**
     * Rewarded-ad result codes; a failure to show also reuses YMNADMOB_REWARD_UNREADY.
     */
    private static final int YMNADMOB_REWARD_REQUEST_SUCCESS = 12307;
    private static final int YMNADMOB_REWARD_REQUEST_ERROR = 12308;
    private static final int YMNADMOB_REWARD_DISPLAYED = 12309;
    private static final int YMNADMOB_REWARD_CLOSED = 12310;
    private static final int YMNADMOB_REWARD_CLICKED = 12311;
    private static final int YMNADMOB_REWARD_GETREWARD = 12312;
    private static final int YMNADMOB_REWARD_READY = 12313;
    private static final int YMNADMOB_REWARD_UNREADY = 12314;

    /**
     * Banner result codes; YMNADMOB_BANNER_CLICKED is sent from onAdOpened, not from a separate
     * click callback.
     */
    private static final int YMNADMOB_BANNER_REQUEST_SUCCESS = 12320;
    private static final int YMNADMOB_BANNER_REQUEST_ERROR = 12321;
    private static final int YMNADMOB_BANNER_DISPLAYED = 12322;
    private static final int YMNADMOB_BANNER_CLOSED = 12323;
    private static final int YMNADMOB_BANNER_CLICKED = 12324;
    private static final int YMNADMOB_BANNER_READY = 12326;
    private static final int YMNADMOB_BANNER_UNREADY = 12327;

    /**
     * Stays null until the first interstitial request, then is created once by initInterstitialAd
     * and reused for every later request.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Replaced on every banner request; the old view is detached and destroyed first.
     */
    private AdView bannerAdView = null;
    private AdRequest bannerAdRequest = null;

    /**
     * isRequestedBannar is true from a request until its first successful load; isBannarSuccess is
     * true from that load until the banner is shown or a load fails.
     */
    private boolean isRequestedBannar = false;
    private boolean isBannarSuccess = false;

    //广告位id list
    private List<String> rewardIds = new ArrayList<String>() {
        {
            // One ad unit id per rewarded slot; index i here pairs with index i in rewardedAds.
            add("ca-app-pub-0000000000000000/0000000000");
            add("ca-app-pub-0000000000000000/0000000000");
        }
    };

    //广告对象 list
    private List<RewardedAd> rewardedAds = new ArrayList<>();

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // MobileAds is initialized with the app id before any ad request, and only then is the
        // plugin marked inited.
        MobileAds.initialize(this.getActivity(), "ca-app-pub-0000000000000000~0000000000");
        this.setInited(true);
        this.setIniting(false);

    }

    @YFunction(name = "ymnadmob_request_banner_ad")
    public void requestBannerAd(String data) {
        // Set before loading so that the listener reports the first load of this request.
        isRequestedBannar = true;
        // The previous banner is removed from the content view and destroyed, so at most one
        // banner view is kept.
        if (bannerAdView != null) {
            ((ViewGroup)getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).removeView(bannerAdView);
            bannerAdView.destroy();
        }
        bannerAdView = new AdView(getContext());
        // SMART_BANNER sizes the banner to the screen width; data is used directly as the ad unit
        // id.
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.setAdUnitId(data);
        bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only the first load after a request is reported: after request, load, SUCCESS,
                // the flag is false, so a later onAdLoaded sends nothing.
                if (isRequestedBannar) {
                    isBannarSuccess = true;
                    isRequestedBannar = false;
                    sendResult(YMNADMOB_BANNER_REQUEST_SUCCESS, "bannar请求成功");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isBannarSuccess = false;
                // Only these four error codes produce a report; any other code clears
                // isBannarSuccess silently.
                if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                    sendResult(YMNADMOB_BANNER_REQUEST_ERROR, "AdMobBannar-内部出现问题；例如，收到广告服务器的无效响应");
                } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    sendResult(YMNADMOB_BANNER_REQUEST_ERROR, "AdMobBannar-广告请求无效；例如，广告单元 ID 不正确");
                } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                    sendResult(YMNADMOB_BANNER_REQUEST_ERROR, "AdMobBannar-由于网络连接问题，广告请求失败");
                } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                    sendResult(YMNADMOB_BANNER_REQUEST_ERROR, "AdMobBannar广告请求成功，但由于缺少广告资源，未返回广告");
                }
            }

            @Override
            public void onAdOpened() {
                sendResult(YMNADMOB_BANNER_CLICKED, "点击了admob的bannar广告");
            }

            @Override
            public void onAdClosed() {
                // Closing the ad detaches the view through hideBannerAd, which also sends
                // YMNADMOB_BANNER_CLOSED.
                hideBannerAd();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
        bannerAdView.loadAd(bannerAdRequest);
    }

    @YFunction(name = "ymnadmob_is_banner_ad_ready")
    public void isBannerAdReady() {
        // Readiness comes only from the flag set by the load listener, not from the AdView itself.
        if (isBannarSuccess) {
            sendResult(YMNADMOB_BANNER_READY, "admobbannar准备完毕");
        } else {
            sendResult(YMNADMOB_BANNER_UNREADY, "admobbannar未准备完毕");
        }
    }

    @YFunction(name = "ymnadmob_show_banner_ad")
    public void showBannerAd() {
        if (isBannarSuccess) {
            sendResult(YMNADMOB_BANNER_DISPLAYED, "admob横幅展示");
            // Cleared before the view is added, so a second show call reports UNREADY instead of
            // adding the same view again.
            isBannarSuccess = false;
            // Full width, natural height, with gravity BOTTOM pinning the banner to the bottom of
            // the activity's content FrameLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            ((ViewGroup)getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).addView(bannerAdView,params);
        } else {
            sendResult(YMNADMOB_BANNER_UNREADY, "admobbannar未准备完毕");
        }
    }

    @YFunction(name = "ymnadmob_hide_banner_ad")
    public void hideBannerAd() {
        // The view is only detached here, not destroyed; the next request or onDestroy destroys
        // it.
        if (bannerAdView != null) {
            ((ViewGroup)getActivity().getWindow().getDecorView().findViewById(android.R.id.content)).removeView(bannerAdView);
            sendResult(YMNADMOB_BANNER_CLOSED, "关闭了admob的bannar广告");
        }
    }

    @YFunction(name = "ymnadmob_request_interstitial_ad")
    public void ymnadmob_request_interstitial_ad(String data) {
        initInterstitialAd(data);
    }

    @YFunction(name = "ymnadmob_is_interstitial_ad_ready")
    public void ymnadmob_is_interstitial_ad_ready() {
        // The null check covers calls made before any interstitial request.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            sendResult(YMNADMOB_INTERSTITIAL_READY, "AdMob插屏广告准备完毕");
        } else {
            sendResult(YMNADMOB_INTERSTITIAL_UNREADY, "AdMob插屏广告未准备完毕");
        }
    }

    @YFunction(name = "ymnadmob_show_interstitial_ad")
    public void ymnadmob_show_interstitial_ad() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Show results arrive later through the listener set in initInterstitialAd.
            mInterstitialAd.show();
        } else {
            sendResult(YMNADMOB_INTERSTITIAL_UNREADY, "AdMob插屏广告未准备完毕");
        }
    }

    //请求广告
    @YFunction(name = "ymnadmob_request_reward_ad")
    public void ymnadmob_request_reward_ad(String data) {
        // The argument is not used; the ids come from rewardIds.
        initRewardedAd();
    }

    //广告是否准备好
    @YFunction(name = "ymnadmob_is_reward_ad_ready")
    public void ymnadmob_is_reward_ad_ready() {
        // Slots are scanned in order, and the first loaded ad reports READY; empty or null-only
        // slots give UNREADY.
        for (int i = 0; i < rewardedAds.size(); i++) {
            RewardedAd ad = rewardedAds.get(i);
            if (ad != null && ad.isLoaded()) {
                sendResult(YMNADMOB_REWARD_READY, "AdMob奖励广告准备完毕");
                return;
            }
        }
        sendResult(YMNADMOB_REWARD_UNREADY, "AdMob奖励广告未准备完毕");
    }

    //展示广告
    @YFunction(name = "ymnadmob_show_reward_ad")
    public void ymnadmob_show_reward_ad() {
        boolean showSuccess = false;
        // Example: slot 0 is null after a failed load and slot 1 is loaded, so slot 1 is shown and
        // the loop stops.
        for (int i = 0; i < rewardedAds.size(); i++) {
            RewardedAd ad = rewardedAds.get(i);
            if (ad != null && ad.isLoaded()) {
                showSuccess = true;
                showRewardAd(ad);
                break;
            }
        }
        if (!showSuccess) {
            sendResult(YMNADMOB_REWARD_UNREADY, "AdMob奖励广告未准备完毕");
        }
    }

    /**
     * Shows the given loaded ad and maps each of its display events to a reward result code.
     */
    public void showRewardAd(RewardedAd ad) {
        //展示此广告对象
        RewardedAdCallback callback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                Log.e(TAG, "onRewardedVideoAdOpened");
                sendResult(YMNADMOB_REWARD_DISPLAYED, "AdMob奖励式广告展示");
            }

            @Override
            public void onRewardedAdClosed() {
                Log.e(TAG, "关闭了AdMob奖励式广告");
                sendResult(YMNADMOB_REWARD_CLOSED, "关闭了AdMob奖励式广告");

            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                Log.e(TAG, "看完了AdMob奖励式广告,获得奖励");
                sendResult(YMNADMOB_REWARD_GETREWARD, "看完了AdMob奖励式广告,获得奖励");
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // A show failure reuses the UNREADY code, so the host sees it the same way as
                // having no ad ready.
                sendResult(YMNADMOB_REWARD_UNREADY, "AdMob奖励式广告加载失败");
            }
        };
        ad.show(getActivity(), callback);
    }

    public void initInterstitialAd(String id) {
        // The id and listener are set only on the first call; later calls reuse this object and
        // ignore the id they pass.
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(id);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "AdMob插屏加载成功");
                    sendResult(YMNADMOB_INTERSTITIAL_REQUEST_SUCCESS, "AdMob插屏加载成功");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
                        sendResult(YMNADMOB_INTERSTITIAL_REQUEST_FAIL, "AdMob插屏-内部出现问题；例如，收到广告服务器的无效响应");
                    } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                        sendResult(YMNADMOB_INTERSTITIAL_REQUEST_FAIL, "AdMob插屏-广告请求无效；例如，广告单元 ID 不正确");
                    } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
                        sendResult(YMNADMOB_INTERSTITIAL_REQUEST_FAIL, "AdMob插屏-由于网络连接问题，广告请求失败");
                    } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
                        sendResult(YMNADMOB_INTERSTITIAL_REQUEST_FAIL, "AdMob插屏广告请求成功，但由于缺少广告资源，未返回广告");
                    }
                    Log.e(TAG, "AdMob插屏加载失败");
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "AdMob插屏广告展示");
                    sendResult(YMNADMOB_INTERSTITIAL_DISPLAYED, "AdMob插屏加载成功");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e(TAG, "点击了AdMob插屏广告");
                    sendResult(YMNADMOB_INTERSTITIAL_CLICKED, "点击了AdMob插屏广告");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "关闭AdMob插屏广告");
                    sendResult(YMNADMOB_INTERSTITIAL_CLOSE, "关闭了AdMob插屏广告");
                }
            });
        }

        // A load starts only when none is running and no ad is waiting, so repeated requests don't
        // restart a pending load.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 初始化广告list并请求广告
     */
    public void initRewardedAd() {
        // An empty list means first use, so one ad per id is appended; later calls replace only
        // null slots (failed loads) or not-yet-loaded ones and keep loaded ads. Example with two
        // ids: slot 0 loaded and slot 1 null gives a new request only for slot 1.
        if (rewardedAds.size() > 0) {
            for (int i = 0; i < rewardIds.size(); i++) {
                RewardedAd ad = rewardedAds.get(i);
                if (ad == null) {
                    Log.e(TAG, "request rewardedAd = " + rewardIds.get(i));
                    // The replaced ad can still fail later, but its failure callback leaves this
                    // new slot alone because of the identity check in getRewardedAd.
                    rewardedAds.set(i, getRewardedAd(i, rewardIds.get(i)));
                } else if (!ad.isLoaded()) {
                    //广告未加载
                    Log.e(TAG, "request rewardedAd = " + rewardIds.get(i));
                    rewardedAds.set(i, getRewardedAd(i, rewardIds.get(i)));
                }

            }
        } else {
            for (int i = 0; i < rewardIds.size(); i++) {
                rewardedAds.add(getRewardedAd(i, rewardIds.get(i)));
            }
        }

    }

    //创建并请求奖励广告
    public RewardedAd getRewardedAd(final int index, final String id) {
        // Makes a fresh ad and starts its load at once; it returns before the load finishes, and
        // the callbacks report the outcome.
        RewardedAd rewardedAd = new RewardedAd(getActivity(), id);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.e(TAG, "onRewardedVideoAdLoaded");
                // The success report doesn't say which slot loaded.
                sendResult(YMNADMOB_REWARD_REQUEST_SUCCESS, "AdMob奖励式广告加载成功");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.e(TAG, "AdMob奖励式广告加载失败");
                // The size check keeps set() in bounds when a failure arrives before the first
                // fill has added this index, and a slot that a newer request has taken over is
                // left alone. Nulling the slot makes the next initRewardedAd request it again.
                if (rewardedAds.size() > index && rewardedAds.get(index) == rewardedAd) {
                    rewardedAds.set(index, null);
                }
                sendResult(YMNADMOB_REWARD_REQUEST_ERROR, "AdMob奖励式广告加载失败");
            }
        };
        // The load is asynchronous, so the returned ad is stored in its slot before either
        // callback can run on the main thread.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner view is destroyed with the activity.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public String getPluginName() {
        // Identity values the host reads for this plugin.
        return "ymnadmob";
    }

    @Override
    public String getPluginId() {
        return "67";
    }

    @Override
    public int getPluginVersion() {
        return 5;
    }

    @Override
    public String getSdkVersion() {
        return "17.1.1";
    }
}
