/*
 * Starts an asynchronous Uri decode through the shared BitmapTask and passes the result to the
 * caller's listener.
 */
package org.obvivex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 异步加载图片
 */
public class BitmapLoader {

	public static void loadBitmap(final Context context, Uri uri, int size, final OnBitmapListener listener) {
		BitmapTask.init(context);
		final BitmapTask loader = BitmapTask.getInstance();
		loader.setSource(context, uri, size);
		loader.setCallback(new OnBitmapListener() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// Releasing first lets the listener start another load on a fresh task.
				BitmapTask.release();
				listener.onBitmapLoaded(bitmap);
			}
		});
		loader.execute();
	}


}
