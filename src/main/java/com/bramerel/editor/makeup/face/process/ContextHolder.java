package com.bramerel.editor.makeup.face.process;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. The application sets it
 * first thing in onCreate; before that getContext returns null.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context context;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of the given context, so an activity passed here is not
     * retained.
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
    }

    public Context getContext() {
        return context;
    }
}
