/*
 * Stand-in for the Flurry analytics SDK's FlurryAgent (com.flurry.android): analytics can't be had
 * here. It records nothing and sends nothing.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    /**
     * Would log a named event with its parameters; a no-op here.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static class Builder {

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        /**
         * Would start the SDK session with the given API key; a no-op here.
         */
        public void build(Context context, String apiKey) {
        }
    }
}
