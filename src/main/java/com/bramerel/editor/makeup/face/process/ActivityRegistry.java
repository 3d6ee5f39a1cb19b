package com.bramerel.editor.makeup.face.process;

import android.app.Activity;

/**
 * Names the app's main and share screens for library code that cannot refer to the app's classes.
 * The application registers them at start.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private Class<? extends Activity> mainActivityClass;
    private Class<? extends Activity> shareActivityClass;

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Class<? extends Activity> mainActivityClass, Class<? extends Activity> shareActivityClass) {
        this.mainActivityClass = mainActivityClass;
        this.shareActivityClass = shareActivityClass;
    }

    /**
     * Null until register has run.
     */
    public Class<? extends Activity> getShareActivityClass() {
        return shareActivityClass;
    }
}
