package com.bramerel.editor.makeup.host;

import android.content.res.Resources;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLObjectHandle;
import android.opengl.EGLSurface;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.bramerel.editor.makeup.host.mesa.Mesa;

import org.lwjgl.egl.EGL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.util.Arrays;

/**
 * Stands in for the device's GPU driver: Android's EGL14 calls are handed to Mesa's EGL (see
 * mesa.Mesa). Android's EGL objects wrap Mesa's handles; a window surface becomes a pbuffer.
 */
@Implements(EGL14.class)
public class ShadowEGL14ForMesa {
    @Implementation
    protected static void _nativeClassInit() {
        EGL14.EGL_NO_CONTEXT = wrap(EGLContext.class, 0);
        EGL14.EGL_NO_DISPLAY = wrap(EGLDisplay.class, 0);
        EGL14.EGL_NO_SURFACE = wrap(EGLSurface.class, 0);
    }

    @Implementation
    protected static int eglGetError() {
        return EGL10.eglGetError();
    }

    @Implementation
    protected static EGLDisplay eglGetDisplay(int id) {
        return wrap(EGLDisplay.class, Mesa.display());
    }

    @Implementation
    protected static boolean eglInitialize(EGLDisplay dpy, int[] major, int majorOffset, int[] minor, int minorOffset) {
        if (major != null) {
            major[majorOffset] = 1;
        }
        if (minor != null) {
            minor[minorOffset] = 4;
        }
        return handle(dpy) == Mesa.display();
    }

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay dpy, int[] attribs, int attribsOffset, EGLConfig[] configs,
                                             int configsOffset, int configSize, int[] numConfig, int numConfigOffset) {
        int[] list = attribs == null ? null : Arrays.copyOfRange(attribs, attribsOffset, attribs.length);
        long[] found = Mesa.chooseConfigs(list, configs == null ? 0 : configSize);
        if (found == null) {
            return false;
        }
        if (configs != null) {
            for (int i = 0; i < found.length; i++) {
                configs[configsOffset + i] = wrap(EGLConfig.class, found[i]);
            }
        }
        numConfig[numConfigOffset] = found.length;
        return true;
    }

    @Implementation
    protected static EGLContext eglCreateContext(EGLDisplay dpy, EGLConfig config, EGLContext share, int[] attribs, int offset) {
        int[] list = attribs == null ? null : Arrays.copyOfRange(attribs, offset, attribs.length);
        return wrap(EGLContext.class, EGL10.eglCreateContext(Mesa.display(), handle(config), handle(share), list));
    }

    @Implementation
    protected static boolean eglDestroyContext(EGLDisplay dpy, EGLContext context) {
        Mesa.forget(handle(context));
        return EGL10.eglDestroyContext(Mesa.display(), handle(context));
    }

    @Implementation
    protected static EGLSurface eglCreatePbufferSurface(EGLDisplay dpy, EGLConfig config, int[] attribs, int offset) {
        int[] list = attribs == null ? null : Arrays.copyOfRange(attribs, offset, attribs.length);
        return wrap(EGLSurface.class, EGL10.eglCreatePbufferSurface(Mesa.display(), handle(config), list));
    }

    /** A window surface becomes a pbuffer of the window's size: the holder's frame, else the screen. */
    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay dpy, EGLConfig config, Object win, int[] attribs, int offset) {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        int width = screen.widthPixels;
        int height = screen.heightPixels;
        if (win instanceof SurfaceHolder && !((SurfaceHolder) win).getSurfaceFrame().isEmpty()) {
            width = ((SurfaceHolder) win).getSurfaceFrame().width();
            height = ((SurfaceHolder) win).getSurfaceFrame().height();
        }
        int[] list = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        return wrap(EGLSurface.class, EGL10.eglCreatePbufferSurface(Mesa.display(), handle(config), list));
    }

    @Implementation
    protected static boolean eglQuerySurface(EGLDisplay dpy, EGLSurface surface, int attribute, int[] value, int offset) {
        int[] out = new int[1];
        boolean ok = EGL10.eglQuerySurface(Mesa.display(), handle(surface), attribute, out);
        value[offset] = out[0];
        return ok;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay dpy, EGLSurface surface) {
        return EGL10.eglSwapBuffers(Mesa.display(), handle(surface));
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        return EGL10.eglDestroySurface(Mesa.display(), handle(surface));
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay dpy, EGLSurface draw, EGLSurface read, EGLContext context) {
        return Mesa.makeCurrent(handle(draw), handle(read), handle(context));
    }

    @Implementation
    protected static boolean eglReleaseThread() {
        return Mesa.makeCurrent(0, 0, 0);
    }

    static long handle(EGLObjectHandle object) {
        return object == null ? 0 : object.getNativeHandle();
    }

    static <T> T wrap(Class<T> type, long handle) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
