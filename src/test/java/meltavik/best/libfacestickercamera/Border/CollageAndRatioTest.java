package meltavik.best.libfacestickercamera.Border;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;
import meltavik.best.libfacestickercamera.view.radioview.CameraRadioView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageAndRatioTest {

    /** A preview frame of one colour, as read back from the preview surface (green and black read alike in any byte order). */
    private static ByteBuffer frame(int width, int height, int green) {
        ByteBuffer rgba = ByteBuffer.allocateDirect(width * height * 4);
        for (int i = 0; i < width * height; i++) {
            rgba.put((byte) 0).put((byte) green).put((byte) 0).put((byte) 255);
        }
        rgba.rewind();
        return rgba;
    }

    @Test
    public void twoShotsFillTheTwoCellsOfTheSideBySideFrame() {
        FSBorderInfo twoSideBySide = new FSBorderInfo();
        twoSideBySide.setBorderType(100, 100, FSBorderInfo.BorderType.TWO_HORIZONTAL_SQUARE);

        BorderBitmapComposer.drawSegment(FSFrameBorderManager.FrameShape.SQUARE, twoSideBySide, 100, 100, 200,
                frame(100, 100, 255), 1, 100, 100, 1f);
        BorderBitmapComposer.drawSegment(FSFrameBorderManager.FrameShape.SQUARE, twoSideBySide, 100, 100, 200,
                frame(100, 100, 0), 2, 100, 100, 1f);
        Bitmap collage = BorderBitmapComposer.getResultBitmap();

        assertEquals(200, collage.getWidth());
        assertEquals(200, collage.getHeight());
        assertEquals(Color.GREEN, collage.getPixel(50, 100));
        assertEquals(Color.BLACK, collage.getPixel(150, 100));
    }

    @Test
    public void ratioMenuReportsTheTappedRatio() {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CameraRadioView menu = new CameraRadioView(host);
        host.setContentView(menu, new ViewGroup.LayoutParams(600, 200));
        int[] chosen = {-1};
        menu.setOnCameraRadioViewItemClickListener((view, position, res) -> chosen[0] = position);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView items = menu.findViewById(R.id.recycler_view);
        View fourThree = items.getChildAt(1);
        fourThree.performClick();

        assertEquals(1, chosen[0]);
    }
}
