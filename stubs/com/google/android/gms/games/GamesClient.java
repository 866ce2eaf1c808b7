/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): where Play Games shows its
 * pop-ups.
 */
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    private View viewForPopups;

    public void setViewForPopups(View view) {
        viewForPopups = view;
    }
}
