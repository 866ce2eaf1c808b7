/*
 * Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt here): the advertising id
 * comes from Google Play services, which this host has none of, so asking fails.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services are not available");
    }

    public abstract static class Info {
        public abstract String getId();
    }
}
