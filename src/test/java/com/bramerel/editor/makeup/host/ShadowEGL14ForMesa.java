package com.bramerel.editor.makeup.host;

import android.content.res.Resources;
import android.graphics.Rect;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the device's GPU driver: Android's EGL14 calls are handed to Mesa's EGL (see
 * mesa.Mesa). Android's EGL objects wrap Mesa's handles; a window surface becomes a pbuffer that
 * follows its window's size.
 */
@Implements(EGL14.class)
public class ShadowEGL14ForMesa {
    /** Window surfaces, by the handle the app holds. */
    private static final Map<Long, Window> WINDOWS = new ConcurrentHashMap<>();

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

    /** A window surface becomes a pbuffer of the window's size (see size), which follows the window (see follow). */
    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay dpy, EGLConfig config, Object win, int[] attribs, int offset) {
        Window window = new Window(win, handle(config));
        if (window.pbuffer != 0) {
            WINDOWS.put(window.pbuffer, window);
        }
        return wrap(EGLSurface.class, window.pbuffer);
    }

    @Implementation
    protected static boolean eglQuerySurface(EGLDisplay dpy, EGLSurface surface, int attribute, int[] value, int offset) {
        int[] out = new int[1];
        boolean ok = EGL10.eglQuerySurface(Mesa.display(), pbuffer(surface), attribute, out);
        value[offset] = out[0];
        return ok;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay dpy, EGLSurface surface) {
        return EGL10.eglSwapBuffers(Mesa.display(), pbuffer(surface));
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay dpy, EGLSurface surface) {
        Window window = WINDOWS.remove(handle(surface));
        if (window != null && window.pbuffer != handle(surface)) {
            EGL10.eglDestroySurface(Mesa.display(), window.pbuffer);
        }
        return EGL10.eglDestroySurface(Mesa.display(), handle(surface));
    }

    @Implementation
    protected static boolean eglMakeCurrent(EGLDisplay dpy, EGLSurface draw, EGLSurface read, EGLContext context) {
        follow(draw);
        follow(read);
        return Mesa.makeCurrent(pbuffer(draw), pbuffer(read), handle(context));
    }

    @Implementation
    protected static boolean eglReleaseThread() {
        return Mesa.makeCurrent(0, 0, 0);
    }

    /**
     * A window surface takes its window's new size when it is next made current, as a phone's does with
     * the next buffer it draws into: a new pbuffer stands for it from then on, its pixels undefined.
     * The first pbuffer stays as the surface's handle until the surface is destroyed.
     */
    private static void follow(EGLSurface surface) {
        Window window = WINDOWS.get(handle(surface));
        int[] size = window == null ? null : size(window.win);
        if (window == null || Arrays.equals(size, window.size)) {
            return;
        }
        long old = window.pbuffer;
        if (window.resize(size) && old != handle(surface)) {
            EGL10.eglDestroySurface(Mesa.display(), old);
        }
    }

    /** The pbuffer that stands for the surface now. */
    private static long pbuffer(EGLSurface surface) {
        Window window = WINDOWS.get(handle(surface));
        return window == null ? handle(surface) : window.pbuffer;
    }

    /** A window's size: a holder's frame, a shown view's, else the screen's. */
    private static int[] size(Object win) {
        Rect frame = win instanceof SurfaceHolder ? ((SurfaceHolder) win).getSurfaceFrame()
                : win instanceof ShownSurfaceHolder.Window ? ((ShownSurfaceHolder.Window) win).frame() : null;
        if (frame != null && !frame.isEmpty()) {
            return new int[]{frame.width(), frame.height()};
        }
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        return new int[]{screen.widthPixels, screen.heightPixels};
    }

    /** A window surface's window and the pbuffer of its size that stands for it now. */
    private static final class Window {
        final Object win;
        final long config;
        int[] size;
        long pbuffer;

        Window(Object win, long config) {
            this.win = win;
            this.config = config;
            resize(size(win));
        }

        /** A pbuffer of this size stands for the window from now on; false if none could be made. */
        boolean resize(int[] size) {
            int[] list = {EGL14.EGL_WIDTH, size[0], EGL14.EGL_HEIGHT, size[1], EGL14.EGL_NONE};
            long made = EGL10.eglCreatePbufferSurface(Mesa.display(), config, list);
            if (made != 0) {
                this.size = size;
                pbuffer = made;
            }
            return made != 0;
        }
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
