/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): a signed-in Google
 * account.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {
    private final String email;
    private final String displayName;
    private final String photoUrl;

    public GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
