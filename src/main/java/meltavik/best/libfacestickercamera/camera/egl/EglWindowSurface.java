package meltavik.best.libfacestickercamera.camera.egl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An EGL window surface of an EglHelper's context over a Surface: the preview SurfaceView's or a
 * MediaCodec input surface. Use it on the EglHelper's thread.
 */
public class EglWindowSurface {

    private final EglHelper eglHelper;
    private EGLSurface eglSurface;
    private Surface surface;
    private final boolean releaseSurface;

    /**
     * @param releaseSurface whether release() also releases the Surface (one this side owns, such
     *                       as an encoder's input surface)
     */
    public EglWindowSurface(EglHelper eglHelper, Surface surface, boolean releaseSurface) {
        this.eglHelper = eglHelper;
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        eglSurface = eglHelper.createWindowSurface(surface);
    }

    /**
     * Makes the context current with this surface as the framebuffer 0 drawn into and read from.
     */
    public void makeCurrent() {
        eglHelper.makeCurrent(eglSurface);
    }

    /**
     * Shows (or, for an encoder's surface, sends on) the frame drawn; the back buffer is undefined
     * afterwards.
     */
    public void swapBuffers() {
        eglHelper.swapBuffers(eglSurface);
    }

    /**
     * Time stamp, in nanoseconds, of the frame next swapped in.
     */
    public void setPresentationTime(long nanoseconds) {
        eglHelper.setPresentationTime(eglSurface, nanoseconds);
    }

    /**
     * The surface's pixels as RGBA bytes, bottom row first (GL's order); call before swapBuffers
     * with this surface current.
     */
    public ByteBuffer readPixels() {
        int width = getWidth();
        int height = getHeight();
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        return pixels;
    }

    public int getWidth() {
        return eglHelper.querySurface(eglSurface, EGL14.EGL_WIDTH);
    }

    public int getHeight() {
        return eglHelper.querySurface(eglSurface, EGL14.EGL_HEIGHT);
    }

    /**
     * Frees the EGL surface (and the Surface when this side owns it); the EglHelper stays.
     */
    public void release() {
        eglHelper.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        if (releaseSurface && surface != null) {
            surface.release();
        }
        surface = null;
    }
}
