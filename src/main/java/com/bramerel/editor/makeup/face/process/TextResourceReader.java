/*
 * Reads whole text files from raw resources, assets or the file system into a String, line by
 * line, using the platform default charset. Each line is appended with '\n', so line endings come
 * out as '\n', non-empty content always ends with one, and empty input gives an empty string. Raw
 * resource failures are rethrown as RuntimeException, while asset and file failures are printed
 * and return null.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TextResourceReader
{
	/**
	 * Reads in text from a raw text file and returns a String with the
	 * contents.
	 */
	public static String readRawResource(final Context context, final int resourceId)
	{
		final StringBuilder body = new StringBuilder();
 
		try
		{
			final InputStream inputStream = context.getResources().openRawResource(resourceId);			
			final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			// Closing the BufferedReader also closes the reader and stream beneath it.
			try (final BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
 
			String nextLine;
			
			while ((nextLine = bufferedReader.readLine()) != null)
			{
                body.append(nextLine);
                body.append('\n');
            }
			}
		}
		catch (IOException e)
		{
			// Both failures become unchecked exceptions; callers such as the filter setups in
			// FaceRegionProcessor catch them as Throwable.
			throw new RuntimeException("Could not open resource: " + resourceId, e);
		}
		catch (Resources.NotFoundException nfe) 
		{
			throw new RuntimeException("Resource not found: " + resourceId, nfe);
		}
 
    	return body.toString();        
	}

	public static String readAssetText(Context context, String path) {
		StringBuilder result = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open(path);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
				result.append("\n");
			}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Unlike readRawResource, an unreadable asset yields null, so callers must check for
			// it.
			return null;
		}
		return result.toString();
	}

	public static String readFileText(File file) {
		StringBuilder result = new StringBuilder();
		try {
			// A missing or unreadable file throws FileNotFoundException here, which is caught
			// below and returns null.
			InputStream inputStream = new FileInputStream(file);
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				result.append(line);
				result.append("\n");
			}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return result.toString();
	}

	public static String readFileTextByPath(String path) {
		return readFileText(new File(path));
	}
}
