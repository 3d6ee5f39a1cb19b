package org.obvivex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared decoder with one worker thread. Source and callback are plain fields, so each setSource
 * or setCallback replaces the previous one for the next execute.
 */
public class BitmapTask {
	private static int MODE_URI = 0x01;
	private static int MODE_RESOURCE = 0x02;
	private static BitmapTask instance;
	private int mode = MODE_URI;


	private int size;
	private Uri uri;
	private int resId;
	
	OnBitmapListener callback;
	
	private ExecutorService executor;
	/**
	 * Tied to the looper of the thread that creates the instance; results are delivered on that
	 * thread.
	 */
	private final Handler mainHandler = new Handler();
	private Context context;

	public static BitmapTask getInstance() {
		return instance;
	}

	public static void init(Context context) {
		if(instance==null)	instance = new BitmapTask();
		// Each init replaces the executor and shuts down the old one first; tasks already queued
		// there still run.
		instance.startExecutor();
	}

	public static void release() {
		if (instance != null) instance.shutdown();
		instance = null;
	}
	
	public void execute () {
		// The request is read when it is submitted, so a later setSource or setCallback does not
		// change a decode that is already queued.
		final Context context = this.context;
		final Uri uri = this.uri;
		final int size = this.size;
		final int mode = this.mode;
		final OnBitmapListener callback = this.callback;
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				if (mode == MODE_RESOURCE) {
					bitmap = BitmapDecoder.decodeResource(context, resId, size);
					
				} else {
					bitmap = BitmapDecoder.decodeUri(context, uri, size);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if(callback!=null){
							callback.onBitmapLoaded(bitmap);
						}
					}
				});
			}
		});
	}
	
	public void startExecutor() {
		if (executor != null) shutdown();
		executor = Executors.newFixedThreadPool(1);
	}
	
	public void setSource(Context context,Uri uri, int size) {
		this.context = context;
		this.uri = uri;
		this.size = size;
		this.mode = MODE_URI;
	}
	
	public void setCallback(OnBitmapListener callback) {
		this.callback = callback;
	}

	public void shutdown() {
		if (executor != null)
			executor.shutdown();
		context = null;
	}
}
