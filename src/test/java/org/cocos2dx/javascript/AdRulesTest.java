/*
 * Checks the rules the ads rest on, read back from log lines that Robolectric records. The banners
 * follow the activity's lifecycle, and the app-open ad shows only above a level threshold.
 * Interstitial loads are spaced at least five seconds apart, failed rewarded loads are retried a
 * limited number of times, and a native ad layout needs five numbers.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The app-open ad, the ads lifecycle through AppActivity, and the rules that the ads rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /** A manager of its own, on an engine activity of its own, with only the given ids. */
    private static AdmobManager manager(String openAd, String pageAd, String rewardAd) {
        // A fresh manager apart from the one AppActivity owns, so each test sees only the ids it
        // passes; the setters run before init.
        AdmobManager manager = new AdmobManager();
        manager.setOpenAdId(openAd);
        manager.setInterstitialAd(pageAd);
        manager.setVideoAd(rewardAd);
        manager.init(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        // Runs what is queued on the main looper, so work started during init has finished before
        // the test reads the logs.
        App.idle();
        return manager;
    }

    private static int count(String line) {
        // Counts exact matches, not prefixes, among the lines logged under the dogz.log tag.
        return Collections.frequency(App.logs("dogz.log"), line);
    }

    @Test
    public void activityLifecycleReachesBothBanners() {
        AppActivity activity = App.start();
        List<AdView> banners = App.views(activity.findViewById(android.R.id.content), AdView.class);

        // Index 0 is the bottom banner and index 1 the mid banner; pausing the controller must
        // pause both and resuming must resume both.
        App.controller.pause();
        assertTrue(banners.get(0).isPaused() && banners.get(1).isPaused());
        App.controller.resume();
        assertFalse(banners.get(0).isPaused() || banners.get(1).isPaused());
        App.controller.pause().stop().destroy();
        assertTrue(banners.get(0).isDestroyed() && banners.get(1).isDestroyed());
    }

    @Test
    public void openAdIsShownOnLoadOnlyAboveLevelTenThousand() {
        App.start();
        // At the threshold level itself the ad loads but no show reaches MobileAds; one level
        // above it, the next manager's load shows the ad.
        SysManager.logLevelEvent(ConstDef.SHOW_SPLASH_AD_LEVEL);
        manager("open-ad-unit", null, null);
        assertEquals(1, count("---->onAppOpenAdLoaded"));
        assertEquals(Collections.emptyList(), App.logs("MobileAds"));

        SysManager.logLevelEvent(ConstDef.SHOW_SPLASH_AD_LEVEL + 1);
        manager("open-ad-unit", null, null);
        assertEquals(Collections.singletonList("showing app open open-ad-unit"), App.logs("MobileAds"));
    }

    @Test
    public void interstitialIsRequestedOncePerFiveSeconds() {
        AdmobManager manager = manager(null, "page-ad-unit", null);
        // Called with false, this only reports readiness. Init's load is the first one; a request
        // right after the show is held back. Only after five seconds of looper time does a call
        // with true lead to a second load.
        assertTrue(manager.checkPageAdReady(false));

        manager.showPageAd();
        App.idle();
        assertFalse(manager.checkPageAdReady(true));
        App.idle();
        assertFalse(manager.checkPageAdReady(false));
        assertEquals(1, count("InterstitialAd onAdLoaded"));

        App.idleFor(5000);
        assertFalse(manager.checkPageAdReady(true));
        App.idle();
        assertEquals(2, count("InterstitialAd onAdLoaded"));
    }

    @Test
    public void failedRewardedLoadIsRetriedFiveTimesOnTheMainThread() {
        // The test expects an empty rewarded id to make every load fail: over 15 seconds of looper
        // time, the first attempt plus five retries give six failure lines, and the counter never
        // reaches 6.
        manager(null, null, "");
        App.idleFor(15000);
        assertEquals(6, App.logs("dogz.log").stream().filter(line -> line.startsWith("reward onAdFailedToLoad")).count());

        assertEquals(1, count("try reload video ad try times:5"));
        assertEquals(0, count("try reload video ad try times:6"));
    }

    @Test
    public void nativeAdLayoutNeedsFiveFields() {
        // Four numbers are one short of the x bounds, the y bounds and the width, so no entry is
        // kept for id 9.
        OhayooAdsMgr.setUINativeAdPos(9, "1000,5000,2000,4000");
        assertFalse(OhayooAdsMgr.uiFeedAdMap.containsKey(9));
    }
}
