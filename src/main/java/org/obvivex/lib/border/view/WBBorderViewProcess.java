/*
 * A View that stretches its bitmap across the whole view on every draw and records the view's
 * current size.
 */
package org.obvivex.lib.border.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.obvivex.lib.border.res.WBBorderRes;

public class WBBorderViewProcess extends View {
	private  Bitmap bitmap=null;
	public int viewWidth;

	public int viewHeight;
	private  WBBorderRes currentRes;

	public Bitmap getBitmap () {
		return bitmap;
	}

	public WBBorderRes getCurrentRes () {
		return currentRes;
	}

	public WBBorderViewProcess(Context context) {
		super(context);
	}

	public WBBorderViewProcess(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Paint paint=new Paint();
	Matrix matrix=new Matrix();
	
	@Override
	protected void onDraw(Canvas canvas) {		
		super.onDraw(canvas);
		// These public fields are refreshed only on draw, so they read zero until the first
		// onDraw.
		viewWidth=getWidth();
		viewHeight=getHeight();
		
		int left=0;
		int right=viewWidth;
		int top=0; 
		int bottom=viewHeight;
			
		// Recycled bitmaps are skipped, since drawing one makes the canvas throw.
		if(bitmap!=null && !bitmap.isRecycled()){
			if(drawRect==null)
			drawRect=new Rect(0,0,viewWidth,viewHeight);
			drawRect.left=left;
			drawRect.right=right;
			drawRect.top=top;
			drawRect.bottom=bottom;
			
			// A null source rect takes the whole bitmap and scales it to fill drawRect without
			// keeping its aspect ratio.
			canvas.drawBitmap(bitmap, null, drawRect, null);
		}
	}


	/**
	 * Created on the first draw that has a bitmap, then reused and reset on each later draw.
	 */
	Rect drawRect;
}
