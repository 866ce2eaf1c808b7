/*
 * Stand-in for Google Play services (sign-in and Play Games are not rebuilt here): an access scope.
 */
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
