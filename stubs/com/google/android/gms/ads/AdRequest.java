/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): ads can't be served here.
 * A request carries nothing the stand-in needs.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
