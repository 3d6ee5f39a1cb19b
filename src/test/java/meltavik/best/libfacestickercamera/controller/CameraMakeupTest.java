/*
 * Runs camera colour and makeup filters over a flat 32x32 bitmap through AsyncGpuFliterUtil.filter
 * and compares the centre pixel (16, 16) with the input. One test shows that the LUT_1 colour
 * filter moves the colour while NO_FILTER leaves it exact. The other shows that eyeline, eyelash,
 * blush and eyeshadow filters whose material supplier yields null pass the frame through
 * unchanged.
 */
package meltavik.best.libfacestickercamera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import meltavik.best.libfacestickercamera.brow.BlushFilter;
import meltavik.best.libfacestickercamera.brow.EyelashFilter;
import meltavik.best.libfacestickercamera.brow.EyelineFilter;
import meltavik.best.libfacestickercamera.brow.EyeshadowFilter;
import meltavik.best.libfacestickercamera.brow.FilterFactory;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew.CameraFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMakeupTest {

    @Test
    public void colourFilterIsBuiltFromItsAsset() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // A mid-tone of (120, 90, 60) leaves room for a grading to move red and blue in either
        // direction.
        photo.eraseColor(Color.rgb(120, 90, 60));

        Bitmap graded = AsyncGpuFliterUtil.filter(photo, FilterColorManagerNew.FilterFactory.createFilter(context, CameraFilterType.LUT_1));
        Bitmap original = AsyncGpuFliterUtil.filter(photo, FilterColorManagerNew.FilterFactory.createFilter(context, CameraFilterType.NO_FILTER));

        int before = photo.getPixel(16, 16);
        // NO_FILTER must return the pixel exactly, which shows the GPU round trip by itself
        // doesn't alter the colour the next assertion measures.
        assertEquals(before, original.getPixel(16, 16));
        int after = graded.getPixel(16, 16);
        // The red and blue changes are summed and must exceed 10; e.g. a graded pixel of (130, 90,
        // 55) gives 10 + 5 = 15 and passes, while a shift of only green would fail.
        assertTrue(Math.abs(Color.red(after) - Color.red(before)) + Math.abs(Color.blue(after) - Color.blue(before)) > 10);
    }

    @Test
    public void aMakeupPartWhoseMaterialIsMissingLeavesTheFrameAsItIs() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 90, 60));

        EyelineFilter eyeline = FilterFactory.createEyelineFilter(context);
        // Each supplier below yields null, the case of a makeup material that isn't there.
        eyeline.setBitmapSource(() -> null);
        EyelashFilter eyelash = FilterFactory.createEyelashFilter(context);
        eyelash.setMaskSource(() -> null);
        BlushFilter blush = FilterFactory.createBlushFilter(context);
        blush.setBlushBitmap(() -> null);
        EyeshadowFilter eyeshadow = FilterFactory.createEyeshadowFilter(context);
        eyeshadow.setBitmapSource(() -> null);

        for (GPUImageFilter part : Arrays.<GPUImageFilter>asList(eyeline, eyelash, blush, eyeshadow)) {
            // The filter's simple class name is the failure message, so a failure names the part
            // that changed the pixel.
            assertEquals(part.getClass().getSimpleName(), photo.getPixel(16, 16),
                    AsyncGpuFliterUtil.filter(photo, part).getPixel(16, 16));
        }
    }
}
