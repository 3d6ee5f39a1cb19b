package com.bramerel.editor.makeup.host.mesa;

import static org.lwjgl.egl.EGL10.EGL_NONE;
import static org.lwjgl.egl.EGL10.EGL_SURFACE_TYPE;
import static org.lwjgl.egl.EGL14.EGL_OPENGL_ES_API;
import static org.lwjgl.egl.EGL14.eglBindAPI;

import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.egl.EGL10;
import org.lwjgl.opengles.GLES;
import org.lwjgl.opengles.GLESCapabilities;
import org.lwjgl.system.JNI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the device's GPU driver: Mesa's software renderer (llvmpipe) on a surfaceless EGL
 * display, reached through LWJGL. This class lives outside Robolectric's sandbox (see
 * MesaSandboxConfigurer) so that LWJGL's native libraries load once per JVM; the shadows in the
 * sandbox translate Android's EGL objects to the handles used here.
 */
public final class Mesa {
    private static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;
    private static final int EGL_WINDOW_BIT = 0x0004;
    private static final int EGL_PBUFFER_BIT = 0x0001;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private static long display;
    private static final Map<Long, GLESCapabilities> CAPABILITIES = new ConcurrentHashMap<>();
    private static final ThreadLocal<Boolean> CURRENT = ThreadLocal.withInitial(() -> false);

    private Mesa() {
    }

    public static synchronized long display() {
        if (display == 0) {
            // Mesa's surfaceless platform needs no window system; LWJGL's client capabilities don't
            // expose eglGetPlatformDisplayEXT, so it is called through its address.
            long getPlatformDisplay = EGL10.eglGetProcAddress("eglGetPlatformDisplayEXT");
            long d = getPlatformDisplay == 0 ? EGL10.eglGetDisplay(0L)
                    : JNI.invokePPP(EGL_PLATFORM_SURFACELESS_MESA, 0L, 0L, getPlatformDisplay);
            if (!EGL10.eglInitialize(d, new int[1], new int[1])) {
                throw new IllegalStateException("EGL display unavailable: 0x" + Integer.toHexString(EGL10.eglGetError()));
            }
            EGL.createDisplayCapabilities(d);
            eglBindAPI(EGL_OPENGL_ES_API);
            display = d;
        }
        return display;
    }

    /**
     * Android asks for window-capable and recordable configs; a surfaceless display has pbuffers only,
     * and a window surface becomes a pbuffer here.
     */
    public static long[] chooseConfigs(int[] attribs, int max) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; attribs != null && i < attribs.length && attribs[i] != EGL_NONE; i += 2) {
            int key = attribs[i];
            int value = attribs[i + 1];
            if (key == EGL_RECORDABLE_ANDROID) {
                continue;
            }
            if (key == EGL_SURFACE_TYPE && (value & EGL_WINDOW_BIT) != 0) {
                value = (value & ~EGL_WINDOW_BIT) | EGL_PBUFFER_BIT;
            }
            list.add(key);
            list.add(value);
        }
        int[] fixed = new int[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            fixed[i] = list.get(i);
        }
        fixed[list.size()] = EGL_NONE;
        PointerBuffer configs = PointerBuffer.allocateDirect(Math.max(max, 1));
        int[] count = new int[1];
        if (!EGL10.eglChooseConfig(display(), fixed, max > 0 ? configs : null, count)) {
            return null;
        }
        long[] result = new long[Math.min(count[0], Math.max(max, 0))];
        for (int i = 0; i < result.length; i++) {
            result[i] = configs.get(i);
        }
        return max > 0 ? result : new long[count[0]];
    }

    /** Makes the context current on this thread, with LWJGL's function table for it. */
    public static boolean makeCurrent(long draw, long read, long context) {
        if (!EGL10.eglMakeCurrent(display(), draw, read, context)) {
            return false;
        }
        CURRENT.set(context != 0);
        if (context == 0) {
            GLES.setCapabilities(null);
        } else {
            GLESCapabilities caps = CAPABILITIES.get(context);
            if (caps == null) {
                caps = GLES.createCapabilities();
                CAPABILITIES.put(context, caps);
            } else {
                GLES.setCapabilities(caps);
            }
        }
        return true;
    }

    /** Whether this thread has a context current; on a device, GL calls without one do nothing. */
    public static boolean isCurrent() {
        return CURRENT.get();
    }

    public static void forget(long context) {
        CAPABILITIES.remove(context);
    }

}
