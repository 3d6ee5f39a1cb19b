/*
 * Builds a fixed chain of GPU face-retouching filters from one set of face landmarks and lets one
 * slider value drive them all. The constructor paints a contour bitmap from a copy of the shared
 * source image. initFilters then adds filters in this order: face slimming when neither
 * RegionChecker test passes, eye warp, one skin filter chosen by the global beauty type, acne
 * blur, a null slot, light-eye and wipe-black. Several filters read the same contour bitmap as
 * their second input, and the acne filter also reads bitmaps and sizes from BmpData. setIntensity
 * maps an integer value onto each filter by type, and applyBlackFilter and applyWhiteFilter swap
 * the skin filter in place in the list.
 */
package com.bramerel.editor.makeup.filter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.alibaba.fastjson.JSON;
import com.obvivex.libfair.R;
import com.bramerel.editor.makeup.drawing.ContourRenderer;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.RegionChecker;
import com.bramerel.editor.makeup.face.process.TextResourceReader;
import com.bramerel.editor.makeup.filter.AdjustPointFilter;
import com.bramerel.editor.makeup.filter.BlackSkinFilter;
import com.bramerel.editor.makeup.filter.LightEyeFilter;
import com.bramerel.editor.makeup.filter.MixFilter;
import com.bramerel.editor.makeup.filter.PointWarpFilter;
import com.bramerel.editor.makeup.filter.SingleStepBlurFilter;
import com.bramerel.editor.makeup.filter.SkinToneBlendFilter;
import com.bramerel.editor.makeup.filter.WhiteSkinFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePointsIndexParam;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.obvivex.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * BeautyFilterGroup.
 */

public class BeautyFilterGroup extends FacePointsFilterGroup {
    private final Context context;
    private final FacePoints facePoints;
    private final Bitmap sourceBitmap;

    /**
     * initFilters builds only the skin filter it chooses; the other stays null until the matching
     * apply method creates it. After that, both are kept so later swaps reuse them.
     */
    private GPUImageFilter blackFilter;
    private GPUImageFilter whiteFilter;

    public BeautyFilterGroup(Context context, FacePoints facePoints) {
        super(new ArrayList<GPUImageFilter>());
        this.context = context;
        this.facePoints = facePoints;
        // Painted once and shared as the second input of the eye-warp, light-eye and wipe-black
        // filters. BmpData.sSrcBmp must already be set, because copy is called on it directly.
        sourceBitmap = new ContourRenderer(facePoints, BmpData.sSrcBmp.copy(Bitmap.Config.ARGB_4444,
                true)).getBitmap();
        // Must run after the fields above are assigned, since every factory reads context,
        // facePoints or sourceBitmap.
        initFilters();

    }

    private GPUImageFilter createBlackFilter() {
        String shaderStockSource = TextResourceReader.readRawResource(context,
                R.raw.beauty_black_shader);
        BlackSkinFilter blackFilter = new BlackSkinFilter(shaderStockSource);
        // 0.12 lies halfway between the 0.00 and 0.24 bounds that setIntensity passes to mapProgress
        // for this filter.
        blackFilter.setIntensity(0.12f);
        return blackFilter;
    }

    private GPUImageFilter createWhiteFilter() {
        String shaderStockSource = TextResourceReader.readRawResource(context,
                R.raw.beauty_white_shader);
        WhiteSkinFilter whiteFilter = new WhiteSkinFilter(shaderStockSource);
        return whiteFilter;
    }


    /**
     * Reads the warp shader and a JSON list of landmark indices. The filter gets one point slot
     * per index, in list order, each filled with that landmark's position from facePoints. The 0.3
     * ratio holds only until setIntensity replaces it with mapProgress(intensity, 0.0, 0.5).
     */
    private GPUImageFilter createEnlargeEyesFilter() {
        String shaderSource = TextResourceReader.readRawResource(context,
                R.raw.enlarge_eyes);
        String jsonSource = TextResourceReader.readRawResource(context,
                R.raw.enlarge_eyes_params);
        FacePointsIndexParam params = JSON.parseObject(jsonSource, FacePointsIndexParam.class);
        int[] pointIndexArray = params.getPointindexarray();
        PointWarpFilter enlargeEyesFilter = new PointWarpFilter(shaderSource, pointIndexArray.length);
        enlargeEyesFilter.setBitmap(sourceBitmap);
        for (int i = 0; i < pointIndexArray.length; ++i) {
            float[] pos = facePoints.getPoint(pointIndexArray[i]);
            enlargeEyesFilter.setPointLocation(i, pos);
        }
        enlargeEyesFilter.setRatio(0.3f);
        return enlargeEyesFilter;
    }

    private GPUImageFilter createLightEyeFilter() {
        String shaderSource = TextResourceReader.readRawResource(context,
                R.raw.lighteye_fragment_shader);
        GPUImageTwoInputFilter filter = new LightEyeFilter(shaderSource);
        filter.setBitmap(sourceBitmap);
        return filter;
    }

    /**
     * Returns null when the shared source bitmap is absent or recycled. Otherwise the blur radius
     * grows with the distance between the x, y pairs at indices 86, 87 and 98, 99.
     */
    private GPUImageFilter createAcneFilter() {
        if (BmpData.sSrcBmp == null || BmpData.sSrcBmp.isRecycled()) {
            return null;
        }
        // points holds x, y pairs per landmark
        float[] points = facePoints.getPoints();
        double facewidth = Math.sqrt((points[98] - points[86])*
                (points[98] - points[86]) +
                (points[99] - points[87])*
                        (points[99] - points[87]));
        // Scales linearly with that distance: a distance of 480 gives 3.8 and 240 gives 1.9.
        float radius = (float) facewidth * 3.8f / 480.0f;


        String shaderSource = TextResourceReader.readRawResource(context,
                R.raw.remove_acne);
        SingleStepBlurFilter singleStepBlurFilter= new SingleStepBlurFilter(shaderSource);
        // Each step is one texel in normalized texture coordinates, so a 1000-pixel-wide image
        // gives a horizontal step of 0.001.
        singleStepBlurFilter.setStepHorizontal(1.0f / BmpData.sBmpWidth);
        singleStepBlurFilter.setStepVertical(1.0f / BmpData.sBmpHeight);
        singleStepBlurFilter.setBitmap2(BmpData.sAcneMarkBmp);
        singleStepBlurFilter.setBitmap3(BmpData.sFaceRegionBmp);
        // The first value is the radius scaled by height over width. With height 1200, width 1000
        // and radius 2 it is 2.4, while the second value stays 2.
        singleStepBlurFilter.setOffset(BmpData.sBmpHeight * radius / BmpData.sBmpWidth, radius);
        return singleStepBlurFilter;
    }

    /**
     * Uses the same point setup as the eye warp, with slots filled from the slimface JSON index
     * list. The adjust ratio starts at zero and both adjust points start at the origin;
     * setIntensity later overrides only the ratio, via mapProgress(intensity, 0.0, 0.5).
     */
    private GPUImageFilter createSlimFaceFilter() {
        String shaderSource = TextResourceReader.readRawResource(context,
                R.raw.slimface_fragment_shader);
        String jsonSource = TextResourceReader.readRawResource(context,
                R.raw.slimface_params);
        FacePointsIndexParam params = JSON.parseObject(jsonSource, FacePointsIndexParam.class);
        int[] pointIndexArray = params.getPointindexarray();
        AdjustPointFilter slimFilter = new AdjustPointFilter(shaderSource, pointIndexArray.length);
        for (int i = 0; i < pointIndexArray.length; ++i) {
            float[] pos = facePoints.getPoint(pointIndexArray[i]);
            slimFilter.setPointLocation(i, pos);
        }
        slimFilter.setRatio(0.2f);
        slimFilter.setAdjustRatio(0.0f);
        slimFilter.setAdjustSrc(new float[]{0.0f, 0.0f});
        slimFilter.setAdjustDst(new float[]{0.0f, 0.0f});
        return slimFilter;
    }

    private GPUImageFilter createPlaceholderFilter() {
        return null;
    }


    /**
     * Builds a skin-tone blend from two sample points and two five-point outlines. The second
     * outline uses the same recipe as the first, with each index swapped for its counterpart, for
     * example 158 for 156 and 210 for 208.
     */
    private GPUImageFilter createWipeBlackFilter() {
        String shaderSource = TextResourceReader.readRawResource(context,
                R.raw.wipeblack_fragment_shader);
        SkinToneBlendFilter wipeBlackFilter = new SkinToneBlendFilter(shaderSource);
        // points holds x, y pairs per landmark
        float[] points = facePoints.getPoints();
        // Each sample point is the midpoint of two landmarks; for example, x values 10 and 30 give
        // 20.
        PointF samplePoint1 = new PointF((points[14] + points[110]) / 2,
                (points[15] + points[111]) / 2);
        PointF samplePoint2 = new PointF((points[50] + points[116]) / 2,
                (points[51] + points[117]) / 2);
        // Each outline holds one landmark, two midpoints, one extrapolated point and a closing
        // landmark. The extrapolated point pushes the pair at 104, 105 away from the pair at 208,
        // 209 to 1.4 times their separation: x values 150 and 100 give 100 + 50 × 1.4 = 170.
        float positions[] = new float[] {
                points[156], points[157],
                (points[146] + points[164]) / 2,
                (points[147] + points[165]) / 2,
                (points[14] + points[104]) / 2,
                (points[15] + points[105]) / 2,
                (points[104] - points[208]) * 1.4f + points[208],
                (points[105] - points[209]) * 1.4f + points[209],
                points[146], points[147]
        };
        float positions2[] = new float[] {
                points[158], points[159],
                (points[152] + points[166]) / 2,
                (points[153] + points[167]) / 2,
                (points[50] + points[122]) / 2,
                (points[51] + points[123]) / 2,
                (points[122] - points[210]) * 1.4f + points[210],
                (points[123] - points[211]) * 1.4f + points[211],
                points[152], points[153]
        };
        wipeBlackFilter.setPositions(positions,positions2);
        wipeBlackFilter.setSkinSamplePoints(new float[] { samplePoint1.x, samplePoint1.y }, new float[] { samplePoint2.x, samplePoint2.y });
        wipeBlackFilter.setBitmap(sourceBitmap);

        return wipeBlackFilter;
    }

    /**
     * The order of addFilter calls is the order the group holds its filters, and the apply methods
     * preserve it by replacing the skin filter at its index. Beauty type 1 selects the white-skin
     * filter, and any other value selects the black one.
     */
    private void initFilters() {
        if (!(RegionChecker.isUsOrCanada() || RegionChecker.isEuropean())) {//削婴儿肥
            addFilter(createSlimFaceFilter());
        }
        addFilter(createEnlargeEyesFilter());//大眼
        if (MakeupStatus.FairStatus.sCurBeautyType == 1) {//白皮
            whiteFilter = createWhiteFilter();
            addFilter(whiteFilter);
        } else {//磨皮
            blackFilter = createBlackFilter();
            addFilter(blackFilter);
        }
        addFilter(createAcneFilter());
        addFilter(createPlaceholderFilter());
        addFilter(createLightEyeFilter());//亮眼
        addFilter(createWipeBlackFilter());
    }

    /**
     * Takes an integer value. Null entries and filters that match none of the checks keep their
     * values, since instanceof is false for null.
     */
    public void setIntensity(int intensity) {
        // MixFilter and LightEyeFilter get intensity / 100, so 50 gives 0.5; the other types go
        // through GeometryUtil.mapProgress with their own bounds.
        for (GPUImageFilter filter: getFilters()) {
            if (filter instanceof MixFilter) {
                ((MixFilter) filter).setMix2(intensity / 100.0f);
            } else if (filter instanceof AdjustPointFilter) {
                ((AdjustPointFilter) filter).setRatio(GeometryUtil.mapProgress(intensity, 0.0f, 0.5f));
            } else if (filter instanceof PointWarpFilter) {
                ((PointWarpFilter) filter).setRatio(GeometryUtil.mapProgress(intensity, 0.0f, 0.5f));
            } else if (filter instanceof LightEyeFilter) {
                ((LightEyeFilter) filter).setIntensity(intensity / 100.0f);
            } else if (filter instanceof WhiteSkinFilter) {
                ((WhiteSkinFilter) filter).setIntensity(GeometryUtil.mapProgress(intensity, 1.0f, 0.7f));
            }
            if (filter instanceof BlackSkinFilter) {
                ((BlackSkinFilter) filter).setIntensity(GeometryUtil.mapProgress(intensity, 0.00f, 0.24f));
            }
        }
    }

    /**
     * Puts the black-skin filter where the white one was, keeping the chain order; if no
     * WhiteSkinFilter is in the list, the black filter is appended after the last filter. The
     * replaced white filter stays in whiteFilter for the next swap.
     */
    public void applyBlackFilter() {//磨皮
        int index = indexOfFilter(WhiteSkinFilter.class);
        if (blackFilter == null){
            blackFilter = createBlackFilter();
        }
        List<GPUImageFilter> filters = getFilters();
        if (index != -1) {
            filters.set(index, blackFilter);
        } else {
            filters.add(blackFilter);
        }
    }

    /**
     * Mirrors applyBlackFilter: it replaces the black-skin filter at its index, or appends the
     * white one when none is found.
     */
    public void applyWhiteFilter() {//白皮
        int index = indexOfFilter(BlackSkinFilter.class);
        if (whiteFilter == null){
            whiteFilter = createWhiteFilter();
        }
        List<GPUImageFilter> filters = getFilters();
        if (index != -1) {
            filters.set(index, whiteFilter);
        } else {
            filters.add(whiteFilter);
        }
    }

}
