/*
 * Lipstick filter with three textures: the input image, a lip mask painted by LipContourPainter
 * from face points, and the source bitmap from BmpData. The shader also receives a lipstick
 * colour, an average lip colour and a mix ratio. Setters store and push their values, onInit
 * replays them once the uniform locations are known, and updateFacePoints repaints the mask when
 * new points arrive. copyFilter builds a new filter with the same face points object and shader
 * source.
 */
package com.bramerel.editor.makeup.filter2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.LipContourPainter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsConsumer;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.IntensityCallback;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.MultiTextureFilter;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class LipstickFilter extends MultiTextureFilter implements FacePointsConsumer, IntensityCallback {

    /**
     * Read each time a mask supplier runs, because the supplier reads this field rather than
     * capturing a value. Replacing it therefore also changes masks not yet painted.
     */
    FacePoints facePoints;

    private float[] lipstickColor;
    private float[] avgLipColor;

    private float ratio;
    private int ratioLocation;
    private int lipstickColorLocation;
    private int avgLipColorLocation;

    private final String filterName;

    public LipstickFilter(FacePoints facePoints, String fragmentShader) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", fragmentShader);
        this.facePoints = facePoints;
        this.filterName = fragmentShader;
    }

    private BitmapSupplier createMakeupBitmapSource() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                // The painter receives a mutable ARGB_4444 copy instead of the shared source
                // itself. When the source is missing or recycled, it receives null.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    LipContourPainter lipContourPainter = new LipContourPainter(facePoints, BmpData.sSrcBmp.copy
                            (Bitmap.Config.ARGB_4444, true));
                    return lipContourPainter.getBitmap();
                } else {
                    return new LipContourPainter(facePoints, null).getBitmap();
                }
            }
        };
    }

    private BitmapSupplier createSourceBitmapSource() {
        return new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                // Returns the current BmpData.sSrcBmp at call time, which may be null.
                return BmpData.sSrcBmp;
            }
        };
    }

    @Override
    public void setIntensity(float intensity) {
        setRatio(intensity);
    }

    @Override
    public void updateFacePoints(FacePoints facePoints, int size) {
        // The size is ignored, and the mask is repainted from the face points given here. The
        // mask is only re-uploaded while the source bitmap is usable.
        this.facePoints = facePoints;
        if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
            setTexture2(createMakeupBitmapSource(), true);
        }
    }

    @Override
    public GPUImageFilter copyFilter() {
        // The mask supplier is created by this filter, so it paints from this filter's facePoints
        // field at the time it runs. Texture 3 tracks the live source bitmap.
        LipstickFilter filter = new LipstickFilter(facePoints, filterName);
        filter.setRatio(ratio);
        filter.setLipstickColor(lipstickColor);
        filter.setTexture2(createMakeupBitmapSource(), true);
        filter.setTexture3Source(createSourceBitmapSource(), false);
        filter.setAvgLipColor(avgLipColor);
        return filter;
    }

    public void setAvgLipColor(float[] avgLipColor) {
        this.avgLipColor = avgLipColor;
        setFloatVec4(avgLipColorLocation, this.avgLipColor);
    }

    public void setLipstickColor(float[] lipstickColor) {
        this.lipstickColor = lipstickColor;
        setFloatVec4(lipstickColorLocation, this.lipstickColor);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        setFloat(ratioLocation, this.ratio);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations exist only after super.onInit, so the stored values are replayed here.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        lipstickColorLocation = GLES20.glGetUniformLocation(getProgram(), "lipstickColor");
        avgLipColorLocation = GLES20.glGetUniformLocation(getProgram(), "avgLipColor");
        setRatio(this.ratio);
        setLipstickColor(this.lipstickColor);
        setAvgLipColor(this.avgLipColor);
    }
}
