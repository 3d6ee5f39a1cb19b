package org.obvivex.libnativemanager;

/**
 * Told by a native ad manager when its ad has loaded, failed or been clicked.
 */
public interface NativeAdLoadSuccessListener {
    void onSuccess();

    default void onFail() {
    }

    /**
     * id names the ad or network that was clicked.
     */
    default void onClick(String id) {
    }
}
