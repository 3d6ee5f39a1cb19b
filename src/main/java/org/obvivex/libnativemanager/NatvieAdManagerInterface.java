package org.obvivex.libnativemanager;

/**
 * One native ad source and the view that shows its ad. view_native_layout drives it: it loads the
 * ad, listens for success and then shows it. The lifecycle hooks have empty defaults for managers
 * that have nothing to do there; a manager without a load of its own loads nothing and so never
 * reports success.
 */
public interface NatvieAdManagerInterface {

    /**
     * Where the ad is placed; managers pick their layout and light sweep from it.
     */
    enum ADState {
        HOMETOP,
        SHARE,
        SAVE,
        BACK,
        BANNER,
        CHARGE,
        EXIT
    }

    void setNativeAdLoadSuccessListener(NativeAdLoadSuccessListener listener);

    default void load() {
    }

    default void show() {
    }

    default void hide() {
    }

    default void destroy() {
    }

    default void onShown() {
    }

    default void onHidden() {
    }

    default void refresh() {
    }

    default void clearImage() {
    }

    void startLightAnimation();

    boolean getIsShow();

    boolean getIsSuccess();

    String getClassName();

    NatvieAdManagerInterface getNextButtonAdManager();

    void setNextButtonAdManager(NatvieAdManagerInterface nextButtonAdManager);

    void setBigImageLightShow(boolean bigImageLightShow);
}
