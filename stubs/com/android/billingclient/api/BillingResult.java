/*
 * Stand-in for Google Play Billing Library 4's BillingResult (com.android.billingclient.api): Google
 * Play can't be reached here.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
