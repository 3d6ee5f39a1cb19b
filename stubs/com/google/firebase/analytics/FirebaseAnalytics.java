/*
 * Stand-in for Google Analytics for Firebase's FirebaseAnalytics (com.google.firebase.analytics):
 * analytics can't be had here. It records nothing and sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Would log a named event with its parameters (which may be null); a no-op here.
     */
    public void logEvent(String name, Bundle params) {
    }
}
