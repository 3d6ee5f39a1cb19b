/*
 * Describes one border style as asset file names for four corners and four edge strips, plus
 * paddings and an optional base image size, all set through setters. Each image getter decodes its
 * asset again on every call and returns null when no name was set. Callers own what they receive;
 * BorderRenderer recycles each bitmap after drawing it. Paddings are in the maxSize frame space of
 * BorderRenderer.computeScale.
 */
package com.bramerel.editor.makeup.master.libtouchimg.border;

import android.content.Context;
import android.graphics.Bitmap;

public class CSTBorderRes extends AssetImageBorderRes
{
	/**
	 * This context, stored at construction, opens the assets each time an image getter runs.
	 */
	private Context context;
	

	private String topAsset;
	/**
	 * BorderRenderer tiles this image along the bottom edge, between the bottom corners.
	 */
	private String cornerAsset;
	private String leftAsset;
	
	private String topLeftAsset;
	private String bottomLeftAsset;
	private String topRightAsset;
	private String bottomRightAsset;
	
	/**
	 * A value of 0 or less keeps the renderer's default base side. A positive value becomes the
	 * frame's long side and the divisor for asset scaling, so the assets draw at their natural
	 * size.
	 */
	private int imageSize;
	/**
	 * These paddings are insets in frame space; buildBorder converts them to source pixels by
	 * dividing by computeScale.
	 */
	private int leftPadding;
	private int topPadding;
	private int rightPadding;
	private int bottomPadding;
	/**
	 * BorderRenderer tiles this image down the right edge, between the right-hand corners.
	 */
	private String bottomAsset;

	public CSTBorderRes(Context context)
	{
		super();
		this.context = context;
	}

	public void setTopAsset(String assetName)
	{
		topAsset = assetName;
	}

	public Bitmap getCornerAsset()
	{
		if (cornerAsset != null)
		{
			return loadAssetBitmap(context, cornerAsset);
		}
		return null;
	}

	public int getLeftPadding()
	{
		return leftPadding;
	}

	public int getRightPadding()
	{
		return rightPadding;
	}

	public int getTopPadding()
	{
		return topPadding;
	}

	public int getBottomPadding()
	{
		return bottomPadding;
	}

	public Bitmap getLeftAsset()
	{
		if (leftAsset != null)
			return loadAssetBitmap(context, leftAsset);
		return null;
	}

	public Bitmap getBottomLeftAsset()
	{
		if (bottomLeftAsset != null)
			return loadAssetBitmap(context, bottomLeftAsset);
		return null;
	}

	public Bitmap getTopLeftAsset()
	{
		if (topLeftAsset != null)
			return loadAssetBitmap(context, topLeftAsset);
		return null;
	}

	public int getImageSize()
	{
		return imageSize;
	}

	public Bitmap getBottomAsset()
	{
		if (bottomAsset != null)
			return loadAssetBitmap(context, bottomAsset);
		return null;
	}

	public Bitmap getBottomRightAsset()
	{
		if (bottomRightAsset != null)
			return loadAssetBitmap(context, bottomRightAsset);
		return null;
	}

	public Bitmap getTopRightAsset()
	{
		if (topRightAsset != null)
			return loadAssetBitmap(context, topRightAsset);
		return null;
	}

	public Bitmap getTopAsset()
	{
		return topAsset != null ? loadAssetBitmap(context, topAsset) : null;
	}

	public void setCornerAsset(String assetName)
	{
		cornerAsset = assetName;
	}

	public static enum LineDrawMode
	{
		SCALE, TILE;
	}

	public void setLeftPadding(int leftPadding)
	{
		this.leftPadding = leftPadding;
	}

	public void setRightPadding(int rightPadding)
	{
		this.rightPadding = rightPadding;
	}

	public void setTopPadding(int topPadding)
	{
		this.topPadding = topPadding;
	}

	public void setBottomPadding(int bottomPadding) {
		this.bottomPadding = bottomPadding;
	}

	public void setBottomLeftAsset(String bottomLeftAsset) {
		this.bottomLeftAsset = bottomLeftAsset;
	}

	public void setTopLeftAsset(String topLeftAsset) {
		this.topLeftAsset = topLeftAsset;
	}

	public void setLeftAsset(String leftAsset) {
		this.leftAsset = leftAsset;
	}

	public void setBottomRightAsset(String bottomRightAsset) {
		this.bottomRightAsset = bottomRightAsset;
	}

	public void setTopRightAsset(String topRightAsset) {
		this.topRightAsset = topRightAsset;
	}

	public void setBottomAsset(String bottomAsset) {
		this.bottomAsset = bottomAsset;
	}
}
