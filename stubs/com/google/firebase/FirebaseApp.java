/*
 * Stand-in for Firebase (the analytics service is not rebuilt here): starting it goes
 * to the log, tag "FirebaseApp".
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        Log.d("FirebaseApp", "initializeApp " + context.getPackageName());
        return new FirebaseApp();
    }
}
