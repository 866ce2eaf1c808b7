/*
 * Loads and shows one full-screen ad from AD_UNIT_ID on request, and treats a loaded ad as usable
 * for under four hours. The constructor registers for activity lifecycle callbacks, so
 * currentActivity follows the latest started or resumed activity, and showAdIfAvailable hands it
 * to appOpenAd.a(...). fetchAd's callback stores the ad and its load time. showAdIfAvailable falls
 * back to fetchAd when nothing usable is present, and its callback's b() clears the ad and fetches
 * the next one.
 */
package games.cg.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.f;
import androidx.lifecycle.i;
import androidx.lifecycle.r;
import androidx.lifecycle.s;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.m;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, i {
    private static final String LOG_TAG = "dogz.log";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Set on each start or resume; cleared when any activity is destroyed, even one that is not
     * the current activity.
     */
    private Activity currentActivity;

    private com.google.android.gms.ads.a.a.a_2 loadCallback;
    private com.google.android.gms.ads.a.a appOpenAd = null;
    /**
     * Static, so all instances share it; set by the show callback's a() and cleared by b().
     */
    private static boolean isShowingAd = false;
    /**
     * Milliseconds since the epoch of the last load, 0 until the first load.
     */
    private long loadTime = 0;

    Application application;

    public AppOpenManager(Application app) {
        this.application = app;
        this.application.registerActivityLifecycleCallbacks(this);
        s.a().b().a(this);
    }

    @r(a = f.a.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");
    }

    public void fetchAd() {
        // A loaded ad younger than four hours is kept. Nothing tracks a request in flight, so
        // another call before the callback fires starts a second load.
        if (isAdAvailable()) {
            return;
        }
        Log.d(LOG_TAG, "fetchAd starting");
        loadCallback =
                new com.google.android.gms.ads.a.a.a_2() {
                    @Override
                    public void a(com.google.android.gms.ads.a.a ad) {
                        appOpenAd = ad;
                        // This time feeds the four-hour check in isAdAvailable.
                        loadTime = (new Date()).getTime();
                        Log.d(LOG_TAG, "onAppOpenAdLoaded: "+String.valueOf(appOpenAd));
                    }

                    @Override
                    public void a(m loadAdError) {
                        // Handle the error.
                        Log.d(LOG_TAG, "onAppOpenAdLoaded: "+loadAdError.toString());
                    }
                };
        e_2 request = getAdRequest();
        com.google.android.gms.ads.a.a.a(
                this.application, AD_UNIT_ID, request,
                1, this.loadCallback);
    }

    /** Creates and returns ad request. */
    private e_2 getAdRequest() {
        return new e_2.a().a();
    }

    /** Utility method to check if ad was loaded more than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Example: with numHours 4 the limit is 14,400,000 ms, so an ad loaded 3 hours 59 minutes
        // ago passes and one loaded exactly 4 hours ago does not.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // An ad older than four hours counts as unavailable, so showAdIfAvailable fetches a new
        // one instead of showing it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
        Log.d(LOG_TAG, "onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    public void showAdIfAvailable() {
        Log.d(LOG_TAG, "showAdIfAvailable: "+isShowingAd+",,"+isAdAvailable());
        // If an ad is already showing or none is available yet, load one instead.
        if (isShowingAd || !isAdAvailable()) {
            Log.d(LOG_TAG, "No startup ads.");
            fetchAd();
            return;
        }

        k request = new k() {
            @Override
            public void b() {
                // Clearing appOpenAd makes isAdAvailable false, so fetchAd starts the next load
                // right away.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void a(a_2 adError) {
                // Only logs; isShowingAd and appOpenAd keep their values, so the same ad is tried
                // on the next call.
                Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent error="+adError);
            }

            @Override
            public void a() {
                isShowingAd = true;
            }
        };
        Log.d(LOG_TAG, "Will show ad.");
        // Uses whichever activity last started or resumed; currentActivity is null after any
        // destroy until another activity starts.
        appOpenAd.a(currentActivity, request);
    }
}
