package meltavik.best.libfacestickercamera.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.host.mesa.Mesa;

import org.lwjgl.egl.EGL10;
import org.lwjgl.egl.EGL14;
import org.lwjgl.egl.KHRImageBase;
import org.lwjgl.opengles.OESEGLImage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceTexture;

import java.lang.ref.WeakReference;

/**
 * The host's camera with a picture in front of it: Robolectric's camera puts no image into the
 * SurfaceTexture it previews to, so its photos come out black. Here that texture holds a scene, a
 * face on a green wall with a yellow mark at its top left, as a phone's does: latching a frame binds
 * the picture to the external texture (an EGLImage of a 2D texture holding it, rows top first as a
 * camera's buffers are), and the transform turns it upright.
 */
@Implements(SurfaceTexture.class)
public class ShadowCameraScene extends ShadowSurfaceTexture {
    private static final int EGL_GL_TEXTURE_2D_KHR = 0x30B1;
    /** Whether the SurfaceTexture made last holds the scene (a frame drawn from it from then on shows it). */
    static volatile boolean shown;
    private int texName;
    private boolean latched;

    /** The scene, 180x320: the mark is a yellow square at (25, 40)-(65, 80). */
    private static Bitmap scene() {
        Bitmap scene = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        scene.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(scene);
        TestFaces.drawFace(canvas, 90, 170, 100, 140);
        canvas.clipRect(25, 40, 65, 80);
        canvas.drawColor(Color.YELLOW);
        return scene;
    }

    @Implementation
    protected void nativeInit(boolean detached, int texName, boolean singleBuffer, WeakReference<SurfaceTexture> self) {
        this.texName = texName;
        shown = false;
    }

    @Implementation
    protected void nativeUpdateTexImage() {
        if (latched || !Mesa.isCurrent()) {
            return;
        }
        latched = true;
        int[] picture = new int[1];
        GLES20.glGenTextures(1, picture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, picture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, scene(), 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        long image = KHRImageBase.eglCreateImageKHR(Mesa.display(), EGL14.eglGetCurrentContext(), EGL_GL_TEXTURE_2D_KHR,
                picture[0], new int[]{EGL10.EGL_NONE});
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texName);
        OESEGLImage.glEGLImageTargetTexture2DOES(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, image);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        KHRImageBase.eglDestroyImageKHR(Mesa.display(), image);
        GLES20.glDeleteTextures(1, picture, 0);
        shown = true;
    }

    /** A phone's: texture rows run top first, so t is turned over. */
    @Implementation
    protected void nativeGetTransformMatrix(float[] matrix) {
        float[] upright = {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};
        System.arraycopy(upright, 0, matrix, 0, 16);
    }
}
