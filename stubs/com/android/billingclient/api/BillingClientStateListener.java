/*
 * Stand-in for Google Play Billing Library 4's BillingClientStateListener (com.android.billingclient.api): Google Play
 * can't be reached here.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
