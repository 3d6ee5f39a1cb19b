package com.bramerel.editor.makeup.host;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceView;

import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the system hands a shown SurfaceView's callbacks, as Robolectric's SurfaceView holder has no
 * Surface: a holder whose Surface is valid and as big as the view, as a phone's window is. An EGL
 * window surface over it (ShadowEGL14ForMesa) follows the view when a new layout resizes it.
 */
public class ShownSurfaceHolder extends ShadowSurfaceView.FakeSurfaceHolder {
    private final SurfaceView view;
    private final Surface surface = new Window();

    public ShownSurfaceHolder(SurfaceView view) {
        this.view = view;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    /** The view's window. */
    final class Window extends Surface {
        Window() {
            super(new SurfaceTexture(0));
        }

        @Override
        public boolean isValid() {
            return true;
        }

        Rect frame() {
            return getSurfaceFrame();
        }
    }
}
