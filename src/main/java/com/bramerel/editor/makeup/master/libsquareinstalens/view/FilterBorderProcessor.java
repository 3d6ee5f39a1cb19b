/*
 * Runs up to two GPU filter passes and then an optional decorative border over a bitmap on a new
 * thread, and hands the result to an OnPostFilteredListener through a Handler. The static apply
 * makes a one-shot processor, calls setup to store the inputs and build the compositing paint,
 * then calls runAsync. The worker reads every field that setup assigns, so setup must come first.
 * An intermediate bitmap is recycled once the next stage replaces it, but the source bitmap is
 * never recycled here. If an Exception is thrown, the listener gets the unprocessed source.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;

import com.bramerel.editor.makeup.master.libtouchimg.border.BorderRenderer;
import com.bramerel.editor.makeup.master.libtouchimg.border.BorderResult;
import com.bramerel.editor.makeup.master.libtouchimg.border.CSTBorderRes;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.GPUFilterFactory;
import org.obvivex.lib.resource.WBRes;

public class FilterBorderProcessor
{
	private Context context;
	private Bitmap sourceBitmap;
	Bitmap resultBitmap = null;
	private OnPostFilteredListener listener;

	private WBRes filterRes;
	private WBRes effectRes;
	private WBRes borderRes;
	private Paint paint;
	
	/**
	 * This handler is bound to the Looper of the thread that constructs the processor, so results
	 * are delivered on that thread, and construction needs a thread that has a Looper.
	 */
	private final Handler handler = new Handler();
	public static void apply(Context context, Bitmap bmp, WBRes filterRes, WBRes effectRes,WBRes borderRes, OnPostFilteredListener l) {
		FilterBorderProcessor p = new FilterBorderProcessor();
		p.setup(context, bmp, filterRes, effectRes,borderRes,l);
		p.runAsync();
	}
	
	public void runAsync() {
		new Thread(new Runnable () {

			@Override
			public void run() {
				
				try{
					
					// Starting from the source means that when no stage applies, the listener
					// receives the original bitmap.
					resultBitmap = sourceBitmap;
					
					if (sourceBitmap != null) {
						if (filterRes != null) {
							FilterRes filter = (FilterRes) filterRes;
							resultBitmap = AsyncGpuFliterUtil.filter(sourceBitmap, GPUFilterFactory.createFilter(filter.getFilterType()));
						}
						if (effectRes != null) {
							FilterRes effect = (FilterRes) effectRes;
							Bitmap outBitmap = AsyncGpuFliterUtil.filter(resultBitmap, GPUFilterFactory.createFilter(effect.getFilterType()));
							// The filter output is freed only when it is a new bitmap that differs
							// from both the source and the effect output, so a pass that returned
							// its input is not freed while still in use.
							if (resultBitmap != sourceBitmap && resultBitmap != outBitmap)
								resultBitmap.recycle();
							resultBitmap = outBitmap;
						}
						
						if (borderRes != null) {
							CSTBorderRes border = (CSTBorderRes) borderRes;
							
							// A border named "b00" is skipped and the image is passed through
							// without a frame.
							if(!"b00".equals(border.getName())){
								BorderResult result = null;
								result = BorderRenderer.buildBorder(context, sourceBitmap.getWidth(), sourceBitmap.getHeight(), border);
								int left = result.getLeft(), right = result.getRight(), top = result.getTop(), bottom = result.getBottom();
								
								// This is the photo window inside the frame. For example, a
								// 1000x800 source with insets of 50 left, 50 right, 40 top and 40
								// bottom gives Rect(50, 40, 950, 760).
								Rect dstRect=new Rect(left, top, sourceBitmap.getWidth() - right, sourceBitmap.getHeight() - bottom);

								
								Bitmap b1 = result.getBitmap();
								
								//保证宽、高相同
								Bitmap scaled = Bitmap.createScaledBitmap(b1, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
								b1.recycle();
								Canvas c = new Canvas(scaled);

								// With DST_ATOP the border pixels already in the frame stay on top
								// wherever they are opaque, and the image shows through only where
								// the frame is transparent inside dstRect.
								c.drawBitmap(resultBitmap, null, dstRect,paint);
								
								if (resultBitmap != sourceBitmap)
									resultBitmap.recycle();
								resultBitmap=scaled;
							}
						}
					}
					
					handler.post(new Runnable () {

						@Override
						public void run() {
							if (listener != null)
								listener.postFiltered(resultBitmap);				
						}
						
					});
					
					
				}catch(Exception e){
					// On failure, the listener still receives a bitmap, the unprocessed source.
					handler.post(new Runnable () {

						@Override
						public void run() {
							if (listener != null)
								listener.postFiltered(sourceBitmap);
						}

					});
				}
			}
			
		}).start();
	}
	
	public void setup(Context context, Bitmap sourceBitmap, WBRes filterRes, WBRes effectRes,WBRes borderRes, OnPostFilteredListener l) {
		this.context = context;
		this.sourceBitmap = sourceBitmap;
		this.filterRes = filterRes;
		this.effectRes = effectRes;
		this.borderRes = borderRes;
		this.listener = l;
		
		// With the anti-aliasing and DST_ATOP mode set here, runAsync blends the image underneath
		// the border.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
	}
}
