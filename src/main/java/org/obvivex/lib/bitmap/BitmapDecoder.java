/*
 * Decodes images from a Uri or a raw resource into bitmaps whose longer side is capped at a
 * requested size. decodeUri looks up the EXIF orientation, reads the image bounds, decodes a
 * sampled bitmap through ExifImageUtils and hands it to rotateAndScale. decodeResource runs the
 * same steps without the orientation lookup. cropCenter separately fills a new bitmap of a given
 * size from the centered region that matches the target aspect ratio.
 */
package org.obvivex.lib.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import com.bramerel.editor.makeup.face.process.UriPathResolver;

import java.io.InputStream;

public class BitmapDecoder {


	/**
	 * Returns null if opening or decoding throws an Exception. An orientation that cannot be read
	 * stays -1, which rotateAndScale treats as no rotation.
	 */
	public static Bitmap decodeUri(Context context, Uri uri, int reqSize) {
		int orientation = -1;
		final String scheme = uri.getScheme();
		if (scheme != null) {
			if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
				try {
					final ExifInterface exifInterface = new ExifInterface(uri.getPath());
					orientation = ExifImageUtils.exifToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
				} catch (Exception ignored) {
				}
			} else if (scheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
				try {
					orientation = ExifImageUtils.getContentOrientation(context, uri);
				} catch (Exception ignore) {
					// If the content lookup throws, EXIF is read instead from a file path resolved
					// for the Uri.
					try {
						String path = UriPathResolver.getPath(context, uri);
						final ExifInterface exifInterface = new ExifInterface(path);
						orientation = ExifImageUtils.exifToDegrees(exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1));
					} catch (Exception ignored) {
					}
				}
			}
		}
		Bitmap bmp = null;
		try {
			InputStream is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options;
			try {
				options = ExifImageUtils.readBounds(is);
			} finally {
				is.close();
			}

			is = context.getContentResolver().openInputStream(uri);
			try {
				bmp = ExifImageUtils.decodeSampledStream(is, options, reqSize, reqSize);
			} finally {
				is.close();
			}

			bmp = rotateAndScale(bmp, orientation, reqSize);
		} catch (Exception e1) {
			e1.printStackTrace();
			bmp = null;
		}
		return bmp;
	}




	/**
	 * Returns the input unchanged when it is null or recycled, or when a target side is not
	 * positive. The input bitmap is never recycled here.
	 */
	public static Bitmap cropCenter(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null || bitmap.isRecycled() || newWidth <= 0 || newHeight <= 0) return bitmap;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float targetRatio = (float) newWidth / newHeight;
		float bitmapRatio = (float) width / height;
		Rect cropRect = new Rect(0, 0, width, height);
		// Example: a 400x300 source cropped to 100x100 has targetRatio 1, below 1.33, so the else
		// branch keeps columns 50 to 350. A 300x400 source takes this branch and keeps rows 50 to
		// 350.
		if (targetRatio > bitmapRatio) {
			// 裁剪
			int vh = (int) (width * (1 / targetRatio));
			int p = (height - vh) / 2;
			cropRect.top = p;
			cropRect.bottom = cropRect.top + vh;
		} else if (targetRatio < bitmapRatio) {
			// 裁剪
			int vw = (int) (height * (targetRatio));
			int p = (width - vw) / 2;
			cropRect.left = p;
			cropRect.right = cropRect.left + vw;
		}
		Bitmap newBmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBmp);
		Paint paint = new Paint();
		canvas.drawBitmap(bitmap, cropRect, new Rect(0, 0, newWidth, newHeight), paint);
		return newBmp;
	}

	public static Bitmap decodeResource(Context context, int id, int reqSize) {
		Bitmap bitmap = null;
		InputStream is;
		BitmapFactory.Options options = ExifImageUtils.getResourceBounds(context.getResources(), id);
		try {
			is = context.getResources().openRawResource(id);
			try {
				bitmap = ExifImageUtils.decodeSampledStream(is, options, reqSize, reqSize);
			} finally {
				is.close();
			}
			// No orientation is read for resources, so rotation 0 means only the scaling step
			// runs.
			bitmap = rotateAndScale(bitmap,0,reqSize);
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Whenever a new bitmap is produced, the one passed in is recycled, so callers must use only
	 * the returned bitmap.
	 */
	protected static Bitmap rotateAndScale(Bitmap bitmap, int rotate, int reqSize) {
		if (rotate != -1 && rotate != 0) {
			Matrix m = new Matrix();
			m.setRotate(rotate, bitmap.getWidth(), bitmap.getHeight());

			Bitmap dst = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			if (dst != bitmap && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = dst;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Example: 4000x3000 with reqSize 1000 gives ratio 1.33, so w becomes 1000 and h 750. A
		// square or portrait image caps the height instead.
		if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) >= reqSize) {
			final float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
			if (ratio > 1) {
				w = Math.min(w, reqSize);
				h = (int) (w / ratio);
			} else {
				h = Math.min(h, reqSize);
				w = (int) (h * ratio);
			}
		}
		Bitmap dst = null;
		try {
			// Each OutOfMemoryError retries at 90, 80 and then 60 percent of the size. A fourth
			// failure is an Error, so the callers' catch of Exception does not catch it.
			dst = Bitmap.createScaledBitmap(bitmap, w, h, true);
		} catch (OutOfMemoryError e1) {
			try {
				int w2 = (int) (w * 0.9f);
				int h2 = (int) (h * 0.9f);
				dst = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
			} catch (OutOfMemoryError e2) {
				try {
					int w2 = (int) (w * 0.8f);
					int h2 = (int) (h * 0.8f);
					dst = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
				} catch (OutOfMemoryError e3) {
					int w2 = (int) (w * 0.6f);
					int h2 = (int) (h * 0.6f);
					dst = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
				}
			}
		}

		w = dst.getWidth();
		h = dst.getHeight();
		String key = String.valueOf(w) + String.valueOf(h);


		// createScaledBitmap may return the source itself when no resize is needed, and that one
		// must stay unrecycled.
		if (bitmap != dst)
			bitmap.recycle();
		bitmap = dst;
		return bitmap;
	}

}
