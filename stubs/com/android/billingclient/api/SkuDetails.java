/*
 * Stand-in for Google Play Billing Library 4's SkuDetails (com.android.billingclient.api): Google Play
 * can't be reached here. Play finds no products here, so none is ever made.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    /**
     * Reads the product JSON Play would send.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }
}
