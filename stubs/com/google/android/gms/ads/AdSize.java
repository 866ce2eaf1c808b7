/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): a banner's size in dp; an
 * anchored adaptive banner is the given width by 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final int FULL_WIDTH = -1;
    private static final int ANCHORED_BANNER_HEIGHT = 50;

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, ANCHORED_BANNER_HEIGHT);
    }

    public int getHeight() {
        return height;
    }
}
