/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): what a rewarded ad's
 * load reports.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
