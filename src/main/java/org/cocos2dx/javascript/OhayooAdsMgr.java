/*
 * Wraps a single AdmobManager behind static methods. init creates and configures it once with the
 * interstitial, rewarded, native, open-ad, banner and mid-banner ids, and the ready checks,
 * show/hide calls and lifecycle hooks forward to it. The lifecycle hooks skip when init has not
 * run, but the other forwarding methods read admob directly and so need init first. The show
 * methods ask for readiness with false and show only on true, while the public ready queries ask
 * with true. uiFeedAdMap keeps one layout box per feed ad id, filled by the two setUINativeAdPos
 * forms.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OhayooAdsMgr {

    /**
     * Maps a feed ad id to its layout; storing a second layout for the same id replaces the first.
     */
    static Map<Integer, AdLayout> uiFeedAdMap = new HashMap<>();

    static private AdmobManager admob = null;
    /**
     * Set only after admob.init returns, so if setup throws, a later init call builds a new
     * manager.
     */
    static private boolean initial = false;
    private static final String LogTag = "dogz.log";

    static public boolean isFullVideoReady() {
        return admob.checkPageAdReady(true);
    }

    static public boolean isRewardVideoReady() {
        return admob.checkRewardedVideoReady(true);
    }

    /**
     * Only logs; no interstitial is loaded here.
     */
    static public void preLoadInterstitial() {
        Log.d(LogTag, "fake call preLoadInterstitial");
    }

    static public void showPreLoadedInterstitial() {
        Log.d(LogTag, "showPreLoadedInterstitial");
    }

    static public void showFullScreenVideo() {
        // When the check returns false the call does nothing, and this method reports nothing to
        // the caller.
        if (admob.checkPageAdReady(false)) {
            admob.showPageAd();
        }
    }

    static public void showRewardVideo() {
        if (admob.checkRewardedVideoReady(false)) {
            admob.showRewardedVideo();
        }
    }

    /**
     * synchronized together with the initial flag, so only the first call builds the manager;
     * later calls return at once and the ids they pass are ignored.
     */
    static public synchronized void init(Context context, String pageAd, String rewardVideo, String nativeAd, String nativeSplashAdId, String bannerAd, BannerPosition bannerPosition) {
        if (initial) {
            return;
        }
        Log.d(LogTag, "ohayoo ad init");
        admob = new AdmobManager();
        admob.setOpenAdId(nativeSplashAdId);
        admob.setInterstitialAd(pageAd);
        admob.setVideoAd(rewardVideo);
        admob.setNativeAd(nativeAd);
        admob.setBannerAd(bannerAd, bannerPosition);
        admob.setMidBannerAdId(ConstDef.ADMOB_MID_BANNER_AD, ConstDef.MID_BANNER_AD_TOP_MARGIN);
        admob.init(context);
        initial = true;
    }

    static public void showNativeAd(String pos) {
        try {
            // pos must be a decimal integer, e.g. "2" gives showNativeAd(2). "top" throws
            // NumberFormatException, which is caught and logged.
            int position = Integer.parseInt(pos);
            admob.showNativeAd(position);
        } catch (Exception e) {
            Log.d(LogTag, e.getMessage());
        }
    }

    static public boolean isNativeAdReady() {
        Log.d(LogTag, "isNativeAdReady");
        return admob.checkNativeAdReady();
    }

    static public void hideNativeAd() {
        Log.d(LogTag, "hideNativeAd");
        admob.hideNativeAd();
    }

    static public void showBannerAd() {
        Log.d(LogTag, "showBannerAd");
        admob.showBannerAd();
    }

    static public void hideBannerAd() {
        Log.d(LogTag, "hideBannerAd");
        admob.hideBannerAd();
    }

    static public void showMidBannerAd() {
        Log.d(LogTag, "showMidBannerAd");
        admob.showMidBannerAd();
    }

    static public void hideMidBannerAd() {
        Log.d(LogTag, "hideMidBannerAd");
        admob.hideMidBannerAd();
    }

    @Deprecated
    public static void initSplash(Activity activity) {
    }

    public static void onResume() {
        if (admob != null) {
            admob.onResume();
        }

    }

    public static void onStop() {
        if (admob != null) {
            admob.onStop();
        }
    }

    public static void onDestroy() {
        if (admob != null) {
            admob.onDestroy();
        }
    }

    public static void onPause() {
        if (admob != null) {
            admob.onPause();
        }
    }

    //相对位置
    @Deprecated
    public static void setNestNativeAdPos(String xyParam) {
        Log.d(LogTag, "setNestNativeAdPos=" + xyParam);
    }

    //相对位置
    @Deprecated
    public static void setChallengeNativeAdPos(String xyParam) {
        Log.d(LogTag, "setNestNativeAdPos=" +xyParam);
    }

    //相对比例
    public static void setUINativeAdPos(int feedAdID, String xyParam) {
        Log.d(LogTag, "setUINativeAdPos xyParam=" +xyParam );
        // Expects five comma-separated numbers in the order minX,maxX,minY,maxY,width, e.g.
        // "0.1,0.9,0.2,0.4,0.8". Any other count returns without storing anything. A field that is
        // not a number throws NumberFormatException out of this method.
        String[] strArr = xyParam.split(",");
        if (strArr.length != 5) {
            return ;
        }
        float minX = Float.parseFloat(strArr[0]);
        float maxX = Float.parseFloat(strArr[1]);
        float minY = Float.parseFloat(strArr[2]);
        float maxY = Float.parseFloat(strArr[3]);
        float width = Float.parseFloat(strArr[4]);
        AdLayout adLayout = new AdLayout(minX, maxX, minY, maxY, width);
        uiFeedAdMap.put(feedAdID, adLayout);
    }

    //绝对位置
    public static void setUINativeAdPos(int feedAdID, int minX, int maxX, int minY, int maxY, int width) {
        // Stores the values with no count or format check, replacing any layout already kept for
        // feedAdID.
        AdLayout adLayout = new AdLayout(minX, maxX, minY, maxY, width);
        uiFeedAdMap.put(feedAdID, adLayout);
    }
}
