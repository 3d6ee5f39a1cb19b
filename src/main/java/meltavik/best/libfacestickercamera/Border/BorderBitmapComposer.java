package meltavik.best.libfacestickercamera.Border;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;

import java.nio.ByteBuffer;

/**
 * Builds a collage photo from the preview frames shot one by one: each frame is cut to the part
 * the preview showed for its cell and pasted into that cell of the frame layout. The picture is
 * square for SQUARE frames and 3:4 (width:height) for RECTANGLE ones; the cells of a layout are
 * the same fractions of it in both shapes, and shot n fills cell n:
 * <pre>
 *  1 one cell                      7 top half, then the bottom-left and bottom-right quarters
 *  2 left and right halves         8 four quarters, row by row
 *  3 top and bottom halves         9 six cells, two columns by three rows, row by row
 *  4 three columns                10 top row 2/3 + 1/3 wide, then bottom row two halves
 *  5 three rows                   11 left column 2/3 + 1/3 high, then the right half
 *  6 left half, then the top-right and bottom-right quarters
 * 12 the top 2/3, then the bottom 1/3
 * </pre>
 * These are the cell shapes the camera masks its preview to (FSFrameBorderRes ratios for the first
 * shot, CameraActivity.updateBorderScale for the later ones), so every shot keeps its framing.
 */
public class BorderBitmapComposer {

    /**
     * Cells of layouts 1 to 12 as {left, top, width, height}, fractions of the picture.
     */
    private static final float[][][] CELLS = {
            {{0f, 0f, 1f, 1f}},
            {{0f, 0f, 0.5f, 1f}, {0.5f, 0f, 0.5f, 1f}},
            {{0f, 0f, 1f, 0.5f}, {0f, 0.5f, 1f, 0.5f}},
            {{0f, 0f, 1f / 3, 1f}, {1f / 3, 0f, 1f / 3, 1f}, {2f / 3, 0f, 1f / 3, 1f}},
            {{0f, 0f, 1f, 1f / 3}, {0f, 1f / 3, 1f, 1f / 3}, {0f, 2f / 3, 1f, 1f / 3}},
            {{0f, 0f, 0.5f, 1f}, {0.5f, 0f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
            {{0f, 0f, 1f, 0.5f}, {0f, 0.5f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
            {{0f, 0f, 0.5f, 0.5f}, {0.5f, 0f, 0.5f, 0.5f}, {0f, 0.5f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
            {{0f, 0f, 0.5f, 1f / 3}, {0.5f, 0f, 0.5f, 1f / 3}, {0f, 1f / 3, 0.5f, 1f / 3},
                    {0.5f, 1f / 3, 0.5f, 1f / 3}, {0f, 2f / 3, 0.5f, 1f / 3}, {0.5f, 2f / 3, 0.5f, 1f / 3}},
            {{0f, 0f, 2f / 3, 0.5f}, {2f / 3, 0f, 1f / 3, 0.5f}, {0f, 0.5f, 0.5f, 0.5f}, {0.5f, 0.5f, 0.5f, 0.5f}},
            {{0f, 0f, 0.5f, 2f / 3}, {0f, 2f / 3, 0.5f, 1f / 3}, {0.5f, 0f, 0.5f, 1f}},
            {{0f, 0f, 1f, 2f / 3}, {0f, 2f / 3, 1f, 1f / 3}},
    };

    private static Bitmap resultBitmap;

    /**
     * Pastes one shot into its cell of the collage; shot 1 starts a new white picture.
     *
     * @param shape         the frame shape, SQUARE or RECTANGLE
     * @param borderInfo    the layout (style id 1 to 12); an unknown one is a single cell
     * @param previewWidth  width of the preview on screen, in pixels
     * @param previewHeight height of the preview on screen, in pixels
     * @param screenWidth   width of the picture made, in pixels (the frame width when not positive)
     * @param rgba          the frame read back from the preview surface: width x height RGBA
     *                      pixels, bottom row first
     * @param segment       the shot's number, from 1
     * @param width         width of the frame, in pixels
     * @param height        height of the frame, in pixels
     * @param ratio         height:width of the picture, used only for a layout with no known cells
     */
    public static synchronized void drawSegment(FSFrameBorderManager.FrameShape shape, FSBorderInfo borderInfo,
                                                float previewWidth, float previewHeight, int screenWidth,
                                                ByteBuffer rgba, int segment, int width, int height, float ratio) {
        int styleId = borderInfo.getStyleId();
        boolean known = styleId >= 1 && styleId <= CELLS.length;
        float[][] cells = known ? CELLS[styleId - 1] : CELLS[0];
        float pictureRatio = known ? shapeRatio(shape) : ratio;

        int outWidth = screenWidth > 0 ? screenWidth : width;
        int outHeight = Math.max(1, Math.round(outWidth * pictureRatio));
        if (segment == 1 || resultBitmap == null || resultBitmap.isRecycled()
                || resultBitmap.getWidth() != outWidth || resultBitmap.getHeight() != outHeight) {
            resultBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
            resultBitmap.eraseColor(Color.WHITE);
        }
        if (segment < 1 || segment > cells.length || width <= 0 || height <= 0) {
            return;
        }

        float[] cell = cells[segment - 1];
        RectF dst = new RectF(cell[0] * outWidth, cell[1] * outHeight,
                (cell[0] + cell[2]) * outWidth, (cell[1] + cell[3]) * outHeight);
        RectF src = visibleRect(dst.height() / dst.width(), previewWidth, previewHeight, width, height);

        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteBuffer pixels = rgba.duplicate();
        pixels.rewind();
        frame.copyPixelsFromBuffer(pixels);

        // The read-back rows run bottom-up, so the cut is turned upright while it is scaled in.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        matrix.postScale(1f, -1f, dst.centerX(), dst.centerY());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.save();
        canvas.clipRect(dst);
        canvas.drawBitmap(frame, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        frame.recycle();
    }

    /**
     * The collage made so far, or null before the first shot or after clearCache.
     */
    public static synchronized Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * Forgets the collage; the bitmap itself is left to whoever took it with getResultBitmap.
     */
    public static synchronized void clearCache() {
        resultBitmap = null;
    }

    private static float shapeRatio(FSFrameBorderManager.FrameShape shape) {
        if (shape == FSFrameBorderManager.FrameShape.SQUARE) {
            return 1f;
        }
        if (shape == FSFrameBorderManager.FrameShape.FULLSCREEN) {
            return 16f / 9;
        }
        return 4f / 3;
    }

    /**
     * The part of a width x height frame the preview showed for a cell of the given height:width:
     * the centred area of that shape inside the preview, scaled from preview to frame pixels.
     */
    private static RectF visibleRect(float cellRatio, float previewWidth, float previewHeight, int width, int height) {
        if (previewWidth <= 0 || previewHeight <= 0) {
            previewWidth = width;
            previewHeight = height;
        }
        float shownWidth;
        float shownHeight;
        if (previewWidth >= previewHeight / cellRatio) {
            shownHeight = previewHeight;
            shownWidth = previewHeight / cellRatio;
        } else {
            shownWidth = previewWidth;
            shownHeight = previewWidth * cellRatio;
        }
        float cutWidth = shownWidth * width / previewWidth;
        float cutHeight = shownHeight * height / previewHeight;
        float left = (width - cutWidth) / 2f;
        float top = (height - cutHeight) / 2f;
        return new RectF(left, top, left + cutWidth, top + cutHeight);
    }
}
