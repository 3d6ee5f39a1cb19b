/*
 * A WBImageRes base class for resources whose images are files in the app assets. loadAssetBitmap
 * opens the named asset, decodes it, and closes the stream in the finally block. An IOException is
 * printed and gives null, and a file BitmapFactory cannot decode also yields null.
 */
package com.bramerel.editor.makeup.master.libtouchimg.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.obvivex.lib.resource.WBImageRes;

/**
 * 资源为 asset文件
 *
 */
public class AssetImageBorderRes extends WBImageRes
{
	protected Bitmap loadAssetBitmap(Context context, String name)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try
		{
			in = context.getAssets().open(name);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	public void setResType(CSEResType type){}
}
