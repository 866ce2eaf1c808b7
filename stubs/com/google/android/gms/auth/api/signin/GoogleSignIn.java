/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): nobody is signed in at
 * first. The sign-in screen is not rebuilt: its result intent carries the account under
 * EXTRA_ACCOUNT, and that account is then the last signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            return new Task<>(null, new ApiException("The sign-in result carries no account"));
        }
        lastSignedInAccount = account;
        return new Task<>(account, null);
    }
}
