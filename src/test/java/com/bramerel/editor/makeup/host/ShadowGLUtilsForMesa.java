/*
 * Robolectric sends the two GLUtils upload calls here. Each reads the bitmap's pixels into a
 * direct buffer through rgba and passes it to the GLES20 call of the same name, with the bitmap's
 * own width and height.
 */
package com.bramerel.editor.makeup.host;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands in for the device's GPU driver: GLUtils uploads a Bitmap's pixels, as Android does, as
 * premultiplied RGBA bytes through glTexImage2D/glTexSubImage2D (handed to Mesa).
 */
@Implements(GLUtils.class)
public class ShadowGLUtilsForMesa {

    @Implementation
    protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        GLES20.glTexImage2D(target, level, GLES20.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), border,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba(bitmap));
    }

    @Implementation
    protected static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap) {
        GLES20.glTexSubImage2D(target, level, xoffset, yoffset, bitmap.getWidth(), bitmap.getHeight(),
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba(bitmap));
    }

    static ByteBuffer rgba(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Four bytes per pixel, in a direct buffer so the GL binding can take its address without
        // a copy.
        ByteBuffer out = ByteBuffer.allocateDirect(argb.length * 4).order(ByteOrder.nativeOrder());
        for (int color : argb) {
            // The unsigned shift keeps alpha in 0..255 even when the top bit of the colour is set.
            int a = color >>> 24;
            // Each channel is scaled by alpha and truncated: red 200 at alpha 128 gives 200 * 128
            // / 255 = 100.
            out.put((byte) ((color >> 16 & 0xff) * a / 255));
            out.put((byte) ((color >> 8 & 0xff) * a / 255));
            out.put((byte) ((color & 0xff) * a / 255));
            out.put((byte) a);
        }
        // Flip sets the limit to the bytes written and the position back to 0, so GL reads from
        // the first pixel.
        out.flip();
        return out;
    }
}
