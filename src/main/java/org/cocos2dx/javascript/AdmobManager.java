/*
 * Loads, shows and hides Google Mobile Ads units for a Cocos2d-x JavaScript game: an app open ad,
 * an interstitial, a rewarded video, a native ad held by FeedAdHolder, an anchored banner and a
 * second banner placed lower on the screen. Ad unit ids go in through the setters before init
 * runs, because init builds the banner views and, once MobileAds reports it is ready, starts every
 * load. Public check, show and hide methods cast the stored context to Activity and move their
 * work to the UI thread. Flags and a main-looper Handler stop duplicate interstitial and rewarded
 * requests and clear themselves after five seconds. Earning a reward reaches the game as a
 * "video_closed" event evaluated on the GL thread.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AdmobManager {
    private static AdmobManager mInstace = null;

    /**
     * Caps the automatic rewarded-video retries after load failures; with a delay of videoTryTimes
     * seconds, the five retries wait 1 s, 2 s, 3 s, 4 s and 5 s.
     */
    final int MAX_TRY_TIMES = 5;
    private RewardedAd mRewardedVideoAd;                //激励视频广告

    /**
     * Set once by init. It is cast to Activity for UI work and to Cocos2dxActivity in _emitEvent,
     * so it must be a Cocos2dxActivity, and no public method may be called before init.
     */
    private Context mainActive = null;
    /**
     * Bound to the main looper, so the delayed flag resets and retries run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reset before each rewarded show and set true only when the reward is earned.
     */
    private boolean isVideoShowComplete = false;

    /**
     * True while a rewarded request is in flight. It is cleared by the load callbacks, by the 5 s
     * timer in loadRewardedVideoAd, or by _resetRewardVideoAdParam.
     */
    private boolean isVideoAdLoading = false;
    /**
     * Only ever incremented, so the MAX_TRY_TIMES limit counts failures over the whole run, not
     * per load.
     */
    private int videoTryTimes = 0;

    /**
     * Blocks a second interstitial request for 5 s after one starts; load callbacks do not touch
     * it.
     */
    private boolean isPageAdLoading = false;
    private InterstitialAd mInterstitialAd;             //插屏广告

    private AppOpenAd appOpenAd= null;
    private RewardedAdLoadCallback rewardedAdLoadCallback;
    private String openAdId = null;
    private String pageAdId = null;
    private String rewardAdId = null;
    private String nativeAdId = null;
    private String bannerAdId = null;
    /**
     * Read only in init, so setBannerAd must run before init to affect placement.
     */
    private BannerPosition bannerPosition = BannerPosition.bottom;
    /**
     * Becomes true on the first banner load and is never reset; until then every showBannerAd
     * issues a new request.
     */
    private boolean isBannerAdReady = false;
    private LinearLayout bannerLayout = null;
    private AdView bannerView = null;
    private boolean mInit = false;
    private FeedAdHolder feedAdHolder;
    private static final String LogTag = "dogz.log";
    /**
     * Cleared by hideNativeAd, so a hide that arrives before MobileAds finishes initializing
     * cancels the native display at launch.
     */
    private boolean needShowNativeWhenLaunch = true;

    /**
     * Milliseconds since the epoch when the current open ad loaded; it stays 0 until one does. It
     * is used for the 4-hour freshness check.
     */
    private long openAdLoadedTime = 0;
    /**
     * Set when the open ad is actually on screen and cleared on dismissal; it stops _showOpenAd
     * from stacking a second show.
     */
    private boolean isShowingOpenAd = false;
    private boolean isMidBannerReady = false;

    /**
     * Used as a FrameLayout top margin, so it is in pixels, not dp.
     */
    private int bannerMidTopMargin = 0;
    private LinearLayout bannerLayoutMid;
    private AdView mAdViewMid;
    private String midBannerAdId = null;

    AppOpenAd.AppOpenAdLoadCallback openAdLoadCallback;

    /**
     * Returns the holder's readiness at call time. The load it may start is asynchronous, so a
     * false answer stays false until the ad arrives. Without a native id it never loads and keeps
     * returning the holder's state.
     */
    public boolean checkNativeAdReady(){
        if(!feedAdHolder.isAdReady() && nativeAdId != null){
            ((Activity) mainActive).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadNative();
                }
            });
        }

        return feedAdHolder.isAdReady();
    }

    /**
     * Answers right away from mInterstitialAd; with shouldLoad it also starts a load on the UI
     * thread, which loadPageAd drops if one began within the last 5 s.
     */
    public boolean checkPageAdReady(boolean shouldLoad) {
        if(mInterstitialAd == null && shouldLoad) {
            ((Activity) mainActive).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(LogTag, "isPageAdLoaded=false, try again");
                    loadPageAd();
                }
            });
        }

        return mInterstitialAd == null ? false : true;
    }

    /**
     * Same pattern as checkPageAdReady. The reload goes through reLoadRewardedVideoAd, which first
     * nulls the ad field; that only happens here when the field is already null.
     */
    public boolean checkRewardedVideoReady(boolean shouldLoad) {
        if(mRewardedVideoAd == null && shouldLoad) {
            ((Activity)mainActive).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(LogTag, "isLoaded=false, try again");
                    reLoadRewardedVideoAd();
                }
            });
        }
        return mRewardedVideoAd == null ? false : true;
    }

    /**
     * Hides only the container; the AdView keeps its ad, so showBannerAd can reveal it again
     * without a new request.
     */
    public void hideBannerAd() {
        Log.d(LogTag, "hideBannerAd");
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * bannerLayoutMid exists only after loadBannerMidAd has run with a mid banner id, which
     * happens after MobileAds initialization.
     */
    public void hideMidBannerAd(){
        Log.d(LogTag, "hideMidBannerAd");
        ((Activity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerLayoutMid.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Clears the launch flag on the calling thread before posting the hide, so a
     * showNativeWhenLaunch that runs later sees it.
     */
    public void hideNativeAd() {
        Log.d(LogTag, "hideFeedAd");
        needShowNativeWhenLaunch = false;
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feedAdHolder.hide();
            }
        });
    }

    /**
     * Order matters: privacy flags and the request configuration are set before
     * MobileAds.initialize, the views are built synchronously, and every ad load waits for the
     * initialization callback.
     */
    public void init(Context active) {
        Log.d(LogTag, "init");
        // Repeated calls return at once, so the context, views and loads are set up only once.
        if(mInit) return;
        this.mInit = true;

        mainActive = active;

        Log.d(LogTag, "初始化广告");

        // AppLovin consent and age-restricted flags are written before initialization so the
        // mediated AppLovin adapter starts with them.
        AppLovinPrivacySettings.setHasUserConsent(true, mainActive);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, mainActive);
        // Devices whose ids are in this list receive test ads instead of live ones.
        List < String > list = new ArrayList < > ();
        list.add("B3EEABB8EE11C2BE770B684D95219ECB");
        list.add("B5ADE2F14990160AC9B5E06F77F36C53");
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(list).build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // Created here, which is why the native-ad methods need init to have run first.
        feedAdHolder = new FeedAdHolder();
        feedAdHolder.init(mainActive);

        // A full-window vertical LinearLayout layered over the game view. The banner is positioned
        // inside it by top margin instead of by gravity.
        bannerLayout =new LinearLayout(mainActive);
        bannerLayout.setBaselineAligned(false);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ((Activity) mainActive).addContentView(bannerLayout,params);

        bannerLayout.setOrientation(LinearLayout.VERTICAL);
        bannerView = new AdView(mainActive);
        // Anchored adaptive size for a 320 dp width; the SDK picks the height for the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActive, 320);

        bannerView.setAdSize(adSize);
        Log.d(LogTag, "adSz.getHeight()=" + adSize.getHeight());
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float scale = mainActive.getResources().getDisplayMetrics().density;

        // Places the banner's top edge 50dp above the bottom of the app's window area.
        // Example: density 3.0 and a 2400 px window give 50 * 3 + 0.5 = 150.5, cast to 150, so
        // topMargin = 2250.
        if(bannerPosition == BannerPosition.bottom) {
            bannerParams.topMargin =  windowHeight()  - (int) (50 * scale + 0.5f);
        }
        else if(bannerPosition == BannerPosition.top) {
            // With the top position the banner sits at the very top of the overlay.
            bannerParams.topMargin =  0;
        }

        // The unit id is fixed here from bannerAdId, so a banner id set after init is not applied
        // to this view.
        bannerView.setAdUnitId(bannerAdId);
        bannerLayout.addView(bannerView, bannerParams);
        // Stays hidden until showBannerAd, even though loadBannerAd requests an ad right after
        // initialization.
        bannerLayout.setVisibility(View.INVISIBLE);

        MobileAds.initialize(active, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                Log.d(LogTag, "初始化MobileAds 成功");

                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Only logs each mediation adapter's state and description; nothing depends on the
                // result.
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    String state = status.getInitializationState().name();
                    String desc = status.getDescription();

                    Log.d(LogTag, "adapter key = " + adapterClass + ", state = " + state + ", desc = " + desc);

                }


                // All loads start only once the SDK is ready. showNativeWhenLaunch runs right
                // after loadNative has only issued its request, and passes window type -1 to the
                // holder.
                loadOpenAd();
                loadNative();
                loadPageAd();
                loadRewardedVideoAd();
                loadBannerAd();
                loadBannerMidAd();

                showNativeWhenLaunch();
            }
        });
    }

    /**
     * Requests one interstitial. A call within 5 s of the previous request returns without
     * loading; a call after that may overlap a load still running.
     */
    public void loadPageAd() {
        Log.d(LogTag, "page loadPageAd start isPageAdLoading=" + isPageAdLoading);
        if(isPageAdLoading) return;
        isPageAdLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mainActive, pageAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // Kept until showPageAd consumes it.
                        mInterstitialAd = interstitialAd;
                        Log.d(LogTag, "InterstitialAd onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failure does not retry on its own; the next checkPageAdReady(true) or
                        // showPageAd starts another request.
                        Log.d(LogTag, "InterstitialAd loadAdError=" + loadAdError);
                    }
                });

        // Clears the guard on a fixed 5 s timer whether or not the load has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPageAdLoading = false;
            }
        }, 5000);
    }

    /**
     * A null or empty id is ignored, so the earlier id and position both stay.
     */
    public void setBannerAd(String adId, BannerPosition position) {
        if(adId == null || adId.isEmpty())  return;
        this.bannerAdId = adId;
        this.bannerPosition = position;
    }

    public void setInterstitialAd(String adId) {
        this.pageAdId = adId;
    }
    /**
     * Both values are read only when loadBannerMidAd builds the view after MobileAds
     * initialization, so they must be set before init.
     */
    public void setMidBannerAdId(String adId, int bannerMidTopMargin){
        this.midBannerAdId = adId;
        this.bannerMidTopMargin = bannerMidTopMargin;
    }

    /**
     * A null or empty id is ignored, and loadNative stays a no-op while no id is set.
     */
    public void setNativeAd(String adId) {
        if(adId == null || adId.isEmpty()) return;

        this.nativeAdId = adId;
    }
    public void setOpenAdId(String openAdId){
        this.openAdId = openAdId;
    }

    public void setVideoAd(String adId) {
        this.rewardAdId = adId;
    }

    /**
     * Shows the container at once; while no banner has loaded yet, each call also asks for a new
     * one.
     */
    public void showBannerAd() {
        Log.d(LogTag, "=====>showBannerAd");

        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                bannerLayout.setVisibility(View.VISIBLE);

                if(!isBannerAdReady){
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    bannerView.loadAd(adBuilder.build());
                }
            }
        });
    }

    /**
     * Same pattern as showBannerAd, using the mid banner's own readiness flag.
     */
    public void showMidBannerAd(){
        Log.d(LogTag, "showMidBannerAd");
        ((Activity) mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bannerLayoutMid.setVisibility(View.VISIBLE);

                if(!isMidBannerReady){
                    AdRequest.Builder adBuilder = new AdRequest.Builder();
                    mAdViewMid.loadAd(adBuilder.build());
                }
            }
        });
    }
    /**
     * winType is passed straight to FeedAdHolder.showWinType on the UI thread.
     */
    public void showNativeAd(int winType) {
        Log.d(LogTag, "showNativeAd winType=" + winType);
        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feedAdHolder.showWinType(winType);
            }
        });
    }

    /**
     * Runs on whatever thread calls it (the MobileAds init callback in this code) and only while
     * no hideNativeAd has arrived.
     */
    public void showNativeWhenLaunch() {
        Log.d(LogTag, "----------》showNativeWhenLaunch needShowNativeWhenLaunch=" + needShowNativeWhenLaunch);
        if(needShowNativeWhenLaunch) {
            feedAdHolder.showWinType(-1);
        }
    }

    /**
     * The interstitial is single-use: the reference is cleared right after show and the next load
     * starts at once. With none ready, the call only starts a load, so a later call may succeed.
     */
    public void showPageAd() {
        Activity activity = (Activity)mainActive;
        Log.d(LogTag, "try show PageAD");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    Log.d(LogTag, "show PageAD");
                    mInterstitialAd.show((Activity) mainActive);
                    mInterstitialAd = null;
                    loadPageAd();
                }else{
                    loadPageAd();
                }
            }
        });
    }

    /**
     * Resetting isVideoAdLoading first keeps a stale in-flight flag from blocking the reload
     * issued after the show.
     */
    public void showRewardedVideo() {
        _resetRewardVideoAdParam();
        Log.d(LogTag, "showRewardedVideo");

        ((Activity)mainActive).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoAd != null) {
                    // These callbacks only log; dismissing, failing or showing sends nothing to
                    // the game.
                    mRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback(){

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            Log.d(LogTag, "mRewardedVideoAd onAdDismissedFullScreenContent ");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            Log.d(LogTag, "mRewardedVideoAd onAdFailedToShowFullScreenContent adError=" + adError);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            Log.d(LogTag, "mRewardedVideoAd onAdDismissedFullScreenContent ");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            Log.d(LogTag, "mRewardedVideoAd onAdShowedFullScreenContent ");
                        }
                    });
                    // The game hears "video_closed" only when the reward is earned; closing early
                    // emits no event.
                    mRewardedVideoAd.show((Activity) mainActive, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            Log.d(LogTag, "mRewardedVideoAd onUserEarnedReward");
                            isVideoShowComplete = true;
                            _emitEvent("video_closed");
                        }
                    });
                    // Called right after show. It nulls mRewardedVideoAd, so readiness checks
                    // return false until the next ad loads, while the ad already passed to show
                    // keeps playing.
                    reLoadRewardedVideoAd();
                }
            }
        });
    }

    /**
     * Each lifecycle hook forwards to both AdViews. Null checks cover a call before init and the
     * mid view, which exists only when a mid id is set.
     */
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (mAdViewMid != null) {
            mAdViewMid.destroy();
        }
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
        if (mAdViewMid != null) {
            mAdViewMid.pause();
        }
    }

    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
        if (mAdViewMid != null) {
            mAdViewMid.resume();
        }
    }

    public void onStop() {
    }

    /**
     * The JavaScript bridge is called on the GL thread, where the script engine runs. Example:
     * "video_closed" evaluates  cc.director.emit("video_closed") .
     */
    private void _emitEvent(final String eventName) {
        ((Cocos2dxActivity)mainActive).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(String.format(" cc.director.emit(\"" + eventName + "\") "));
            }
        });
    }

    /**
     * isVideoShowComplete is only written in this code: cleared here and set on reward.
     */
    private void _resetRewardVideoAdParam() {
        isVideoShowComplete = false;
        isVideoAdLoading = false;
    }

    /**
     * Does nothing while an open ad is on screen, or when none is held or it is more than 4 hours
     * old.
     */
    private void _showOpenAd(){
        //如果正在播放或者广告无效
        Log.d(LogTag, "try call _showOpenAd: ");
        if(isShowingOpenAd) return;
        if (isOpenAdAvailable()) {
            Log.d(LogTag, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the ad reference to null so you don't show the ad a second time.
                            appOpenAd = null;
                            isShowingOpenAd = false;
                            Log.d(LogTag, "onAdDismissedFullScreenContent");

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d(LogTag, "onAdFailedToShowFullScreenContent error=" + adError);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingOpenAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show((Activity) mainActive);
        }
    }
    /**
     * An open ad counts only while it is under 4 hours old.
     */
    private boolean isOpenAdAvailable(){
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Example: loaded 3 hours ago gives 10,800,000 ms, below 4 × 3,600,000 = 14,400,000, so true.
     * With openAdLoadedTime still 0 the difference is the whole epoch time, so false.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - openAdLoadedTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }
    /**
     * Requests one native ad for nativeAdId and hands it to feedAdHolder. No loading flag guards
     * it, so each call, including each checkNativeAdReady while not ready, issues a request.
     */
    @SuppressLint("MissingPermission")
    private void loadNative() {
        if(nativeAdId == null) return;

        Log.d(LogTag, "start loadNative");

        AdLoader adLoader = new AdLoader.Builder(mainActive, nativeAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Log.d(LogTag, "onNativeAdLoaded");
                        // The holder keeps the loaded ad and reports readiness through isAdReady.
                        feedAdHolder.displayUnifiedNativeAd(nativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d(LogTag, "NativeAd onAdClicked");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        Log.d(LogTag, "NativeAd onAdClosed");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(LogTag, "NativeAd onAdFailedToLoad loadAdError=" + loadAdError);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        Log.d(LogTag, "NativeAd onAdImpression");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        Log.d(LogTag, "NativeAd onAdOpened");

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        Log.d(LogTag, "NativeAd onAdOpened");
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    /**
     * The view built in init gets its first request here. isBannerAdReady turns true on the first
     * successful load.
     */
    @SuppressLint("MissingPermission")
    private void loadBannerAd() {
        if(bannerAdId == null) return;
        Log.d(LogTag, "start loading banner");

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        bannerView.loadAd(adBuilder.build());

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.d(LogTag, "banner onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d(LogTag, "banner onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                isBannerAdReady = true;
                Log.d(LogTag, "banner loaded");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(LogTag, "banner onAdOpened");
            }

        });
    }

    /**
     * Builds the mid banner lazily: a 250 dp full-width AdView in its own layout. The layout is
     * added as a content view at the top with bannerMidTopMargin and stays hidden until
     * showMidBannerAd. With no mid id, nothing is built.
     */
    @SuppressLint("MissingPermission")
    private void loadBannerMidAd(){
        Log.d(LogTag, "banner loadBannerMidAd start");
        if(midBannerAdId == null) return;

        bannerLayoutMid = new LinearLayout(mainActive);
        bannerLayoutMid.setOrientation(LinearLayout.VERTICAL);

        mAdViewMid = new AdView(mainActive);

        // FULL_WIDTH stretches the ad across the screen; 250 is the height in dp.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250);
        mAdViewMid.setAdSize(adSize);
        mAdViewMid.setAdUnitId(midBannerAdId);

        AdRequest.Builder adBuilder = new AdRequest.Builder();
        bannerLayoutMid.addView(mAdViewMid);

        mAdViewMid.loadAd(adBuilder.build());
        mAdViewMid.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.d(LogTag, "midbanner onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.d(LogTag, "midbanner onAdClosed");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                isMidBannerReady = true;
                Log.d(LogTag, "midbanner loaded");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(LogTag, "midbanner onAdOpened");
            }

        });
        Activity adMobActivity = (Activity)mainActive;

        // FrameLayout params because addContentView places the view in the activity's content
        // FrameLayout; gravity TOP makes topMargin measure from the top edge.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        params.topMargin = bannerMidTopMargin;
        adMobActivity.addContentView(bannerLayoutMid,params);

        bannerLayoutMid.setVisibility(View.INVISIBLE);


    }

    /**
     * Skips loading while a fresh ad is held. A new load replaces the reference and restarts the
     * 4-hour window. Portrait orientation is requested.
     */
    private void loadOpenAd(){
        if(isOpenAdAvailable()) return;

        openAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(AdmobManager.this.appOpenAd);
                AdmobManager.this.appOpenAd = appOpenAd;
                AdmobManager.this.openAdLoadedTime = (new Date()).getTime();
                Log.d(LogTag, "---->onAppOpenAdLoaded");

                // An open ad is shown as soon as it loads only when the user level is above
                // SHOW_SPLASH_AD_LEVEL; otherwise it is just kept.
                if(SysManager.getInstance().getUserLevel() > ConstDef.SHOW_SPLASH_AD_LEVEL){
                    AdmobManager.this._showOpenAd();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(LogTag, "---->onAdFailedToLoad: " + loadAdError.toString());
            }
        };

        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(mainActive, openAdId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, openAdLoadCallback);
        Log.d(LogTag, "---->loading openAd");


    }
    /**
     * Starts one rewarded load when none is flagged in flight and an id is set. The callback is
     * created once and reused, so retries and later reloads share it.
     */
    private void loadRewardedVideoAd() {
        Log.d(LogTag, "start load video isVideoAdLoading=" + isVideoAdLoading + " rewardAdId=" + rewardAdId);
        if(!isVideoAdLoading && rewardAdId != null) {
            isVideoAdLoading = true;

            if(rewardedAdLoadCallback == null) {
                rewardedAdLoadCallback =  new RewardedAdLoadCallback(){
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        Log.d(LogTag, "reward onAdLoaded");

                        mRewardedVideoAd = rewardedAd;
                        isVideoAdLoading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.d(LogTag, "reward onAdFailedToLoad=" + loadAdError);

                        isVideoAdLoading = false;

                        // Example: the first failure sets videoTryTimes to 1 and retries after
                        // 1000 ms; the fifth retries after 5000 ms; the sixth and later failures
                        // are not retried.
                        if(videoTryTimes < MAX_TRY_TIMES) {
                            videoTryTimes++;
                            Log.e(LogTag, "try reload video ad try times:" + videoTryTimes);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedVideoAd();
                                }
                            }, videoTryTimes * 1000L);
                        }
                    }
                };
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(mainActive, rewardAdId,
                    adRequest, rewardedAdLoadCallback);

            // Clears the flag after 5 s even if the load is still pending, so a later call can
            // start a parallel request.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isVideoAdLoading = false;
                }
            }, 5000);
        }
    }
    /**
     * Without an id it returns before touching the held ad; otherwise it drops the current ad
     * before loading, so readiness reads false until the new load finishes.
     */
    private void reLoadRewardedVideoAd() {
        if(rewardAdId == null) return;
        mRewardedVideoAd = null;
        Log.d(LogTag, "reLoadRewardedVideoAd");
        loadRewardedVideoAd();
    }
    /**
     * Height in pixels of the app's window area, which leaves out the navigation bar.
     */
    private int windowHeight(){
        WindowManager wm = ((Activity) mainActive).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);

        return dm.heightPixels;
    }
}
