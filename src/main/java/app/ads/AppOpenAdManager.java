/*
 * Loads and shows an app-open ad while tracking the foreground activity through lifecycle
 * callbacks. showAdIfAvailable shows a cached ad in the current activity, or starts a load when
 * none is fresh or one is already on screen. Dismissal or a failure to show clears the cache and
 * loads again. The ad and the showing flag are static and shared across instances, while the load
 * time and current activity belong to one instance. Both public methods do nothing unless all
 * three boolean arguments are true.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.symedor.animationmaker.application.BaseApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
    private final BaseApplication application;
    /**
     * Static, so a second instance sees this ad, but its own loadTimeMillis is 0 and it treats the
     * ad as stale.
     */
    private static AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    private static boolean isShowingAd = false;
    private long loadTimeMillis = 0L;
    @SuppressLint("StaticFieldLeak")
    private static AppOpenAdManager instance;

    /**
     * Each construction registers one more lifecycle listener; getInstance reuses a single
     * instance.
     */
    public AppOpenAdManager(BaseApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Lazily creates the instance; later calls return it and ignore the argument. There is no
     * locking.
     */
    public static AppOpenAdManager getInstance(BaseApplication application) {
        if (instance == null) {
            instance = new AppOpenAdManager(application);
        }
        return instance;
    }

    /**
     * An ad counts as available for four hours after it loaded; while loadTimeMillis is still 0,
     * the elapsed time is the whole epoch age, so the check fails.
     */
    private boolean isAdAvailable() {
        return appOpenAd != null && wasLoadedWithinHours(4L);
    }

    private boolean wasLoadedWithinHours(long elapsedHours) {
        // Example: 4 × 3600 × 1000 = 14,400,000 ms, so an ad loaded 15,000,000 ms ago is stale.
        return (new Date().getTime() - this.loadTimeMillis) < elapsedHours * 3600L * 1000L;
    }
    public void loadAd(boolean isLoaded, boolean adStatus, boolean hasAdLoaded) {
        if (isLoaded && adStatus && hasAdLoaded) {
            if (isAdAvailable()) {
                // A fresh cached ad makes the load a no-op, so repeated calls do not start new
                // requests while an ad is valid.
                return;
            }
            AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    AppOpenAdManager.appOpenAd = ad;
                    // This timestamp starts the four-hour window checked by isAdAvailable.
                    AppOpenAdManager.this.loadTimeMillis = (new Date()).getTime();
                }

            };
            AdRequest request = (new AdRequest.Builder()).build();
            AppOpenAd.load(this.application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request, loadCallback);
        }
    }
    public void showAdIfAvailable(boolean isLoaded, boolean adStatus, boolean hasAdLoaded) {
        if (isLoaded && adStatus && hasAdLoaded) {
            // While an ad is on screen it is still cached and fresh, so the loadAd call here
            // returns at once.
            if (isShowingAd || !isAdAvailable()) {
                loadAd(isLoaded, adStatus, hasAdLoaded);
                return;
            }
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AppOpenAdManager.appOpenAd = null;
                    AppOpenAdManager.isShowingAd = false;
                    // Clearing the ad first lets loadAd pass its availability check and fetch a
                    // replacement.
                    loadAd(isLoaded, adStatus, hasAdLoaded);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // An ad that cannot be shown is dropped and replaced, as after a dismissal.
                    AppOpenAdManager.appOpenAd = null;
                    loadAd(isLoaded, adStatus, hasAdLoaded);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AppOpenAdManager.isShowingAd = true;
                }
            };
            // currentActivity is set by the start and resume callbacks and becomes null after that
            // activity is destroyed.
            if (appOpenAd != null) {
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both the start and resume callbacks record the activity, so the most recently
        // foregrounded one is used by show.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the activity in front is the one destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
