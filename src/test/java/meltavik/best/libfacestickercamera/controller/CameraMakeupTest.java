package meltavik.best.libfacestickercamera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew.CameraFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMakeupTest {

    @Test
    public void colourFilterIsBuiltFromItsAsset() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 90, 60));

        Bitmap graded = AsyncGpuFliterUtil.filter(photo, FilterColorManagerNew.FilterFactory.createFilter(context, CameraFilterType.LUT_1));
        Bitmap original = AsyncGpuFliterUtil.filter(photo, FilterColorManagerNew.FilterFactory.createFilter(context, CameraFilterType.NO_FILTER));

        int before = photo.getPixel(16, 16);
        assertEquals(before, original.getPixel(16, 16));
        int after = graded.getPixel(16, 16);
        assertTrue(Math.abs(Color.red(after) - Color.red(before)) + Math.abs(Color.blue(after) - Color.blue(before)) > 10);
    }
}
