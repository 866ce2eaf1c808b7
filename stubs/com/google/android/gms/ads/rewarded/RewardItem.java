/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): the reward that a rewarded ad
 * gives.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
