/*
 * Builds GPU-filtered mask bitmaps for a face image and hands them to a MakeupResultListener.
 * prepareEdgeMap must run first: it sets scaledBitmap, chains Sobel edge detection and a color
 * binary filter, and starts a HairColorTask with the result. computeHairRegion reads scaledBitmap
 * and hairMask, then runs a bilateral filter, hair growth detection and a shader fill, and
 * delivers the result through HairRegionCallback to onHairRegionBmp. computeAcneRegion works on
 * the source bitmap alone and delivers to onAcneMarkBmp. Each stage continues inside a filter
 * callback, and errors are printed instead of thrown.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.face.process.listener.MakeupResultListener;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePointsIndexParam;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.HairGrowthDetector;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.AcneBinaryFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.BlurFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.ColorBinaryFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.SingleStepOffsetFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;

import java.util.ArrayList;

import org.obvivex.lib.filter.OnPostFilteredListener;
import org.obvivex.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.lib.filter.gpu.newfilter.GPUImageBilateralNewFilter;
import org.obvivex.lib.filter.gpu.normal.GPUImageSobelEdgeDetection;

public class FaceRegionProcessor {

    private final Context context;
    private final Bitmap sourceBitmap;
    /**
     * Package-visible, like listener, scaledBitmap and hairMask, so the callback and task classes
     * that receive this processor can read it.
     */
    final FacePoints facePoints;
    final MakeupResultListener listener;
    Bitmap scaledBitmap;
    /**
     * Not assigned in this class; computeHairRegion stops after its first filter while this is
     * null or recycled.
     */
    Bitmap hairMask;

    private FaceRegionProcessor(Context context, Bitmap sourceBitmap, FacePoints points, MakeupResultListener listener) {
        this.sourceBitmap = sourceBitmap;
        this.facePoints = points;
        this.listener = listener;
        this.context = context;
    }

    public static FaceRegionProcessor create(Context context, Bitmap sourceBitmap, FacePoints points, MakeupResultListener listener) {
        return new FaceRegionProcessor(context, sourceBitmap, points, listener);
    }

    /**
     * Runs one filter group on the source bitmap: a high-pass shader with an offset tied to the
     * face size, then contrast 1.5, then a binary acne shader. The result is shrunk so its shorter
     * side is at most 600 before onAcneMarkBmp receives it.
     */
    final void computeAcneRegion() {
        try {
            Log.e("_________", "getAcneRegionBmp");
            ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
            GPUImageFilterGroup group = new GPUImageFilterGroup(filters);
            group.setUseImageOnDraw(true);

            String mAcneHighpassImageModFragmentShader = TextResourceReader
                    .readRawResource(context, com.obvivex.libbeautycommon.R.raw.acnehighpassimage_fragment_shader);

            //单步滤镜
            SingleStepOffsetFilter mSingleStepImageFilter = new SingleStepOffsetFilter(mAcneHighpassImageModFragmentShader);
            float[] points = facePoints.getPoints();
            //x/width=y/height
            float length = (float) Math.sqrt(((points[98] - points[86]) * (points[98] - points[86]) + (points[99] - points[87]) * (points[99] - points[87])));
            // Example: a distance of 120 gives x = 3.8 × 120 / 480 = 0.95, and a 1000×1500 bitmap
            // then gives y = 0.95 × 1500 / 1000 = 1.425.
            float x = 3.8f * length / 480;
            float y = x * sourceBitmap.getHeight() / sourceBitmap.getWidth();
            mSingleStepImageFilter.setSingleStepOffset(y, x);
            group.addFilter(mSingleStepImageFilter);

            GPUImageContrastFilter mContrastFilter = new GPUImageContrastFilter();
            mContrastFilter.setContrast(1.5f);
            group.addFilter(mContrastFilter);

            String mAcneBinaryImageModFragmentShader = TextResourceReader
                    .readRawResource(context, com.obvivex.libbeautycommon.R.raw.acnebinaryimage_fragment_shader);

            AcneBinaryFilter acneBinaryFilter = new AcneBinaryFilter(mAcneBinaryImageModFragmentShader);
            group.addFilter(acneBinaryFilter);

            BitmapFilterTask.runFilter(sourceBitmap, group, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap src) {
                    try {
                        Log.e("_________", "GPU 图像过滤器组");
                        // Listener errors are caught here, so they stay inside the filter
                        // callback.
                        listener.onAcneMarkBmp(BitmapUtils.scaleToLimit(src, 600));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            // Failures such as an unreadable shader resource are only printed, and onAcneMarkBmp is
            // then never called.
            e.printStackTrace();
        }

    }

    /**
     * Needs prepareEdgeMap to have set scaledBitmap, and needs hairMask to be present. The
     * bilateral-filtered image and hairMask go to HairGrowthDetector. Its output bitmap is then
     * filled by a shader that is given the face points listed in a raw JSON resource.
     */
    final void computeHairRegion() {
        try {
            Log.e("_________", "getHairRegionBmp");
            final GPUImageBilateralNewFilter filter = new GPUImageBilateralNewFilter();
            filter.setDistanceNormalizationFactor(7f);
            filter.setUseImageOnDraw(true);
            BitmapFilterTask.runFilter(scaledBitmap, filter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap src) {
                    Log.e("_________", "GPU图像双边新滤镜");
                    if (src == null || hairMask == null || hairMask.isRecycled()) {
                        return;
                    }
                    new HairGrowthDetector(src, hairMask, facePoints).detect(bitmap -> {
                        Log.e("_________", "头发生长检测");
                        try {
                            String fillHairColorParamsJson = TextResourceReader.readRawResource(context, com.obvivex.libbeautycommon.R.raw.fill_hair_color_params);
                            // The JSON's point index array decides both how many locations the
                            // fill shader takes and which face points go into them.
                            int[] indexparam = JSON.parseObject(fillHairColorParamsJson, FacePointsIndexParam.class).getPointindexarray();

                            String fillHairColor = TextResourceReader.readRawResource(context, com.obvivex.libbeautycommon.R.raw.fill_hair_color);
                            BlurFilter blur_filter = new BlurFilter(fillHairColor, indexparam.length);
                            blur_filter.setBitmap(bitmap);
                            // Step sizes of one pixel in texture coordinates, for example 1/480
                            // for a bitmap 480 pixels wide.
                            blur_filter.setStepSizeH(1f / bitmap.getWidth());
                            blur_filter.setStepSizeV(1f / bitmap.getHeight());
                            for (int i = 0; i < indexparam.length; i++) {
                                blur_filter.setLocation(i, facePoints.getPoint(indexparam[i]));
                            }

                            // HairRegionCallback passes the filled bitmap to the listener's
                            // onHairRegionBmp.
                            BitmapFilterTask.runFilter(bitmap, blur_filter, new HairRegionCallback(FaceRegionProcessor.this));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales the source so its longer side is 480 and stores it in scaledBitmap; smaller images
     * are used as they are. It then runs Sobel edge detection and a color binary shader, and
     * starts a HairColorTask with the binary image. An error before the first filter is submitted
     * is printed, and the chain stops there.
     */
    public void prepareEdgeMap() {
        try {
            float aimWidth = 480;

            float width = sourceBitmap.getWidth();
            float height = sourceBitmap.getHeight();
            if (width > aimWidth || height > aimWidth) {
                float changeWidth;
                float changeHeight;

                // Landscape example: 1600×1200 gets scale 480/1600 = 0.3, giving 480×360.
                if (width > height) {
                    changeWidth = aimWidth;

                } else {
                    // Portrait or square example: 1000×1500 gives changeWidth = 480 × 1000 / 1500
                    // = 320, which is even, so scale 0.32 gives 320×480. A width that works out to
                    // an exact odd number is lowered by one.
                    changeHeight = aimWidth;
                    changeWidth = changeHeight * width / height;
                    if (changeWidth % 2 == 1) {
                        changeWidth -= 1;
                    }
                }
                Matrix matrix = new Matrix();
                float scale = changeWidth / width;
                matrix.postScale(scale, scale);
                scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (int) width, (int) height,
                        matrix, true);
            } else {
                // Small images are not copied, so scaledBitmap and sourceBitmap are then the same
                // object.
                scaledBitmap = sourceBitmap;
            }

            Log.e("_________", "getPreBmp");
            final GPUImageSobelEdgeDetection filter = new GPUImageSobelEdgeDetection();
            int progress = 100;
            float sobelLineSize = GeometryUtil.mapProgress(progress, 0, 5);
            filter.setLineSize(sobelLineSize);
            filter.setUseImageOnDraw(true);

            Log.e("_________", "executeAsyncFilter");
            BitmapFilterTask.runFilter(scaledBitmap, filter, new OnPostFilteredListener() {
                @Override
                public void postFiltered(Bitmap src) {
                    Log.e("_________", "GPU 图像 Sobel 边缘检测");
                    String colorbinaryimageFragmentShader = TextResourceReader
                            .readRawResource(context, com.obvivex.libbeautycommon.R.raw.colorbinaryimage_fragment_shader);
                    // Runs inside the Sobel callback, so the binary filter works on the edge
                    // image.
                    BitmapFilterTask.runFilter(src,
                            new ColorBinaryFilter(colorbinaryimageFragmentShader),
                            new OnPostFilteredListener() {
                                @Override
                                public void postFiltered(Bitmap src) {
                                    Log.e("_________", "GPU 图像二值图像过滤器");
                                    // HairColorTask receives this processor as well as the binary
                                    // edge image.
                                    new HairColorTask(FaceRegionProcessor.this, src).start();
                                }
                            });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
