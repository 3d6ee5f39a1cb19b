package com.bramerel.editor.makeup.master.makeuppro.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bramerel.editor.makeup.prefs.MakeupPrefs;

import java.util.Collections;
import java.util.List;

/**
 * Buys and restores the one-time "no ads" product through Google Play Billing (library 4). The pro
 * state is what Play reports, or the stored no-ad flag when Play can't answer; a pro answer from
 * Play is also stored in MakeupPrefs. Listener calls come on the main thread.
 */
public class PurchaseAgent40 implements PurchasesUpdatedListener {

    public static final String SKU_NO_AD = "pretty_makeup_no_ad";

    public interface ProStateListener {
        void onProStateChanged(boolean isPro);
    }

    private final Context context;
    private BillingClient billingClient;
    private ProStateListener proStateListener;

    public PurchaseAgent40(Activity activity) {
        this.context = activity.getApplicationContext();
    }

    public void setProStateListener(ProStateListener listener) {
        this.proStateListener = listener;
    }

    /**
     * Connects to Play and asks which purchases the user owns. A second call does nothing until
     * release.
     */
    public void init() {
        if (billingClient != null) {
            return;
        }
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && billingClient != null) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                            (result, purchases) -> onPurchasesUpdated(result, purchases));
                } else {
                    notifyProState(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Opens Play's purchase screen for the no-ads product once Play has found it. Nothing happens
     * while not connected or when the product can't be found.
     */
    public void purchase(Activity activity) {
        if (billingClient == null || !billingClient.isReady()) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_NO_AD))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || skuDetailsList == null || skuDetailsList.isEmpty()
                    || billingClient == null || activity.isFinishing()) {
                return;
            }
            SkuDetails skuDetails = skuDetailsList.get(0);
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        });
    }

    /**
     * Receives both the owned purchases asked for in init and the result of a purchase flow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            notifyProState(false);
            return;
        }
        boolean pro = false;
        for (Purchase purchase : purchases) {
            if (!purchase.getSkus().contains(SKU_NO_AD)
                    || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            pro = true;
            // Play refunds a purchase that is not acknowledged within three days.
            if (!purchase.isAcknowledged() && billingClient != null) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
            }
        }
        if (pro) {
            MakeupPrefs.setNoAd(context, true);
            MakeupPrefs.noAd = true;
        }
        notifyProState(pro);
    }

    /**
     * Play's "not bought" does not clear a stored no-ad flag, so the state is pro if either says so.
     */
    private void notifyProState(boolean proFromPlay) {
        boolean pro = proFromPlay || MakeupPrefs.noAd || MakeupPrefs.isNoAd(context);
        if (proStateListener != null) {
            proStateListener.onProStateChanged(pro);
        }
    }

    /**
     * Disconnects from Play and drops the listener; init may be called again afterwards.
     */
    public void release() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        proStateListener = null;
    }
}
