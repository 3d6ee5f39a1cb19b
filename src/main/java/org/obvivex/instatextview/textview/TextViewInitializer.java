package org.obvivex.instatextview.textview;

import android.content.Context;

/**
 * Set-up of the text library, called by a screen before its text views are used. It keeps the
 * application context for the library; the views of this version need nothing more.
 */
public class TextViewInitializer {

    private static Context appContext;

    private TextViewInitializer() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
