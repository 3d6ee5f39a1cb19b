package meltavik.best.libfacestickercamera.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bramerel.editor.makeup.face.process.ContextHolder;

import meltavik.best.libfacestickercamera.brow.BlushFilter;
import meltavik.best.libfacestickercamera.brow.FilterChainManager;
import meltavik.best.libfacestickercamera.filter.normal.StickerFaceFilter;
import meltavik.best.libfacestickercamera.view.ThumbActionListener;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterColorManagerNew.CameraFilterType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.AsyncGpuFliterUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMakeupTest {
    private static final int BLUSH_SLOT = 4;
    private static final int STICKER_SLOT = 11;

    private final ThumbActionListener panel = new ThumbActionListener() {
        public void onPanelShown() {
        }

        public void onPanelHidden() {
        }

        public void onItemProgress(int progress) {
        }
    };
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().init(context);
        FilterChainManager.InstanceHolder.reset();
    }

    @Test
    public void blushControllerPutsItsFilterInItsChainSlotAndTakesItOut() {
        EffectController blush = new EffectController(context, panel);
        blush.start();

        blush.applyEffect(true, 1, 2);
        assertTrue(FilterChainManager.InstanceHolder.getInstance().getFilters().get(BLUSH_SLOT) instanceof BlushFilter);

        blush.applyEffect(true, -1);
        assertNull(FilterChainManager.InstanceHolder.getInstance().getFilters().get(BLUSH_SLOT));
    }

    @Test
    public void stickerControllerSelectsAndRemovesASticker() {
        StickerController stickers = new StickerController(context, panel);
        stickers.start();

        stickers.applyEffect(true, 1);
        assertTrue(FilterChainManager.InstanceHolder.getInstance().getFilters().get(STICKER_SLOT) instanceof StickerFaceFilter);

        stickers.applyEffect(true, -1);
        assertNull(FilterChainManager.InstanceHolder.getInstance().getFilters().get(STICKER_SLOT));
    }

    @Test
    public void colourFilterIsBuiltFromItsAsset() {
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
