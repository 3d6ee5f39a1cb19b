/*
 * Reads a whole text asset into one string, line by line, and returns null instead of partial text
 * when the asset cannot be opened or read.
 */
package meltavik.best.libfacestickercamera.imageutil;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {
    public static String readAssetText(final Context context, String path) {
        StringBuilder sBuffer = new StringBuilder();
        AssetManager asset = context.getAssets();

        try (InputStream ins = asset.open(path);
             InputStreamReader insReaders = new InputStreamReader(ins);
             BufferedReader bufReaders = new BufferedReader(insReaders)) {
            String strLines = "";
            while ((strLines = bufReaders.readLine()) != null) {
                // readLine drops each line ending and a fixed "\n" is appended. So an asset
                // holding "a\r\nb" comes back as "a\nb\n".
                sBuffer.append(strLines + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return sBuffer.toString();
    }
}
