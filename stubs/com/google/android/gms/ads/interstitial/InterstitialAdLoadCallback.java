/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): what an
 * interstitial's load reports.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
