/*
 * Loads and shows a full-screen app-open ad when the app as a whole returns to the foreground. The
 * constructor registers the manager for activity callbacks and as a process lifecycle observer.
 * The activity callbacks record which activity is current, and the observer makes onStart run on
 * each foreground entry. loadAd keeps the loaded ad with its load time, and isAdAvailable counts
 * an ad only while it is under four hours old. showAdIfAvailable shows that ad over the current
 * activity, then drops it and loads another once dismissed. When nothing can be shown, it requests
 * an ad for the next foreground entry.
 */
package mivinix.recovery.photorstore;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null until onAdLoaded fills it; onAdDismissedFullScreenContent sets it back to null so a
     * used ad is never shown twice.
     */
    private AppOpenAd appOpenAd = null;
    private SharedPreferences preferences;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private final MyApplication application;
    /**
     * Static, so the flag is shared by every instance. onAdShowedFullScreenContent sets it and
     * onAdDismissedFullScreenContent clears it.
     */
    private static boolean showingAd = false;
    /**
     * Epoch milliseconds of the last successful load, written in onAdLoaded and read only by
     * wasLoadedWithinHours.
     */
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(myApplication);
    }

    /**
     * True while the ad's age is under n hours; for n = 4 the limit is 4 × 3,600,000 = 14,400,000
     * ms, so an ad loaded 3 hours ago passes and one loaded 5 hours ago does not.
     */
    private boolean wasLoadedWithinHours(long n) {
        return new Date().getTime() - this.loadTime < n * DateUtils.HOUR_IN_MILLIS;
    }

    public void loadAd() {
        // No request is made while a fresh ad is held; an ad older than four hours fails this
        // check and is replaced by a new load.
        if (this.isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // Stamped only on success, so the four-hour window counts from when the ad
                // arrived, not from when it was requested.
                loadTime = new Date().getTime();
            }
        };
        AdRequest adRequest = StartActivity.buildAdRequest(application);
        AppOpenAd.load(this.application, "ca-app-pub-0000000000000000/0000000000",
                adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
    }

    public boolean isAdAvailable() {
        return this.appOpenAd != null && this.wasLoadedWithinHours(4L);
    }

    public void showAdIfAvailable() {
        // The static showingAd flag stops a second show while one is on screen; it turns true only
        // once the SDK reports the ad as shown.
        if (!showingAd && this.isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad first makes isAdAvailable false, so the loadAd call below
                    // requests a new ad instead of returning early.
                    appOpenAd = null;
                    showingAd = false;
                    AppOpenManager.this.loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    showingAd = true;
                }
            };
            this.appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // Shows over the activity last recorded by onActivityStarted or onActivityResumed.
            this.appOpenAd.show(this.currentActivity);
            return;
        }
        Log.d("AppOpenManager", "Can not show ad.");
        // Requests an ad for a later foreground entry; loadAd returns at once if a fresh one is
        // already held.
        this.loadAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying a background
        // activity keeps the reference to the visible one.
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Overwritten on each resume as well as each start, so it follows whichever activity came
        // forward last.
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Runs through the process lifecycle, once each time the app comes to the foreground, not for
     * every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // When "user_status" is true (its default), an ad is tried only if "showFirstAds" is also
        // true (default false); when it is false, an ad is tried regardless. In both cases no ad
        // is tried while the current activity's local class name contains "SplashActivity".
        boolean status = preferences.getBoolean("user_status", true);

        if (status) {
            if (preferences.getBoolean("showFirstAds", false)
                    && !currentActivity.getLocalClassName().contains("SplashActivity")) {
                AppOpenManager.this.showAdIfAvailable();
            }
        } else {
            if (!currentActivity.getLocalClassName().contains("SplashActivity")) {
                AppOpenManager.this.showAdIfAvailable();
            }
        }

        Log.d("AppOpenManager", "onStart");
    }
}
