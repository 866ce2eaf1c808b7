/*
 * Compile-time settings for the Android side of the game: design size, event texts for the script
 * side, SDK keys, ad unit ids and banner layout values. The int and String fields are constant
 * expressions, so javac copies their values into every class that reads them, and changing one
 * means rebuilding those classes too.
 */
package org.cocos2dx.javascript;

public final class ConstDef {
    static public final int DESIGN_WIDTH = 720;
    static public final int DESIGN_HEIGHT = 1280;
    static public final boolean ignoreAd = false;
    /**
     * Event texts seen on the JS side; a listener there has to use exactly the same string.
     */
    static public final String PAGE_AD_CLOSE = "video_closed_full"; // 不奖励关闭广告
    static public final String REWARDED_VIDEO_AD_CLOSE_FAIL = "video_closed_fail"; // 未完成播放视频的时候事件
    static public final String REWARDED_VIDEO_AD_CLOSE_SUCC = "video_closed"; // 播放完视频的时候事件
    static public final String REWARDED_VIDEO_AD_LOAD_FAIL = "video_load_err"; // 视频加载错误
    static public final String UMENG_APPID = "YOUR_UMENG_APP_KEY";
    static public final String APPFLYER_ID = "";
    /**
     * Same text as the log tags of the other classes, so all their logs share one tag.
     */
    static public final String LogTag = "dogz.log";
    static public final String ADJUST_TOKEN = "";
    static public final BannerPosition bannerPosition = BannerPosition.bottom;// 配置Banner广告位置
    static public final int SPLASH_NATIVE_AD_PARAM_X = 138;
    static public final int SPLASH_NATIVE_AD_PARAM_Y = 6250;
    static public final int SPLASH_NATIVE_AD_PARAM_W = 700;
    static public final int SPLASH_NATIVE_AD_PARAM_H = 400;
    /**
     * OhayooAdsMgr.init passes this value to setMidBannerAdId together with ADMOB_MID_BANNER_AD,
     * rather than taking either one from init's parameters.
     */
    static public final int MID_BANNER_AD_TOP_MARGIN = 150;// 配置中间Banner距离顶部150
    static public final String APPLOVIN_SDK_KEY = "YOUR_APPLOVIN_SDK_KEY";
    static public final int SHOW_SPLASH_AD_LEVEL = 10000;
    static public final String ADMOB_PAGE_AD = "YOUR_ADMOB_PAGE_AD_UNIT_ID";
    static public final String ADMOB_SPLASH_AD = "";
    static public final String ADMOB_BANNER_AD = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    static public final String ADMOB_REWARDVIDEO_AD = "YOUR_ADMOB_REWARDVIDEO_AD_UNIT_ID";
    static public final String ADMOB_NATIVE_AD = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    static public final String ADMOB_MID_BANNER_AD = "YOUR_ADMOB_MID_BANNER_AD_UNIT_ID";

}
