/*
 * Checks a brightness filter against fixed colours and confirms the image comes back upright,
 * along two routes. One route is a PreviewSession that renders a source bitmap into an output
 * bitmap the caller supplies and reports the result through its listener. The other is the single
 * call AsyncGpuFliterUtil.filter. Both tests start from the same marked source made by grey() and
 * compare pixels through assertColor.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.render.offscreen;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.editor.makeup.TestFaces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewSessionTest {

    /**
     * A flat 64x48 colour with one red pixel at (0, 0). If a render flipped the image, the red
     * would land in another corner and the corner check would fail.
     */
    private static Bitmap grey() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(100, 60, 20));
        bitmap.setPixel(0, 0, Color.RED);
        return bitmap;
    }

    /**
     * Compares red, green and blue each within 2, which leaves room for rounding on the GPU path.
     * Alpha is not compared.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 2);
        assertEquals(Color.green(expected), Color.green(actual), 2);
        assertEquals(Color.blue(expected), Color.blue(actual), 2);
    }

    private static GPUImageBrightnessFilter brighter() {
        GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter();
        filter.setBrightness(0.2f);
        return filter;
    }

    @Test
    public void offscreenSessionRendersTheFilterIntoItsOutput() {
        // The output is the same 64x48 as the source, so (32, 24) is the middle of both.
        Bitmap output = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        PreviewSession session = new PreviewSession(grey(), output);
        Bitmap[] rendered = new Bitmap[1];
        session.setListener(new PreviewSession.SessionListener() {
            @Override
            public void onRenderStart() {
            }

            @Override
            public void onRenderFinished(Bitmap bitmap) {
                rendered[0] = bitmap;
            }
        });
        session.setFilter(brighter());
        session.requestFrame();
        // The listener only stores the bitmap, so the test waits on that slot being filled before
        // it reads any pixel.
        TestFaces.waitFor(() -> rendered[0] != null);
        // Released before the asserts, which read only the bitmap already handed to the listener.
        session.release();

        // 0.2 brightness adds 51 to each channel; the marked corner stays where it was.
        assertColor(Color.rgb(151, 111, 71), rendered[0].getPixel(32, 24));
        // In red, 255 + 51 clamps at 255, while the zero green and blue rise to 51.
        assertColor(Color.rgb(255, 51, 51), rendered[0].getPixel(0, 0));
    }

    @Test
    public void bitmapPassesThroughAFilterUpright() {
        // Uses the same filter and expects the same pixels as the session test, with no listener
        // and no output bitmap.
        Bitmap result = AsyncGpuFliterUtil.filter(grey(), brighter());

        assertColor(Color.rgb(151, 111, 71), result.getPixel(32, 24));
        assertColor(Color.rgb(255, 51, 51), result.getPixel(0, 0));
    }
}
