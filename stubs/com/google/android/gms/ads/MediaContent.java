/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): a native ad's media.
 */
package com.google.android.gms.ads;

public class MediaContent {
}
