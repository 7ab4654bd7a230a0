/*
 * Decides whether the app shows ads and offers a few shared screen helpers to subclasses. It
 * connects to Play Billing and looks for a purchased "ad_free" in-app product, acknowledging it
 * when needed. The result goes into AppPref and the static AdManager.adsEnabled flag. With no
 * purchase, installs flagged IS_FROM_PLAY_STORE go through UMP consent, and adsEnabled is taken
 * from canRequestAds. Paths that settle the decision end in onAdCheckDone, which runs the
 * subclass's CompletionListener on the UI thread. A connectivity receiver is registered between
 * onStart and onStop, and other helpers cache server ad data, launch activities, show toasts and
 * start a storage migration task.
 */
package com.symedor.animationmaker.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.symedor.animationmaker.application.BaseApplication;
import com.symedor.animationmaker.datalayers.model.AdDataResponse;
import com.symedor.animationmaker.datalayers.model.AdsOfThisCategory;
import com.symedor.animationmaker.datalayers.retrofit.ApiInterface;
import com.symedor.animationmaker.datalayers.retrofit.RetrofitProvider;
import com.symedor.animationmaker.datalayers.serverad.OnAdLoaded;
import com.symedor.animationmaker.datalayers.storage.AppPref;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.GsonBuilder;

import app.ads.AdManager;
import app.ads.AppOpenAdManager;
import app.ads.AppUtils;
import app.ads.FileUtils;
import app.ads.PermissionDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import interfaces.CompletionListener;
import logging.DebugLog;
import tasks.MigrationTask;

public abstract class BillingBaseActivity extends AppCompatActivity implements PurchasesUpdatedListener, PurchasesResponseListener {

    String[] stringValues = new String[0];
    final int requestCode = 1210;
    /**
     * Set in onCreate only when the subclass supplies a layout; it stays null otherwise.
     */
    Unbinder unbinder;
    /**
     * Shared by the connectivity receiver, the startup check and the purchase flow. Three paths
     * create it lazily, while startBillingConnection always replaces it with a new client.
     */
    private BillingClient billingClient;
    // Re-checks the ad-free purchase when connectivity changes while ads are still shown.
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes on only when no ad-free purchase is stored and AdManager.adsEnabled is false;
            // in every other case the broadcast is ignored.
            boolean adFree = AppPref.getInstance(BillingBaseActivity.this).getValue("REMOVE_ADS_KEY", false);
            if (adFree || AdManager.adsEnabled) return;
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(BillingBaseActivity.this).setListener(BillingBaseActivity.this).enablePendingPurchases().build();
            }
            // An already connected client triggers no query here. Only a new connection that
            // reports OK reaches queryInAppPurchases, and setup failures or disconnects do
            // nothing.
            if (!billingClient.isReady()) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryInAppPurchases();
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() { }
                });
            }
        }
    };
    private Toast toast;

    /**
     * Static, so one flag is shared by every subclass instance. onResume clears it before showing
     * the app-open ad, so each request yields at most one attempt.
     */
    public static boolean needsAdRefresh = false;
    public static boolean isPaymentCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null layout from the subclass skips both setContentView and the ButterKnife binding.
        if (getLayoutResId() == null) return;
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Boxed Integer so that null can mean "no layout".
     */
    protected abstract Integer getLayoutResId();

    /**
     * Owned INAPP purchases are routed to onInAppPurchasesQueried. When the client is missing or
     * not connected, completion is reported at once and ad state is left untouched.
     */
    private void queryInAppPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), this::onInAppPurchasesQueried);
        } else {
            onAdCheckDone();
        }
    }

    /**
     * The first PURCHASED "ad_free" entry grants ad-free state and stops the loop; its
     * acknowledgement state is not checked on this path. The billingResult is not inspected, so an
     * empty list falls through to the consent check.
     */
    private void onInAppPurchasesQueried(@NonNull BillingResult billingResult, @NonNull List<Purchase> listPurchases) {
        for (Purchase purchase : listPurchases) {
            if (purchase.getProducts().contains("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                AppPref.getInstance(this).setValue("EEA_USER", false);
                AdManager.adsEnabled = false;
                deleteTokenIfAdFree();
                onAdCheckDone();
                return;
            }
        }
        checkConsent();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        } else {
            onAdCheckDone();
        }
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        handlePurchases(purchases);
    }

    /**
     * Reads the flag back from AppPref. Every caller stores true just before calling, so the
     * messaging token is deleted on each grant.
     */
    private void deleteTokenIfAdFree() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }

    /**
     * Looks only at "ad_free" purchases. PURCHASED grants the product, acknowledging it first when
     * needed; UNSPECIFIED_STATE clears the ad-free and pending flags; PENDING only marks it
     * pending. An empty list, or one with only pending or unrelated items, never calls
     * onAdCheckDone.
     */
    private void handlePurchases(List<Purchase> purchases) {
        if (purchases == null) return;
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Unacknowledged purchases are granted once the acknowledgement succeeds.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, acknowledgeListener);
                } else {
                    AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                    AppPref.getInstance(this).setValue("EEA_USER", false);
                    AdManager.adsEnabled = false;
                    deleteTokenIfAdFree();
                    onAdCheckDone();
                }
            } else if (purchase.getProducts().contains("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", false);
                AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
            } else if (purchase.getProducts().contains("ad_free") && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Ads are not settled here; the ad state changes only when a later update reports
                // the purchase as PURCHASED.
                AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", true);
            }
        }
    }

    /**
     * Built when the activity is constructed. The grant in onAcknowledged happens only on an OK
     * result. A failed acknowledgement leaves the prefs unchanged and sends no completion
     * callback.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = billingResult -> onAcknowledged(billingResult);
    private void onAcknowledged(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            AppPref.getInstance(this).setValue("IS_PURCHASE_PENDING", false);
            // EEA_USER is cleared because an ad-free user no longer needs the consent flow.
            AppPref.getInstance(this).setValue("EEA_USER", false);
            AdManager.adsEnabled = false;
            deleteTokenIfAdFree();
            onAdCheckDone();
        }
    }

    /**
     * Listens for both network connectivity and Wi-Fi state broadcasts. onStart registers and
     * onStop unregisters, so the two must stay paired; Android throws IllegalArgumentException
     * when unregistering a receiver that is not registered.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsAdRefresh) {
            needsAdRefresh = false;
            AppOpenAdManager.getInstance(BaseApplication.getApplicationInstance())
                    .showAdIfAvailable(
                            AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false),
                            true,
                            !AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false) && AdManager.adsEnabled
                    );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerConnectivityReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Billing, consent and the other callers may run off the main thread, so the subclass callback
     * is posted through runOnUiThread.
     */
    void onAdCheckDone() {
        runOnUiThread(this::notifyAdLoadFinished);
    }

    private void notifyAdLoadFinished() {
        // A subclass may return null to skip the notification; getAdCallback is called twice, once
        // to check and once to invoke.
        if (getAdCallback() != null) {
            getAdCallback().onComplete();
        }
    }

    protected abstract CompletionListener getAdCallback();

    /**
     * Only installs flagged IS_FROM_PLAY_STORE ask UMP for consent, with the under-age tag set to
     * false. Other installs finish at once and keep the current adsEnabled value. A failed info
     * request also just reports completion.
     */
    public void checkConsent() {
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
            ConsentInformation information = UserMessagingPlatform.getConsentInformation(this);
            information.requestConsentInfoUpdate(this, params, () -> showConsentFormIfRequired(information), this::onConsentInfoFailed);
        } else {
            onAdCheckDone();
        }
    }

    private void onConsentInfoFailed(@NonNull FormError formError) {
        onAdCheckDone();
    }

    private void showConsentFormIfRequired(ConsentInformation information) {
        // The SDK shows a form only when its consent status calls for one. The callback then runs
        // onConsentInfoLoaded whether or not a FormError was passed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, error -> onConsentInfoLoaded(information, error));
    }

    private void onConsentInfoLoaded(ConsentInformation information, FormError error) {
        // EEA_USER becomes true for any status other than NOT_REQUIRED, including an unknown
        // status. adsEnabled follows canRequestAds, and the FormError is not examined.
        AppPref.getInstance(this).setValue("EEA_USER", information.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
        AdManager.adsEnabled = information.canRequestAds();
        onAdCheckDone();
    }

    /**
     * Starts the startup purchase check. Each call builds a new client, and an OK setup reads
     * owned purchases into onQueryPurchasesResponse. A failed setup or a disconnect sends no
     * completion callback.
     */
    public void startBillingConnection() {
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    /**
     * Needs billingClient to be non-null. It is called after an OK setup and on
     * ITEM_ALREADY_OWNED, and results arrive in onQueryPurchasesResponse.
     */
    void queryPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), BillingBaseActivity.this);
    }

    /**
     * Starts a purchase of "ad_free". A connected client fetches the product details and launches
     * the flow for the matching ID. Otherwise it connects and calls itself again after an OK
     * setup, so a repeatedly failing setup simply stops.
     */
    public void queryAdFreeProductDetails() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(BillingBaseActivity.this).setListener(BillingBaseActivity.this).enablePendingPurchases().build();
        }
        if (billingClient != null && billingClient.isReady()) {
            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder();
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId("ad_free").setProductType(BillingClient.ProductType.INAPP).build());
            params.setProductList(products);
            billingClient.queryProductDetailsAsync(params.build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult result, @NonNull List<ProductDetails> list) {
                    // A non-OK response or an empty list ends here with no flow launched and no
                    // callback.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (ProductDetails details : list) {
                            if ("ad_free".equals(details.getProductId())) {
                                launchPurchaseFlow(details);
                            }
                        }
                    }
                }
            });
        } else {
            // Connect first, then retry the query.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        queryAdFreeProductDetails();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() { }
            });
        }
    }

    /**
     * Launches the flow with only this one product. The outcome arrives later through
     * onPurchasesUpdated.
     */
    private void launchPurchaseFlow(ProductDetails details) {
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
        list.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build();
        billingClient.launchBillingFlow(this, params);
    }

    /**
     * Plain start: no shared-element transition, no animation override, no interstitial, and the
     * caller is not finished.
     */
    public void launchActivity(Intent intent) {
        launchActivityWithOptions(intent, null, "", false, false, false, 0, 0);
    }

    /**
     * With a sharedView, a scene transition is used and only shouldFinish is honoured;
     * overridePendingTransition, showAd, enterAnim and exitAnim apply only without one. For
     * example, passing both a view and showAd=true shows no interstitial. Any exception is printed
     * and swallowed, so the current activity stays open.
     */
    public void launchActivityWithOptions(Intent intent, View sharedView, String transitionName, boolean overridePendingTransition, boolean shouldFinish, boolean showAd, int enterAnim, int exitAnim) {
        try {
            if (sharedView != null) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedView, transitionName).toBundle());
                if (shouldFinish) finish();
            } else {
                startActivity(intent);
                if (overridePendingTransition) overridePendingTransition(enterAnim, exitAnim);
                // The interstitial is requested from this activity right after the new one is
                // started.
                if (showAd) AdManager.showInterstitial(this);
                if (shouldFinish) finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void cancelToast() {
        if (toast != null) toast.cancel();
    }

    /**
     * Does nothing at all when offline, so the listener is not called in that case. A usable
     * response replaces the cached ad file and reports true. Error flags, missing data, an empty
     * first category, exceptions and network failures report false.
     */
    public void loadServerAds(OnAdLoaded listener) {
        if (AppUtils.isNetworkConnected(this)) {
            RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey("APP_KEY_PLACEHOLDER").enqueue(new Callback<AdDataResponse>() {
                @Override
                public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                    if (response.body() != null) {
                        try {
                            AdDataResponse data = response.body();
                            if (data == null || data.getIsError() || data.getData() == null) {
                                if (listener != null) listener.adLoad(false);
                                return;
                            }
                            // Only the first category's ad list decides success. An empty data
                            // list makes get(0) throw, which the catch below turns into
                            // adLoad(false).
                            List<AdsOfThisCategory> categories = data.getData().get(0).getAdsOfThisCategory();
                            // Any non-null change status stores isStatusChanged as true; a null
                            // one stores false.
                            if (data.getChangeStatus() != null) {
                                AppPref.getInstance(BillingBaseActivity.this).setValue("isStatusChanged", true);
                            } else {
                                AppPref.getInstance(BillingBaseActivity.this).setValue("isStatusChanged", false);
                            }
                            if (categories.size() > 0) {
                                // Replace the cached ad data with the fresh response.
                                FileUtils.deleteAdDataFile(BillingBaseActivity.this);
                                // The whole response is serialized, not only the first category.
                                String json = new GsonBuilder().create().toJson(data);
                                FileUtils.writeAdDataFile(BillingBaseActivity.this, json);
                                if (listener != null) listener.adLoad(true);
                            } else {
                                if (listener != null) listener.adLoad(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (listener != null) listener.adLoad(false);
                        }
                    } else {
                        if (listener != null) listener.adLoad(false);
                    }
                }

                @Override
                public void onFailure(Call<AdDataResponse> call, Throwable t) {
                    if (listener != null) listener.adLoad(false);
                    DebugLog.log("error", "" + t.getMessage());
                }
            });
        }
    }

    /**
     * Loads and shows the consent form without checking the consent status first. A load failure
     * and a dismissed form both report completion.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, this::showConsentForm, this::onConsentFormFailed);
    }

    private void showConsentForm(ConsentForm form) {
        form.show(this, this::onConsentFormComplete);
    }

    private void onConsentFormFailed(FormError error) {
        onAdCheckDone();
    }

    private void onConsentFormComplete(FormError error) {
        // Only adsEnabled is refreshed here; EEA_USER is left as it was, unlike the request path
        // in onConsentInfoLoaded.
        AdManager.adsEnabled = UserMessagingPlatform.getConsentInformation(this).canRequestAds();
        onAdCheckDone();
    }

    /**
     * With show false the call does nothing. Otherwise any earlier toast from this activity is
     * cancelled first, so only the newest one is visible, placed by gravity with zero offsets.
     */
    public void showToast(String message, boolean show, int length, int gravity) {
        if (show) {
            cancelToast();
            toast = Toast.makeText(this, message, length);
            toast.setGravity(gravity, 0, 0);
            toast.show();
        }
    }

    public void showCenteredToast(String message, boolean show) {
        showToast(message, show, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Runs only on Android 11 (API 30) or later, with all storage permissions granted, and while
     * migrationFor11 is still false. This method only reads that flag and never sets it.
     */
    protected void runMigrationIfNeeded() {
        if (PermissionDialogHelper.hasAllPermissions(this, AppUtils.getStoragePermissions()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean migrated = AppPref.getInstance(this).getValue("migrationFor11", false);
            if (!migrated) {
                // A new single-thread executor is created for each call.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                new MigrationTask(this).executeOnExecutor(executor);
                // The queued task still runs; the worker thread ends once it is done.
                executor.shutdown();
            }
        }
    }
}
