/*
 * Stand-in for the Play in-app review library (the Play Store is not rebuilt here):
 * a granted review.
 */
package com.google.android.play.core.review;

public class ReviewInfo {

    public int describeContents() {
        return 0;
    }
}
