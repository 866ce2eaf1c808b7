/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): the ad server
 * behind every load and show. Loads are answered later on the main thread: an ad for a non-empty
 * unit id, a LoadAdError for an empty or missing one. A full-screen show reports shown,
 * impression, the reward where there is one, and dismissed; each show goes to the log, tag
 * "MobileAds".
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Consumer;

public final class AdServer {
    private static final int ERROR_CODE_NO_FILL = 3;

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        later(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No ad for ad unit id '" + adUnitId + "'"));
            } else {
                loaded.run();
            }
        });
    }

    public static void show(String kind, String adUnitId, FullScreenContentCallback callback, Runnable reward) {
        later(() -> {
            Log.d("MobileAds", "showing " + kind + " " + adUnitId);
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
