/*
 * Stand-in for the Play in-app review library (the Play Store is not rebuilt here).
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
