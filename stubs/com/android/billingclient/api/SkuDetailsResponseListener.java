/*
 * Stand-in for Google Play Billing Library 4's SkuDetailsResponseListener (com.android.billingclient.api): Google Play
 * can't be reached here.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
