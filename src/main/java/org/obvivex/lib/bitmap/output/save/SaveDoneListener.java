package org.obvivex.lib.bitmap.output.save;

import android.net.Uri;

/**
 * Called on the main thread once a save has finished or failed.
 */
public interface SaveDoneListener {
    void onSaveDone(String savePath, Uri saveUri);

    void onSavingException(Exception e);
}
