/*
 * Stand-in for Google Play Billing Library 4's AcknowledgePurchaseResponseListener (com.android.billingclient.api): Google Play
 * can't be reached here.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
