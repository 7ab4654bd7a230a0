/*
 * Drives the app's screens under Robolectric to check consent, ads and the ad-free purchase. Setup
 * clears preferences and the static ad flags, sets the installer package and sends a sticky
 * connectivity broadcast. Each test then launches activities, clicks views and advances the paused
 * main looper before asserting on preferences, AdManager.adsEnabled and view visibility. Static
 * state outlives a single test, so it is reset before and after each one: AdManager.adsEnabled,
 * BillingBaseActivity.needsAdRefresh, TestStore and the AppOpenAdManager singleton. Waits are made
 * by idling the looper for fixed spans of its clock rather than by real time.
 */
package com.symedor.animationmaker.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.android.billingclient.api.TestStore;
import com.google.android.gms.ads.AdView;
import com.symedor.animationmaker.R;
import com.symedor.animationmaker.activities.BillingBaseActivity;
import com.symedor.animationmaker.activities.MainActivity;
import com.symedor.animationmaker.activities.SettingActivity;
import com.symedor.animationmaker.activities.SplashActivity;
import com.symedor.animationmaker.application.BaseApplication;
import com.symedor.animationmaker.datalayers.storage.AppPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import app.ads.AdManager;
import app.ads.AppOpenAdManager;

/** Consent and ads on the home screen, the ad-free purchase paths, the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeInstall() {
        // Starts from empty preferences so that REMOVE_ADS_KEY, IS_FROM_PLAY_STORE and
        // IS_PURCHASE_PENDING begin unset unless a test sets them.
        AppPref.getInstance(app).clear();
        // Static fields keep their values between tests in the same JVM, so both flags are put
        // back to their defaults here.
        AdManager.adsEnabled = false;
        BillingBaseActivity.needsAdRefresh = false;
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Tests need the WorkManager test instance installed before app code asks WorkManager for
        // its instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        // Sets the installer package for this app's own package; the first test expects
        // IS_FROM_PLAY_STORE to be true after startup.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // The system's sticky connectivity broadcast starts the billing and consent check.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void unpaid() {
        // Drops any purchase a test held so the next test starts unpaid.
        TestStore.clear();
        AdManager.adsEnabled = false;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs everything due by then, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click handler posted for immediate execution before the caller
        // asserts.
        idle(0);
    }

    /** Launches the splash and opens the home screen it hands over to. */
    private MainActivity launchToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 8000 ms must outlast the splash's handover; if it does not, getNextStartedActivity
        // returns null and the next line throws.
        idle(8000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starts home with the splash's own intent so any extras it carries reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        return main;
    }

    private static String text(View view) {
        // Concatenates the text of every TextView under view depth first; other leaf views add
        // nothing. For example, a group holding TextViews "A" and "d" yields "Ad".
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void newStoreUserGetsConsentAndHomeFillsAdContainer() {
        MainActivity main = launchToHome();
        assertTrue(AppPref.getInstance(app).getValue("IS_FROM_PLAY_STORE", false));
        assertFalse(AppPref.getInstance(app).getValue("EEA_USER", true));
        assertTrue(AdManager.adsEnabled);
        ViewGroup rlAds = main.findViewById(R.id.rlAds);
        assertEquals(View.VISIBLE, rlAds.getVisibility());
        assertTrue(rlAds.getChildAt(0) instanceof AdView);
        // The whole container's text must be exactly "Ad", so nothing else with text may sit in
        // it.
        assertEquals("Ad", text(rlAds));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivInApp).getVisibility());
    }

    @Test
    public void paidPurchaseReadAtStartTurnsAdsOffAndHidesThemAtHome() {
        // The purchase is held before launch so the startup purchase check finds it.
        TestStore.holdAdFree(true);
        MainActivity main = launchToHome();
        assertTrue(AppPref.getInstance(app).getValue("REMOVE_ADS_KEY", false));
        assertFalse(AdManager.adsEnabled);
        assertEquals(View.GONE, main.findViewById(R.id.rlAds).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivInApp).getVisibility());
    }

    @Test
    public void buyDialogRunsQueryAndFlowUnpaidFromSettingsAndPaidOnlyWithTestPurchase() {
        // Marks a store install directly, because this test skips the splash.
        AppPref.getInstance(app).setValue("IS_FROM_PLAY_STORE", true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.llInApp);
        Dialog buy = ShadowDialog.getLatestDialog();
        buy.findViewById(R.id.tvBuy).performClick();
        idle(1000);
        // No purchase is held yet in this half, so the flow closes the dialog and leaves
        // REMOVE_ADS_KEY unset and the in-app entry visible.
        assertFalse(buy.isShowing());
        assertFalse(AppPref.getInstance(app).getValue("REMOVE_ADS_KEY", false));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llInApp).getVisibility());

        // The same flow from home, with a purchase only test code can make: acknowledged, then granted.
        TestStore.holdAdFree(false);
        // Ads are turned on so home has an ad container and a buy button that the purchase must
        // hide.
        AdManager.adsEnabled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ivInApp);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBuy).performClick();
        idle(1000);
        assertTrue(AppPref.getInstance(app).getValue("REMOVE_ADS_KEY", false));
        assertFalse(AdManager.adsEnabled);
        assertEquals(View.GONE, main.findViewById(R.id.ivInApp).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlAds).getVisibility());
    }

    @Test
    public void pendingPurchaseAndOfflineShowTheirDialogs() {
        AppPref.getInstance(app).setValue("IS_FROM_PLAY_STORE", true);
        AppPref.getInstance(app).setValue("IS_PURCHASE_PENDING", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pending flag set before launch makes home show this dialog as it is created.
        Dialog pending = ShadowDialog.getLatestDialog();
        assertTrue(text(pending.getWindow().getDecorView()).contains(main.getString(R.string.ads_purchase_pending)));
        pending.findViewById(R.id.tvBuy).performClick();
        assertFalse(pending.isShowing());

        // A null active network makes the in-app click take the offline path instead of the buy
        // dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(main, R.id.ivInApp);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertNotNull(offline.findViewById(R.id.ivClose));
        offline.findViewById(R.id.ivClose).performClick();
        assertFalse(offline.isShowing());
    }

    /** Each test has its own application; binds the process-wide manager to this one. */
    private AppOpenAdManager appOpenAdManager() throws Exception {
        // Nulls the private static singleton by reflection; otherwise getInstance would return the
        // manager bound to an earlier test's application.
        Field instance = AppOpenAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppOpenAdManager.getInstance((BaseApplication) app);
    }

    @Test
    public void backInFrontAfterLeavingShowsAppOpenAd() throws Exception {
        appOpenAdManager();
        AdManager.adsEnabled = true;
        AppPref.getInstance(app).setValue("IS_FROM_PLAY_STORE", true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        Dialog before = ShadowDialog.getLatestDialog();
        // First return: no ad is ready yet, so one is loaded; the next return shows it.
        for (int i = 0; i < 2; i++) {
            // Each cycle sends home to the background and back, which is what triggers loading and
            // then showing the app-open ad.
            home.pause().stop();
            idle(1000);
            home.restart().resume();
            assertFalse(BillingBaseActivity.needsAdRefresh);
            idle(0);
        }
        Dialog ad = ShadowDialog.getLatestDialog();
        // The ad must be a new dialog, not whatever was latest before the cycles.
        assertTrue(ad != before && ad != null);
        assertEquals("Ad", text(ad.getWindow().getDecorView()));
        idle(1000);
        // One more second of looper time is expected to close the shown ad.
        assertFalse(ad.isShowing());
    }

    @Test
    public void appOpenAdShowsOverTheFrontActivityAfterABackgroundOneIsDestroyed() throws Exception {
        AppOpenAdManager manager = appOpenAdManager();
        ActivityController<SettingActivity> behind = Robolectric.buildActivity(SettingActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The settings screen was created first and is destroyed now, so the ad must attach to
        // MainActivity, which is still in front.
        behind.pause().stop().destroy();
        manager.loadAd(true, true, true);
        // Lets the load's callbacks run so an ad is ready before showAdIfAvailable.
        idle(0);
        Dialog before = ShadowDialog.getLatestDialog();
        manager.showAdIfAvailable(true, true, true);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != before && ad.isShowing());
        assertEquals("Ad", text(ad.getWindow().getDecorView()));
    }
}
