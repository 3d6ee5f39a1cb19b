/*
 * Stand-in for Google Play Billing Library 4's PurchasesResponseListener (com.android.billingclient.api): Google Play
 * can't be reached here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
