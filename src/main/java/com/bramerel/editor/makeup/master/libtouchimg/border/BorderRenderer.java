/*
 * Renders a nine-part frame, four scaled corners and four tiled edge strips, from a CSTBorderRes
 * into one bitmap, and reports where the photo sits inside it. buildBorder calls renderBorder with
 * sample size 1, then retries with 2 and then 4 on OutOfMemoryError, and keeps a null bitmap if
 * all three attempts fail. It then turns the resource paddings into source-pixel insets by
 * dividing them by computeScale. renderBorder gives the frame its long side of baseSize, draws the
 * corners scaled by borderScaleV, and fills the gaps between corners with tileHorizontal and
 * tileVertical.
 */
package com.bramerel.editor.makeup.master.libtouchimg.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bramerel.editor.makeup.config.AppConfig;

public class BorderRenderer
{
	/**
	 * This is the reference side length in pixels. The image plus its paddings is fitted into this
	 * square, and the default base side is half of it.
	 */
	static int maxSize = 2048;

	private static Bitmap tileHorizontal(Bitmap src, int width, int itemWidth,
			int height)
	{
		// The tile count rounds width / itemWidth to the nearest whole number, and a tie keeps the
		// lower count. For example, width 260 with itemWidth 100 gives 3 tiles and realWidth 300,
		// while width 250 stays at 2 tiles. itemWidth must be nonzero or the division throws.
		int itemCount = width / itemWidth;
		if (width % itemWidth != 0)
		{
			if ((itemWidth * (itemCount + 1) - width) < (width - itemWidth
					* itemCount))
				itemCount++;
		}
		int realWidth = itemCount * itemWidth;
		// When the count rounds to 0 (width under half a tile), the strip is the requested width
		// and the single draw below stretches the whole source across it.
		if (realWidth <= 0)
			realWidth = width;
		Bitmap result = Bitmap.createBitmap(realWidth, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Rect srcRect = new Rect(0, 0, itemWidth, height);
		Rect desRect = new Rect(0, 0, realWidth, height);
		if (itemCount == 0)
		{
			canvas.drawBitmap(src, null, desRect, null);
		} else
		{
			for (int i = 0; i < itemCount; i++)
			{
				// Despite its name, srcRect is the destination slot here. Each pass draws the
				// whole source scaled into one itemWidth-wide cell, then steps the cell to the
				// right.
				canvas.drawBitmap(src, null, srcRect, null);

				srcRect.left += itemWidth;
				srcRect.right += itemWidth;
			}
		}
		return result;
	}

	private static Bitmap tileVertical(Bitmap src, int height, int width,
			int itemHeight)
	{
		// Works like tileHorizontal along the vertical axis. For example, height 260 with
		// itemHeight 100 gives 3 tiles, 300 px tall.
		int itemCount = height / itemHeight;
		if (height % itemHeight != 0)
		{
			if ((itemHeight * (itemCount + 1) - height) < (height - itemHeight
					* itemCount))
				itemCount++;
		}
		int realHeight = itemCount * itemHeight;
		if (realHeight <= 0)
			realHeight = height;
		Bitmap result = Bitmap.createBitmap(width, realHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Rect srcRect = new Rect(0, 0, width, itemHeight);
		Rect desRect = new Rect(0, 0, width, realHeight);
		if (itemCount == 0)
		{
			canvas.drawBitmap(src, null, desRect, null);
		} else
		{
			for (int i = 0; i < itemCount; i++)
			{
				canvas.drawBitmap(src, null, srcRect, null);

				srcRect.top += itemHeight;
				srcRect.bottom += itemHeight;
			}
		}
		return result;
	}

	private static int scaleDimension(final int value, float scale)
	{
		float retValue = value * scale;
		int intValue = (int) retValue;
		// Rounds half up. For example, 75 * 0.5 = 37.5 becomes 38, and 74 * 0.5 gives 37.
		if ((Math.abs(retValue - intValue) >= 0.5f))
			intValue++;
		return intValue;
	}

	protected static float computeScale(final int width, final int height,
			CSTBorderRes res)
	{
		float scale1 = (maxSize - res.getLeftPadding() - res.getRightPadding())
				/ (float) width;
		float scale2 = (maxSize - res.getTopPadding() - res.getBottomPadding())
				/ (float) height;

		// The smaller factor lets the image plus its paddings fit maxSize in both directions. For
		// example, a 2000x1000 image with 24 px paddings gives (2048-48)/2000 = 1.0 and
		// (2048-48)/1000 = 2.0, so the result is 1.0.
		float scale = scale1 < scale2 ? scale1 : scale2;
		return scale;
	}

	protected static Bitmap renderBorder(Context context, final int width,
			final int height, CSTBorderRes res, final int sampleSize)
	{

		// 默认边长
		int baseSize = maxSize / 2;

		// With AppConfig.enabled, the base side shrinks by the sample size; a positive imageSize
		// overrides both choices.
		if (AppConfig.enabled)
		{
			baseSize = maxSize / 2 / sampleSize;
		}
		if(res.getImageSize() > 0){
			baseSize = res.getImageSize();
		}
		
		int rBitmapWidth, rBitmapHeight;

		Bitmap result = null;

		float scale = computeScale(width, height, res);

		// 根据图片显示区域位置，计算边框实际大小
		if (width > height)
		{
			rBitmapWidth = baseSize;
			rBitmapHeight = (int) ((scale * height + res.getTopPadding() + res
					.getBottomPadding()) / (sampleSize*2));
		} else
		{
			rBitmapWidth = (int) ((scale * width + res.getLeftPadding() + res
					.getRightPadding()) / (sampleSize*2));
			rBitmapHeight = baseSize;
		}
		// This factor scales the assets: the default is 1024 / 2048 = 0.5, so a 100 px corner
		// asset draws at 50 px, and a positive imageSize makes it 1.0.
		float borderScaleV = (float) baseSize / maxSize;
		if (res.getImageSize() > 0) {
			borderScaleV = (float) baseSize / res.getImageSize();
		}
			

		// 创建边框图片资源
		result = Bitmap.createBitmap(rBitmapWidth, rBitmapHeight,
				Bitmap.Config.ARGB_8888);

		// 创建画布
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		try
		{

			// 画左上角
			Bitmap topLeft = res.getTopLeftAsset();
			int tlWidth = scaleDimension(topLeft.getWidth(), borderScaleV);
			int tlHeight = scaleDimension(topLeft.getHeight(),
					borderScaleV);

			Rect tlRect = new Rect(0, 0, tlWidth, tlHeight);
			canvas.drawBitmap(topLeft, null, tlRect, paint);
			topLeft.recycle();

			// 画左下角
			Bitmap bottomLeft = res.getBottomLeftAsset();
			int blWidth = scaleDimension(bottomLeft.getWidth(),
					borderScaleV);
			int blHeight = scaleDimension(bottomLeft.getHeight(),
					borderScaleV);

			Rect blRect = new Rect(0, rBitmapHeight - blHeight, 0 + blWidth,
					rBitmapHeight - blHeight + blHeight);
			canvas.drawBitmap(bottomLeft, null, blRect, null);
			bottomLeft.recycle();

			// 画右上角
			Bitmap topRight = res.getTopRightAsset();
			int trWidth = scaleDimension(topRight.getWidth(),
					borderScaleV);
			int trHeight = scaleDimension(topRight.getHeight(),
					borderScaleV);

			Rect trRect = new Rect(rBitmapWidth - trWidth, 0, rBitmapWidth
					- trWidth + trWidth, 0 + trHeight);
			canvas.drawBitmap(topRight, null, trRect, null);
			topRight.recycle();

			// 画右下角
			Bitmap bottomRight = res.getBottomRightAsset();
			int brWidth = scaleDimension(bottomRight.getWidth(),
					borderScaleV);
			int brHeight = scaleDimension(bottomRight.getHeight(),
					borderScaleV);

			Rect brRect = new Rect(rBitmapWidth - brWidth, rBitmapHeight
					- brHeight, rBitmapWidth - brWidth + brWidth,
					rBitmapHeight - brHeight + brHeight);
			canvas.drawBitmap(bottomRight, null, brRect, null);
			bottomRight.recycle();

			// 平铺左侧边框
			Bitmap left = res.getLeftAsset();
			int leftWidth = scaleDimension(left.getWidth(), borderScaleV);
			int leftHeight = scaleDimension(left.getHeight(),
					borderScaleV);
			// The left strip fills the gap between the top-left and bottom-left corners; the tiled
			// copy is always a new bitmap, so the asset is freed and the copy is freed after
			// drawing.
			int leftVLength = rBitmapHeight - tlHeight - blHeight;
			if (leftVLength > 0)
			{
				Bitmap rleft = tileVertical(left, leftVLength, leftWidth,
						leftHeight);
				if (rleft != left)
					left.recycle();
				Rect rleftV = new Rect(0, tlHeight, leftWidth + 0, leftVLength
						+ tlHeight);
				canvas.drawBitmap(rleft, null, rleftV, null);
				rleft.recycle();
			}

			// 平铺顶部边框
			Bitmap top = res.getTopAsset();
			int topHeight = scaleDimension(top.getHeight(), borderScaleV);
			int topWidth = scaleDimension(top.getWidth(), borderScaleV);
			// The top strip spans the space between the top-left and top-right corners.
			int topHLength = rBitmapWidth - tlWidth - trWidth;
			if (topHLength > 0)
			{
				Bitmap rtop = tileHorizontal(top, topHLength, topWidth,
						topHeight);
				if (rtop != top)
					top.recycle();
				Rect rtopH = new Rect(tlWidth, 0, topHLength + tlWidth, 0
						+ topHeight);
				canvas.drawBitmap(rtop, null, rtopH, null);
				rtop.recycle();
			}

			// 平铺右侧边框
			Bitmap bottom = res.getBottomAsset();
			int bottomWidth = scaleDimension(bottom.getWidth(),
					borderScaleV);
			int bottomHeight = scaleDimension(bottom.getHeight(),
					borderScaleV);
			// The bottom asset is tiled down the right edge, flush right at bottomX, between the
			// top-right and bottom-right corners.
			int bottomVLength = rBitmapHeight - trHeight - brHeight;
			int bottomX = rBitmapWidth - bottomWidth;
			if (bottomVLength > 0)
			{
				Bitmap rbottom = tileVertical(bottom, bottomVLength,
						bottomWidth, bottomHeight);
				if (rbottom != bottom)
					bottom.recycle();
				Rect rbottomV = new Rect(bottomX, trHeight, bottomWidth
						+ bottomX, bottomVLength + trHeight);
				canvas.drawBitmap(rbottom, null, rbottomV, null);
				rbottom.recycle();
			}

			// 平铺底部边框
			Bitmap corner = res.getCornerAsset();
			int cornerWidth = scaleDimension(corner.getWidth(),
					borderScaleV);
			int cornerHeight = scaleDimension(corner.getHeight(),
					borderScaleV);
			// The corner asset is tiled along the bottom edge between the bottom-left and
			// bottom-right corners; cornerLeft is that row's top y.
			int cornerHLength = rBitmapWidth - blWidth - brWidth;
			int cornerLeft = rBitmapHeight - cornerHeight;
			if (cornerHLength > 0)
			{
				Bitmap cornerH = tileHorizontal(corner, cornerHLength,
						cornerWidth, cornerHeight);
				if (cornerH != corner)
					corner.recycle();
				Rect cornerHRect = new Rect(blWidth, cornerLeft, blWidth
						+ cornerHLength, cornerHeight + cornerLeft);
				canvas.drawBitmap(cornerH, null, cornerHRect, null);

				cornerH.recycle();

			}

		} catch (OutOfMemoryError ex)
		{
			if (null != result && !result.isRecycled())
				result.recycle();
			throw ex;
		}
		return result;
	}

	public static BorderResult buildBorder(Context context, int width,
			int height, CSTBorderRes res)
	{

		Bitmap b = null;
		try
		{
			b = renderBorder(context, width, height, res, 1);

		} catch (OutOfMemoryError ex)
		{
			try
			{
				b = renderBorder(context, width, height, res, 2);
			} catch (OutOfMemoryError ex1)
			{
				try
				{
					b = renderBorder(context, width, height, res, 4);
				} catch (OutOfMemoryError ex2)
				{
					b = null;
				}
			}
		}

		// Dividing by the scale turns frame-space paddings into source pixels, truncated. For
		// example, a 1000x500 image with 24 px paddings has scale 2.0, so each inset is 12.
		float scale = computeScale(width, height, res);

		int left = (int) (res.getLeftPadding() / scale);
		int top = (int) (res.getTopPadding() / scale);
		int right = (int) (res.getRightPadding() / scale);
		int bottom = (int) (res.getBottomPadding() / scale);
		BorderResult result = new BorderResult(b, left, top, right, bottom);

		return result;

	}

}
