/*
 * Carries a rendered frame bitmap, which is null when buildBorder ran out of memory at every
 * sample size, plus the left, top, right and bottom insets in source-image pixels where the photo
 * is placed.
 */
package com.bramerel.editor.makeup.master.libtouchimg.border;

import android.graphics.Bitmap;

public class BorderResult
{
	public BorderResult(Bitmap bmp, int l, int t, int r, int b)
	{
		bitmap = bmp;
		left = l;
		top = t;
		right = r;
		bottom = b;
	}

	public int getBottom()
	{
		return bottom;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public int getLeft()
	{
		return left;
	}

	public int getRight()
	{
		return right;
	}

	public int getTop()
	{
		return top;
	}

	public int left;
	public int top;
	public int right;
	public int bottom;
	public Bitmap bitmap;
}
