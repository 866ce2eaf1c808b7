/*
 * Drives the ads the way the scripts do, through OhayooAdsMgr's static calls on the activity that
 * App.start brings up. It checks the resulting views, colours and log lines. The rewarded video
 * answers the scripts and reloads, and two full-screen calls show only one ad. The two banners
 * show at their places and hide, and the native ad is placed, sized and hidden from its layout.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The ads as the scripts call them through OhayooAdsMgr once the app started. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AppActivity activity;

    @Before
    public void start() {
        // App.start keeps one activity across tests, so ad state can carry over from earlier
        // tests.
        activity = App.start();
    }

    private AdView banner(int index) {
        // Index 0 is the bottom banner and index 1 the mid banner, in the order they are found
        // under the content view.
        return App.views(activity.findViewById(android.R.id.content), AdView.class).get(index);
    }

    @Test
    public void rewardedVideoRewardsTheScriptsAndLoadsTheNext() {
        assertTrue(OhayooAdsMgr.isRewardVideoReady());

        // Showing uses up the ad, so it is not ready until the main looper runs. After that, the
        // scripts have received exactly one video_closed event and a next ad is ready.
        OhayooAdsMgr.showRewardVideo();
        assertFalse(OhayooAdsMgr.isRewardVideoReady());
        App.idle();

        assertEquals(Collections.singletonList(App.emit("video_closed")), App.emitted());
        assertTrue(OhayooAdsMgr.isRewardVideoReady());
    }

    @Test
    public void fullScreenVideoShowsItsAdOnce() {
        assertTrue(OhayooAdsMgr.isFullVideoReady());

        OhayooAdsMgr.showFullScreenVideo();
        // Two calls in a row, yet only one show of the page ad unit is expected in the MobileAds
        // log.
        OhayooAdsMgr.showFullScreenVideo();
        App.idle();

        assertEquals(Collections.singletonList("showing interstitial " + ConstDef.ADMOB_PAGE_AD), App.logs("MobileAds"));
    }

    @Test
    public void bottomBannerShowsFiftyDpAboveTheWindowsBottom() {
        AdView banner = banner(0);
        View layout = (View) banner.getParent();
        float density = activity.getResources().getDisplayMetrics().density;

        OhayooAdsMgr.showBannerAd();
        App.idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The top margin puts the banner 50 dp above the content's bottom, rounded to whole
        // pixels: at density 2.625, (int) (131.25 + 0.5) gives 131 px.
        assertEquals(activity.findViewById(android.R.id.content).getHeight() - (int) (50 * density + 0.5f),
                ((LinearLayout.LayoutParams) banner.getLayoutParams()).topMargin);
        assertEquals(Color.rgb(30, 90, 200), ((ColorDrawable) banner.getBackground()).getColor());

        OhayooAdsMgr.hideBannerAd();
        // INVISIBLE, not GONE, so the layout keeps its space while hidden.
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }

    @Test
    public void midBannerShowsItsMarginBelowTheTop() {
        AdView banner = banner(1);
        View layout = (View) banner.getParent();

        OhayooAdsMgr.showMidBannerAd();
        App.idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // The mid banner's offset sits on its parent layout's FrameLayout params, not on the
        // banner itself.
        assertEquals(ConstDef.MID_BANNER_AD_TOP_MARGIN, ((FrameLayout.LayoutParams) layout.getLayoutParams()).topMargin);
        assertEquals(Color.rgb(230, 120, 20), ((ColorDrawable) banner.getBackground()).getColor());

        OhayooAdsMgr.hideMidBannerAd();
        assertEquals(View.INVISIBLE, layout.getVisibility());
    }

    @Test
    public void nativeAdIsPlacedByItsLayout() {
        NativeAdView nativeView = App.views(activity.findViewById(android.R.id.content), NativeAdView.class).get(0);
        View container = (View) nativeView.getParent();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Sizes are scaled by widthPixels / 720, while the test expects an x of 1000 to land at a
        // tenth of the screen width and 2000 at a fifth.
        float scaleX = metrics.widthPixels / 720f;
        assertTrue(OhayooAdsMgr.isNativeAdReady());
        assertEquals(Color.rgb(40, 160, 70), ((ColorDrawable) nativeView.getMediaView().getBackground()).getColor());
        assertEquals("Ad for " + ConstDef.ADMOB_NATIVE_AD, App.views(nativeView, TextView.class).get(0).getText().toString());

        // Width 600 becomes (int) (scaleX * 600). The height keeps the box's shape: 600 * (4000 -
        // 2000) / (5000 - 1000) = 300.
        OhayooAdsMgr.setUINativeAdPos(3, "1000,5000,2000,4000,600");
        OhayooAdsMgr.showNativeAd("3");
        App.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(metrics.widthPixels * 0.1f, nativeView.getX(), 0.01f);
        assertEquals((int) (scaleX * 600), nativeView.getLayoutParams().width);
        assertEquals((int) (scaleX * 300), nativeView.getLayoutParams().height);

        // The numeric overload places the ad as the string does: height 400 * (2000 - 1000) /
        // (6000 - 2000) = 100, and x 2000 gives a fifth of the width.
        OhayooAdsMgr.setUINativeAdPos(4, 2000, 6000, 1000, 2000, 400);
        OhayooAdsMgr.showNativeAd("4");
        App.idle();
        assertEquals(metrics.widthPixels * 0.2f, nativeView.getX(), 0.01f);
        assertEquals((int) (scaleX * 100), nativeView.getLayoutParams().height);

        OhayooAdsMgr.hideNativeAd();
        App.idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    @Test
    public void nativeAdPositionThatIsNoNumberIsOnlyLogged() {
        View container = (View) App.views(activity.findViewById(android.R.id.content), NativeAdView.class).get(0).getParent();
        OhayooAdsMgr.hideNativeAd();
        App.idle();

        // An id that is not a number ends in the NumberFormatException message being logged, and
        // the container stays hidden from the hide above.
        OhayooAdsMgr.showNativeAd("abc");
        App.idle();

        assertTrue(App.logs("dogz.log").contains("For input string: \"abc\""));
        assertEquals(View.INVISIBLE, container.getVisibility());
    }
}
