/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): a failed call.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
