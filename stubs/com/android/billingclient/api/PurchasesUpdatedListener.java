/*
 * Stand-in for Google Play Billing Library 4's PurchasesUpdatedListener (com.android.billingclient.api): Google Play
 * can't be reached here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
