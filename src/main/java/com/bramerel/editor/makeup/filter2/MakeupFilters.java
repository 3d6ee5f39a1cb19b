/*
 * Factory for the face-makeup GPU filters: most create methods read a fragment shader from raw
 * resources, derive shader inputs from face landmarks, and sample colors or build helper bitmaps
 * from the shared images in BmpData. Landmark coordinates are treated as fractions of the image
 * and scaled by sBmpWidth and sBmpHeight wherever pixels are read. Most methods return the
 * configured filter; createBrowRemoval and createPouchRemoval instead run a first pass and deliver
 * the finished filter to a FilterCallback once their stage classes have run. Helper bitmaps passed
 * as BitmapSupplier objects are drawn when the filter calls getBitmap, not when the factory runs.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.drawing.BlurBitmapTask;
import com.bramerel.editor.makeup.drawing.BlurFeatureRenderer;
import com.bramerel.editor.makeup.drawing.BlushGuidePainter;
import com.bramerel.editor.makeup.drawing.ContourRenderer;
import com.bramerel.editor.makeup.drawing.DeglossBitmapTask;
import com.bramerel.editor.makeup.drawing.LipContourPainter;
import com.bramerel.editor.makeup.drawing.LipRenderer;
import com.bramerel.editor.makeup.drawing.MouthInteriorPainter;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.filter.SkinToneBlendFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.render.BitmapFilterTask;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowOriData;
import com.bramerel.editor.makeup.stats.SkinColorSampler;

import java.util.HashMap;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class MakeupFilters {

    /**
     * Receives the finished filter from createBrowRemoval or createPouchRemoval, which return
     * nothing themselves; the last stage of each chain checks the callback for null before calling
     * it.
     */
    public interface FilterCallback<T extends GPUImageFilter> {
        void onFilterCreated(T filter);
    }

    /**
     * Half-open bounds check against the shared image size: with sBmpWidth 480, x from 0 to 479
     * passes and 480 fails.
     */
    private static boolean isInBitmap(int x, int y) {
        int width = BmpData.sBmpWidth;
        int height = BmpData.sBmpHeight;

        return x >= 0 && x < width && y >= 0 && y < height;
    }

    /**
     * Configures the blush shader from landmarks alone; no bitmap is read or drawn.
     */
    public static BlushFilter createBlush(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(context, R.raw.blush_fragment_shader);
        BlushFilter f = new BlushFilter(str, context);
        // Two four-corner regions, one from landmarks 1, 55 and 103 and one from 31, 58 and 101.
        // The fourth corner is first + third − second, completing a parallelogram opposite the
        // second point: with 1 at (0.20, 0.50), 55 at (0.30, 0.40) and 103 at (0.35, 0.55) it
        // lands at (0.25, 0.65).
        f.setFacePoints(new float[]{points.getPoint(1)[0],
                        points.getPoint(1)[1],
                        points.getPoint(55)[0],
                        points.getPoint(55)[1],
                        points.getPoint(103)[0],
                        points.getPoint(103)[1],
                        points.getPoint(1)[0] + points.getPoint(103)[0]
                                - points.getPoint(55)[0],
                        points.getPoint(1)[1] + points.getPoint(103)[1]
                                - points.getPoint(55)[1]},
                new float[]{points.getPoint(31)[0],
                        points.getPoint(31)[1],
                        points.getPoint(58)[0],
                        points.getPoint(58)[1],
                        points.getPoint(101)[0],
                        points.getPoint(101)[1],
                        points.getPoint(31)[0] + points.getPoint(101)[0]
                                - points.getPoint(58)[0],
                        points.getPoint(31)[1] + points.getPoint(101)[1]
                                - points.getPoint(58)[1]});
        return f;
    }

    /**
     * Returns nothing: the finished BrowFilter reaches callback only after BrowBlur,
     * BrowBlurListener and BrowBlurResult have each run in turn on the output of the stage before.
     */
    public static void createBrowRemoval(final FacePoints points, final Context context, final FilterCallback<BrowFilter> callback) {
        // Landmarks 33, 42, 302 and 303 are stored only while BrowOriData is empty, so the first
        // face processed keeps its values and later calls leave them unchanged.
        if (BrowOriData.isNull()) {
            BrowOriData.origin_pos33 = points.getPoint(33);
            BrowOriData.origin_pos42 = points.getPoint(42);
            BrowOriData.origin_pos302 = points.getPoint(302);
            BrowOriData.origin_pos303 = points.getPoint(303);
        }

        // Drawn now rather than through a supplier, on a fresh mutable ARGB_4444 copy instead of
        // sSrcBmp itself; radius 2.0 with flag false.
        Bitmap blurSrcBmp =
                new BlurBitmapTask(
                        points,
                        BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true),
                        2.0f,
                        false
                ).getBitmap();
        String str;

        str = TextResourceReader.readRawResource(
                context,
                R.raw.removebrow_fragment_shader
        );
        final LandmarkPositionFilter f;
        f = new LandmarkPositionFilter(str, context);
        // Landmarks 43 and 49 go to the shader; BrowBlurListener sets the same pair on its own
        // pass.
        f.setPositions(points.getPoint(43), points.getPoint(49));
        f.setBitmap(blurSrcBmp);
        // The pass runs over the fair bitmap, not the source, and its output goes to
        // BrowBlur.postFiltered.
        BitmapFilterTask.runFilter(
                BmpData.sFairBmp,
                f,
                new BrowBlur(points, context, callback)
        );
    }

    /**
     * Pairs the degloss shader with a skin color averaged over two sampled patches and a mask
     * drawn from the source image on demand.
     */
    public static SkinColorFilter createDegloss(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(context, R.raw.degloss_fragment_shader);
        SkinColorFilter f = new SkinColorFilter(points, str);
        // The two sample centers are midpoints of landmarks 82 and 57 and of 83 and 62, the same
        // pairs PouchBlurListener uses for its skin positions.
        final float[] p1 = points.getPoint(82);
        final float[] p2 = points.getPoint(57);
        final float[] p3 = points.getPoint(83);
        final float[] p4 = points.getPoint(62);

        // Midpoint scaled to pixels and truncated: 82 at (0.40, 0.50) and 57 at (0.44, 0.46) on a
        // 1000×1000 image give pixel (420, 480), around which a grid is averaged.
        float[] color1 = sampleAverageColor(
                (int) ((p1[0] + p2[0]) / 2 * BmpData.sBmpWidth),
                (int) ((p1[1] + p2[1]) / 2 * BmpData.sBmpHeight)
        );
        float[] color2 = sampleAverageColor(
                (int) ((p3[0] + p4[0]) / 2 * BmpData.sBmpWidth),
                (int) ((p3[1] + p4[1]) / 2 * BmpData.sBmpHeight)
        );

        // Plain mean of the two patch colors; alpha comes out 1 because sampleAverageColor sets it
        // to 1 in every case.
        float[] avgColor = new float[]{
                (color1[0] + color2[0]) * 0.5f,
                (color1[1] + color2[1]) * 0.5f,
                (color1[2] + color2[2]) * 0.5f,
                (color1[3] + color2[3]) * 0.5f
        };

        // Redraws the mask from a new ARGB_4444 copy each time it is asked; any exception, such as
        // a missing source image, returns null to the filter.
        f.setTexture2(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                try {
                    Bitmap bmp = new DeglossBitmapTask(
                            points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
                    ).getBitmap();
                    return bmp;
                } catch (Exception e) {
                    return null;
                }

            }
        }, true);
        f.setAvgSkinColor(avgColor);
        return f;
    }

    /**
     * Builds an EyeContactFilter from ten landmarks with factor 0.23, a skin color taken from the
     * fair bitmap and a mask drawn on demand by LipRenderer.
     */
    public static EyeContactFilter createFoundation(final FacePoints points, Context context) {
        EyeContactFilter eyeContactFilter = new EyeContactFilter(context, points);
        eyeContactFilter.computeQuads(
                points.getPoint(74),
                points.getPoint(77),
                points.getPoint(52),
                points.getPoint(55),
                points.getPoint(58),
                points.getPoint(61),
                points.getPoint(43),
                points.getPoint(49),
                points.getPoint(78),
                points.getPoint(79),
                0.23F
        );
        // Skin is sampled at the midpoint of landmarks 5 and 80, converted to pixels of the fair
        // bitmap below.
        PointF kv = new PointF(
                (points.getPoint(5)[0] + points.getPoint(80)[0]) / 2,
                (points.getPoint(5)[1] + points.getPoint(80)[1]) / 2
        );
        int[] color = SkinColorSampler.sampleSkinColorOrDefault(
                BmpData.sFairBmp, new int[]{
                        (int)(kv.x * BmpData.sBmpWidth),
                        (int)(kv.y * BmpData.sBmpHeight)
                }
        );
        // Channels come back as 0–255 integers and are scaled to 0–1 for the shader: 204 becomes
        // 0.8.
        eyeContactFilter.setSkinColor(new float[]{
                color[0]/255.0f,
                color[1]/255.0f,
                color[2]/255.0f
        });
        eyeContactFilter.setLeftSource(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                // LipRenderer runs in both branches; only its bitmap argument changes, to null
                // when the source is missing or recycled.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    return new LipRenderer(
                            points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
                    ).getBitmap();
                }
                return new LipRenderer(
                        points,
                        null
                ).getBitmap();
            }
        });
        return eyeContactFilter;
    }

    /**
     * Eyelash, eyelid, eyeline and eye-shadow factories share one layout: an eight-landmark map
     * for region corners, then one interpolated contour per eye built around a center landmark.
     */
    public static EyelashFilter createEyelash(FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.eyelash_fragment_shader
        );
        EyelashFilter f = new EyelashFilter(str, context);
        // Landmarks 52, 55, 72, 73 on one side and 58, 61, 75, 76 on the other feed
        // buildLandmarkMap, whose entries are read below by key; a key the map lacks comes back
        // null from HashMap.get.
        HashMap<String, float[]> map = GeometryUtil.buildLandmarkMap(
                new PointF(points.getPoint(52)[0], points.getPoint(52)[1]),
                new PointF(points.getPoint(55)[0], points.getPoint(55)[1]),
                new PointF(points.getPoint(72)[0], points.getPoint(72)[1]),
                new PointF(points.getPoint(73)[0], points.getPoint(73)[1]),
                new PointF(points.getPoint(58)[0], points.getPoint(58)[1]),
                new PointF(points.getPoint(61)[0], points.getPoint(61)[1]),
                new PointF(points.getPoint(75)[0], points.getPoint(75)[1]),
                new PointF(points.getPoint(76)[0], points.getPoint(76)[1])
        );

        // Twenty entries in a fixed order; setRegionPoints in createEyeline and setEyePointGroups
        // in createEyeShadow receive the same keys in the same order.
        f.setMeshPoints(
                map.get("noseCenterLeft"),
                map.get("eyebrowCenterLeft"),
                map.get("noseCenterRight"),
                map.get("eyebrowCenterRight"),
                map.get("leftEyeTop"),
                map.get("leftEyeTop_1"),
                map.get("leftEyeTop_2"),
                map.get("leftEyeTop_3"),
                map.get("leftEyeBottom"),
                map.get("leftEyeBottom_1"),
                map.get("leftEyeBottom_2"),
                map.get("leftEyeBottom_3"),
                map.get("rightEyeTop"),
                map.get("rightEyeTop_1"),
                map.get("rightEyeTop_2"),
                map.get("rightEyeTop_3"),
                map.get("rightEyeBottom"),
                map.get("rightEyeBottom_1"),
                map.get("rightEyeBottom_2"),
                map.get("rightEyeBottom_3")
        );
        // Each contour takes eight landmarks around center 104 (52, 53, 72, 54, 55, 56, 73, 57) or
        // 105 (58, 59, 75, 60, 61, 62, 76, 63) and places each at 98% of its distance from the
        // center before interpolation. With 104 at (0.30, 0.40) and 52 at (0.25, 0.40), x is 0.30
        // − 0.05 × 0.98 = 0.251, 2% closer in.
        f.setEyePoints(
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.98f
                }),
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.98f
                })
        );
        return f;
    }

    /**
     * Same map and contours as createEyelash, but only eight map keys are passed as corners and
     * one point per contour is pushed outward.
     */
    public static EyelidWarpFilter createEyelid(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.eyelid_fragment_shader
        );
        EyelidWarpFilter f = new EyelidWarpFilter(str, context);
        HashMap<String, float[]> map = GeometryUtil.buildLandmarkMap(
                new PointF(points.getPoint(52)[0], points.getPoint(52)[1]),
                new PointF(points.getPoint(55)[0], points.getPoint(55)[1]),
                new PointF(points.getPoint(72)[0], points.getPoint(72)[1]),
                new PointF(points.getPoint(73)[0], points.getPoint(73)[1]),
                new PointF(points.getPoint(58)[0], points.getPoint(58)[1]),
                new PointF(points.getPoint(61)[0], points.getPoint(61)[1]),
                new PointF(points.getPoint(75)[0], points.getPoint(75)[1]),
                new PointF(points.getPoint(76)[0], points.getPoint(76)[1])
        );

        // Eight keys in an order unlike createEyelash: eye bottoms first, then nose centers,
        // eyebrow centers and eye tops.
        f.setCornerPoints(
                map.get("leftEyeBottom"),
                map.get("rightEyeBottom"),
                map.get("noseCenterLeft"),
                map.get("noseCenterRight"),
                map.get("eyebrowCenterLeft"),
                map.get("eyebrowCenterRight"),
                map.get("leftEyeTop"),
                map.get("rightEyeTop")
        );
        // Landmark 52 on the first contour and 61 on the second use 0.98 × 1.3 = 1.274, so they
        // land past the landmark: with 104 at (0.30, 0.40) and 52 at (0.25, 0.40), x becomes 0.30
        // − 0.05 × 1.274 = 0.2363.
        f.setLidPoints(
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.98f * 1.3f,
                        points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.98f * 1.3f,
                        points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.98f,
                        points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.98f,
                        points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.98f
                }),
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.98f * 1.3f,
                        points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.98f * 1.3f,
                        points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.98f,
                        points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.98f,
                        points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.98f
                })
        );
        return f;
    }

    /**
     * Same layout as createEyelash with contours at 96%: the worked point from there moves to 0.30
     * − 0.05 × 0.96 = 0.252.
     */
    public static EyelineMakeupFilter createEyeline(FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.eyeline_fragment_shader
        );

        EyelineMakeupFilter f = new EyelineMakeupFilter(str, context);

        HashMap<String, float[]> map = GeometryUtil.buildLandmarkMap(
                new PointF(points.getPoint(52)[0], points.getPoint(52)[1]),
                new PointF(points.getPoint(55)[0], points.getPoint(55)[1]),
                new PointF(points.getPoint(72)[0], points.getPoint(72)[1]),
                new PointF(points.getPoint(73)[0], points.getPoint(73)[1]),
                new PointF(points.getPoint(58)[0], points.getPoint(58)[1]),
                new PointF(points.getPoint(61)[0], points.getPoint(61)[1]),
                new PointF(points.getPoint(75)[0], points.getPoint(75)[1]),
                new PointF(points.getPoint(76)[0], points.getPoint(76)[1])
        );

        f.setRegionPoints(
                map.get("noseCenterLeft"),
                map.get("eyebrowCenterLeft"),
                map.get("noseCenterRight"),
                map.get("eyebrowCenterRight"),
                map.get("leftEyeTop"),
                map.get("leftEyeTop_1"),
                map.get("leftEyeTop_2"),
                map.get("leftEyeTop_3"),
                map.get("leftEyeBottom"),
                map.get("leftEyeBottom_1"),
                map.get("leftEyeBottom_2"),
                map.get("leftEyeBottom_3"),
                map.get("rightEyeTop"),
                map.get("rightEyeTop_1"),
                map.get("rightEyeTop_2"),
                map.get("rightEyeTop_3"),
                map.get("rightEyeBottom"),
                map.get("rightEyeBottom_1"),
                map.get("rightEyeBottom_2"),
                map.get("rightEyeBottom_3")
        );
        // These 0.96 factors are repeated inline in createEyeShadow, so changing them here leaves
        // that filter as it is.
        f.setEyelinePoints(
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.96f
                }),
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.96f
                })
        );
        return f;
    }

    /**
     * No shader is read here: EyeshadowFilter is built from the context alone, then given the same
     * region map and 96% contours as createEyeline plus a color picked from the source image.
     */
    public static EyeshadowFilter createEyeShadow(FacePoints points, Context context) {
        EyeshadowFilter f = new EyeshadowFilter(context);
        HashMap<String, float[]> map = GeometryUtil.buildLandmarkMap(
                new PointF(points.getPoint(52)[0], points.getPoint(52)[1]),
                new PointF(points.getPoint(55)[0], points.getPoint(55)[1]),
                new PointF(points.getPoint(72)[0], points.getPoint(72)[1]),
                new PointF(points.getPoint(73)[0], points.getPoint(73)[1]),
                new PointF(points.getPoint(58)[0], points.getPoint(58)[1]),
                new PointF(points.getPoint(61)[0], points.getPoint(61)[1]),
                new PointF(points.getPoint(75)[0], points.getPoint(75)[1]),
                new PointF(points.getPoint(76)[0], points.getPoint(76)[1])
        );

        f.setEyePointGroups(
                map.get("noseCenterLeft"),
                map.get("eyebrowCenterLeft"),
                map.get("noseCenterRight"),
                map.get("eyebrowCenterRight"),
                map.get("leftEyeTop"),
                map.get("leftEyeTop_1"),
                map.get("leftEyeTop_2"),
                map.get("leftEyeTop_3"),
                map.get("leftEyeBottom"),
                map.get("leftEyeBottom_1"),
                map.get("leftEyeBottom_2"),
                map.get("leftEyeBottom_3"),
                map.get("rightEyeTop"),
                map.get("rightEyeTop_1"),
                map.get("rightEyeTop_2"),
                map.get("rightEyeTop_3"),
                map.get("rightEyeBottom"),
                map.get("rightEyeBottom_1"),
                map.get("rightEyeBottom_2"),
                map.get("rightEyeBottom_3")
        );
        // Identical numbers to the eyeline contours, written out again rather than shared.
        f.setEyePoints(
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(53)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(53)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(72)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(72)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(54)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(54)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(55)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(55)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(56)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(56)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(73)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(73)[1] - points.getPoint(104)[1]) * 0.96f,
                        points.getPoint(104)[0] + (points.getPoint(57)[0] - points.getPoint(104)[0]) * 0.96f,
                        points.getPoint(104)[1] + (points.getPoint(57)[1] - points.getPoint(104)[1]) * 0.96f
                }),
                GeometryUtil.interpolateContour(new float[]{
                        points.getPoint(105)[0] + (points.getPoint(58)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(58)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(59)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(59)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(75)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(75)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(60)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(60)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(62)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(62)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(76)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(76)[1] - points.getPoint(105)[1]) * 0.96f,
                        points.getPoint(105)[0] + (points.getPoint(63)[0] - points.getPoint(105)[0]) * 0.96f,
                        points.getPoint(105)[1] + (points.getPoint(63)[1] - points.getPoint(105)[1]) * 0.96f
                })
        );
        PointF kv1 = new PointF(
                (points.getPoint(35)[0] + points.getPoint(65)[0]) / 2,
                (points.getPoint(35)[1] + points.getPoint(65)[1]) / 2
        );
        PointF kv2 = new PointF(
                (points.getPoint(40)[0] + points.getPoint(70)[0]) / 2,
                (points.getPoint(40)[1] + points.getPoint(70)[1]) / 2
        );

        // Samples sSrcBmp, not the fair bitmap used by createFoundation, at the midpoint kv1 of
        // landmarks 35 and 65 converted to pixels.
        int[] color = SkinColorSampler.sampleSkinColor(
                BmpData.sSrcBmp,
                new int[]{
                        (int)(kv1.x * BmpData.sBmpWidth),
                        (int)(kv1.y * BmpData.sBmpHeight)
                }
        );
        // Scaled from 0–255 to 0–1 as in createFoundation.
        f.setBrowPickColor(new float[]{
                color[0]/255.0f,
                color[1]/255.0f,
                color[2]/255.0f
        });
        return f;

    }

    /**
     * The helper bitmap is drawn immediately by BlurFeatureRenderer on a fresh ARGB_4444 copy, not
     * through a supplier.
     */
    public static FoundationFilter createSmearFoundation(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.smear_foundation
        );

        FoundationFilter f = new FoundationFilter(str);
        // Step sizes are one pixel in texture units: on a 720×1280 image, H is 1/720 ≈ 0.00139 and
        // V is 1/1280 ≈ 0.00078.
        f.setSingleStepV(1.0f / BmpData.sBmpHeight);
        f.setSingleStepH(1.0f / BmpData.sBmpWidth);
        f.setBitmap(new BlurFeatureRenderer(
                points,
                BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
        ).getBitmap());
        return f;
    }

    /**
     * Uses no landmarks: the shader works from the hair-region bitmap in BmpData, passed as it is,
     * with one-pixel steps as in createSmearFoundation.
     */
    public static HairColorFilter createHairColor(Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.change_hair_color
        );

        HairColorFilter f = new HairColorFilter(str);
        f.setBitmap(BmpData.sHairRegionBmp);

        f.setSingleStepH(1.0f / BmpData.sBmpWidth);
        f.setSingleStepV(1.0f / BmpData.sBmpHeight);
        return f;
    }

    /**
     * Combines a lip contour mask drawn on demand, the source image itself, and an average color
     * from computeSkinColor.
     */
    public static LipstickFilter createLipstick(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(context, R.raw.smear_lipstick);
        LipstickFilter f = new LipstickFilter(points, str);
        // This mask copies the source as ARGB_8888, unlike the ARGB_4444 copies used elsewhere in
        // this class; with no usable source, LipContourPainter gets null.
        f.setTexture2(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    return new LipContourPainter(
                            points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_8888, true)
                    ).getBitmap();
                }
                return new LipContourPainter(
                        points,
                        null
                ).getBitmap();
            }
        }, true);

        // Hands back the shared source bitmap itself, not a copy, and registers it with flag false
        // where the drawn mask uses true.
        f.setTexture3Source(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                return BmpData.sSrcBmp;
            }
        }, false);

        // computeSkinColor yields a four-element array on every path, opaque red when nothing can
        // be sampled.
        f.setAvgLipColor(computeSkinColor(points));
        return f;
    }

    /**
     * Pairs the nose-shadow shader with a mask drawn on demand by BlushGuidePainter; any exception
     * while drawing returns null to the filter.
     */
    public static FaceRatioFilter createNoseShadow(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.change_nose_shadow
        );
        FaceRatioFilter f = new FaceRatioFilter(points, str);
        f.setTexture2(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                try {
                    return new BlushGuidePainter(
                            points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
                    ).getBitmap();
                } catch (Exception e) {
                    return null;
                }
            }
        }, true);
        return f;
    }

    /**
     * Returns nothing: a SkinToneBlendFilter pass over the fair bitmap feeds PouchBlur's Gaussian
     * blur, whose output reaches PouchBlurListener, which builds the PouchRemoveFilter and hands
     * it to callback.
     */
    public static void createPouchRemoval(final FacePoints points, Context context, final FilterCallback<PouchRemoveFilter> callback) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.wipeblack_fragment_shader
        );
        SkinToneBlendFilter f = new SkinToneBlendFilter(str);
        // Skin sample points are the midpoints of landmarks 7 and 55 and of 25 and 58.
        PointF skinPt1 = new PointF(
                (points.getPoint(7)[0] + points.getPoint(55)[0]) / 2,
                (points.getPoint(7)[1] + points.getPoint(55)[1]) / 2
        );

        PointF skinPt2 = new PointF(
                (points.getPoint(25)[0] + points.getPoint(58)[0]) / 2,
                (points.getPoint(25)[1] + points.getPoint(58)[1]) / 2
        );
        // Five points per side: 78, the midpoint of 73 and 82, the midpoint of 7 and 52, landmark
        // 52 pushed 1.4× away from 104, and 73; the second side mirrors this with 79, 76–83,
        // 25–61, 61 pushed from 105, and 76. With 104 at (0.30, 0.40) and 52 at (0.25, 0.40), the
        // pushed x is 0.30 − 0.05 × 1.4 = 0.23.
        f.setPositions(
                new float[]{
                        points.getPoint(78)[0], points.getPoint(78)[1],
                        (points.getPoint(73)[0] + points.getPoint(82)[0]) / 2,
                        (points.getPoint(73)[1] + points.getPoint(82)[1]) / 2,
                        (points.getPoint(7)[0] + points.getPoint(52)[0]) / 2,
                        (points.getPoint(7)[1] + points.getPoint(52)[1]) / 2,
                        points.getPoint(104)[0] + (points.getPoint(52)[0] - points.getPoint(104)[0]) * 1.4f,
                        points.getPoint(104)[1] + (points.getPoint(52)[1] - points.getPoint(104)[1]) * 1.4f,
                        points.getPoint(73)[0],
                        points.getPoint(73)[1]
                },
                new float[]{
                        points.getPoint(79)[0], points.getPoint(79)[1],
                        (points.getPoint(76)[0] + points.getPoint(83)[0]) / 2,
                        (points.getPoint(76)[1] + points.getPoint(83)[1]) / 2,
                        (points.getPoint(25)[0] + points.getPoint(61)[0]) / 2,
                        (points.getPoint(25)[1] + points.getPoint(61)[1]) / 2,
                        points.getPoint(105)[0] + (points.getPoint(61)[0] - points.getPoint(105)[0]) * 1.4f,
                        points.getPoint(105)[1] + (points.getPoint(61)[1] - points.getPoint(105)[1]) * 1.4f,
                        points.getPoint(76)[0],
                        points.getPoint(76)[1]
                }
        );
        // Landmark fractions, not pixels; the filter receives them unscaled.
        f.setSkinSamplePoints(
                new float[]{skinPt1.x, skinPt1.y},
                new float[]{skinPt2.x, skinPt2.y}
        );
        // The contour bitmap is drawn now on a fresh ARGB_4444 copy, before the pass starts.
        f.setBitmap(new ContourRenderer(points, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)).getBitmap());
        // The pass runs over the fair bitmap and its output goes to PouchBlur.postFiltered.
        BitmapFilterTask.runFilter(
                BmpData.sFairBmp,
                f,
                new PouchBlur(context, points, callback)
        );
    }

    /**
     * Builds a StereoFaceFilter whose face texture is drawn on demand by BlurFeatureRenderer, the
     * renderer createSmearFoundation calls at once; any exception returns null.
     */
    public static StereoFaceFilter createSmoothing(final FacePoints points, Context context) {
        StereoFaceFilter f = new StereoFaceFilter(context, points);
        f.setFaceTextureSource(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                try {
                    return new BlurFeatureRenderer(
                            points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
                    ).getBitmap();
                } catch (Exception e) {
                    return null;
                }
            }
        });
        return f;
    }

    /**
     * Combines a mouth-interior mask drawn on demand with a sampling step scaled to the distance
     * between landmarks 43 and 49.
     */
    public static SmoothFilter createWhiteTeeth(final FacePoints points, Context context) {
        String str = TextResourceReader.readRawResource(
                context,
                R.raw.whitetooth_fragment_shader
        );
        SmoothFilter f = new SmoothFilter(points, str);
        f.setTexture2(new BitmapSupplier() {
            @Override
            public Bitmap getBitmap() {
                // With no usable source, MouthInteriorPainter is built with null.
                if (BmpData.sSrcBmp != null && !BmpData.sSrcBmp.isRecycled()) {
                    return new MouthInteriorPainter(
                            points,
                            BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444, true)
                    ).getBitmap();
                }
                return new MouthInteriorPainter(
                        points,
                        null
                ).getBitmap();
            }
        }, true);
        // Euclidean distance in landmark units, so it is a fraction of the image size.
        float distance = (float) Math.sqrt(
                (points.getPoint(49)[0] - points.getPoint(43)[0]) * (points.getPoint(49)[0] - points.getPoint(43)[0])
                        + (points.getPoint(49)[1] - points.getPoint(43)[1]) * (points.getPoint(49)[1] - points.getPoint(43)[1])
        );
        // With distance 0.3: 0.3 × 3.8 / 480 = 0.002375. The first offset is scaled by
        // height/width, so on a 720-wide, 1280-high image it becomes 0.002375 × 1280 / 720 ≈
        // 0.00422 while the second stays 0.002375.
        float stepSize = distance * 3.8f / 480;
        f.setStepOffset(
                stepSize * BmpData.sBmpHeight / BmpData.sBmpWidth,
                stepSize
        );
        return f;
    }

    // Averages the pixel colors sampled between pairs of lip landmarks; pure red if none can be sampled.
    private static float[] computeSkinColor(final FacePoints points) {
        // Int sums are ample: 17 samples of at most 255 each total at most 4335.
        int redSum = 0, greenSum = 0, blueSum = 0;
        // If sampling throws before the branches below run, the pure red fallback is returned.
        float[] color = new float[4];

        try {
            int validSamples = 0;
            // Seventeen midpoints between fixed landmark pairs; each is -1 when it falls outside
            // the image or the source bitmap is null.
            int[] colorSamples = new int[17];
            colorSamples[0] = samplePixelColor(points, 85, 97);
            colorSamples[1] = samplePixelColor(points, 85, 96);
            colorSamples[2] = samplePixelColor(points, 86, 97);
            colorSamples[3] = samplePixelColor(points, 86, 98);
            colorSamples[4] = samplePixelColor(points, 87, 98);
            colorSamples[5] = samplePixelColor(points, 88, 98);
            colorSamples[6] = samplePixelColor(points, 88, 99);
            colorSamples[7] = samplePixelColor(points, 89, 99);
            colorSamples[8] = samplePixelColor(points, 85, 98);
            colorSamples[9] = samplePixelColor(points, 89, 98);
            colorSamples[10] = samplePixelColor(points, 95, 103);
            colorSamples[11] = samplePixelColor(points, 94, 102);
            colorSamples[12] = samplePixelColor(points, 93, 102);
            colorSamples[13] = samplePixelColor(points, 92, 102);
            colorSamples[14] = samplePixelColor(points, 91, 101);
            colorSamples[15] = samplePixelColor(points, 101, 102);
            colorSamples[16] = samplePixelColor(points, 102, 103);

            // An opaque white pixel reads as 0xFFFFFFFF, which equals -1, so it is counted as
            // unreadable as well.
            for (int colorSample : colorSamples) {
                if (colorSample != -1) {
                    redSum += Color.red(colorSample);
                    validSamples += 1;
                }
            }

            // Each channel sum is divided by the count in integer arithmetic before the float
            // division, so fractions drop: red sum 301 over 2 samples gives 150, then 150 / 255 ≈
            // 0.588.
            if (validSamples != 0) {
                color[0] = redSum / validSamples / 255f;
                for (int colorSample : colorSamples) {
                    if (colorSample != -1) {
                        greenSum += Color.green(colorSample);
                    }
                }

                color[1] = greenSum / validSamples / 255f;
                for (int colorSample : colorSamples) {
                    if (colorSample != -1) {
                        blueSum += Color.blue(colorSample);
                    }
                }

                color[2] = blueSum / validSamples / 255f;
                color[3] = 1.0f;
            } else {
                // No readable sample gives the same opaque red as the exception path.
                color = new float[]{
                        1.0f,
                        0.0f,
                        0.0f,
                        1.0f
                };
            }
        } catch (Throwable throwable) {
            // Throwable is caught, so errors as well as exceptions during sampling end in opaque
            // red after the stack trace is printed.
            throwable.printStackTrace();
            color = new float[]{
                    1.0f,
                    0.0f,
                    0.0f,
                    1.0f
            };
        }
        return color;
    }

    // Averages a 10x10 grid of source pixels spaced 7px apart around (x, y).
    private static float[] sampleAverageColor(int x, int y) {
        int redSum = 0, greenSum = 0, blueSum = 0;
        int gridSize = 10;
        int step = 7;
        int validPixelCount = 0;

        for (int k = 0; k < gridSize; ++k) {
            for (int m = 0; m < gridSize; ++m) {
                // Offsets run from (0 − 5) × 7 = −35 to (9 − 5) × 7 = +28, so the grid reaches 35
                // pixels left and up of the center but only 28 right and down.
                int px = x + (k - gridSize / 2) * step;
                int py = y + (m - gridSize / 2) * step;
                // Off-image points are skipped, not clamped; near an edge fewer than 100 pixels
                // are averaged.
                if (isInBitmap(px, py)) {
                    ++validPixelCount;
                    int pixel = BmpData.sSrcBmp.getPixel(px, py);
                    redSum += Color.red(pixel);
                    greenSum += Color.green(pixel);
                    blueSum += Color.blue(pixel);
                }
            }
        }

        float[] color = new float[4];
        // Alpha is 1 whether or not any pixel was read.
        color[3] = 1.0f;
        // With no pixel inside the image the result stays opaque black (0, 0, 0, 1).
        if (validPixelCount > 0) {
            // Float division here keeps the fraction, unlike computeSkinColor.
            color[0] = redSum * 1.0f / validPixelCount / 255.0f;
            color[1] = greenSum * 1.0f / validPixelCount / 255.0f;
            color[2] = blueSum * 1.0f / validPixelCount / 255.0f;
        }
        return color;
    }

    // Returns the source pixel midway between two landmarks, or -1 when it cannot be read.
    private static int samplePixelColor(FacePoints points, int idxA, int idxB) {
        float[] a = points.getPoint(idxA);
        float[] b = points.getPoint(idxB);
        // Midpoint scaled and truncated: a.x 0.40 and b.x 0.44 on a 1000-wide image give x = 420.
        int x = (int)((a[0] + b[0]) * 0.5f * BmpData.sBmpWidth);
        int y = (int)((a[1] + b[1]) * 0.5f * BmpData.sBmpHeight);
        // Bounds come from SkinColorSampler.isInBmpBounds, not isInBitmap, and the null check on
        // the source follows the bounds check.
        return (SkinColorSampler.isInBmpBounds(x, y) && BmpData.sSrcBmp != null)
                ? BmpData.sSrcBmp.getPixel(x, y)
                : -1;
    }
}
