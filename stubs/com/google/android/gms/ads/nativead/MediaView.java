/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): a native ad's media view; with
 * media it shows as a plain solid green block filling its place.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends View {

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
        setBackgroundColor(Color.rgb(40, 160, 70));
    }
}
