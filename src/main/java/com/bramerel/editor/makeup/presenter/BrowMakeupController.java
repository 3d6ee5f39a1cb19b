/*
 * Drives the eyebrow makeup effect on the shared makeup filter group. start() takes the BrowFilter
 * already in that group, or asks MakeupFilters to build one asynchronously, and then restores the
 * saved blur, colour and strength from MakeupStatus.BrowStatus. applyEffect places two quads, one
 * per brow, around the BrowOriData origin points, sized by landmark distances. It combines them
 * with guide points parsed from the selected material's JSON, writes six brow points back into the
 * shared FacePoints and passes everything to the filter through updatePoints. applyBrowShift
 * repeats that projection after moving the stored quads along the 49→43 direction, so it depends
 * on quads and a material index left by an earlier selection. Changes that ask for a refresh end
 * in refreshView, which hands either the brow filter alone or the filters from it onward to the
 * listener.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.drawing.BitmapSupplier;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.filter2.BrowFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.MakeupFilters;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.data.RenderStatus;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.FacePointsFilterGroup;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowOriData;
import com.bramerel.editor.makeup.master.libmakeup.data.BrowParam;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.BlushColorPalette;
import com.bramerel.editor.makeup.provider.BrowMaterial;

import java.util.List;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class BrowMakeupController implements GestureController {
    /**
     * The filter this controller drives. It is null until start() finds or creates it, and every
     * public entry point returns early while it is null.
     */
    private BrowFilter browPos;
    /**
     * Whether browPos is currently in the shared group. It lets applyEffect add the filter only
     * once, and add it again after a -1 removal.
     */
    private boolean browAdded = false;
    /**
     * The shared group, assigned in start() on both branches. refreshView and the removal path
     * read it, so they need start() to have run first.
     */
    private MakeupFilterGroup browFilter;
    /**
     * Built from browPos on the first refreshView and reused on every later call.
     */
    private FacePointsFilterGroup filterGroup;
    private final Context context;
    private final BeautyEditListener view;
    /**
     * Shared with other code. applyEffect and applyBrowShift overwrite points 33, 301, 302, 42,
     * 303 and 304 in it.
     */
    private final FacePoints facePoints;

    /**
     * 保存修改后的点
     */
    private float[] browPointsA;
    private float[] browPointsB;
    private float[] browPointsC;
    private float[] browPointsD;
    private float[] browPointsE;
    private float[] browPointsF;
    private float[] browPointsG;
    private float[] browPointsH;

    /**
     * Only stores its collaborators. No filter is looked up until start().
     */
    public BrowMakeupController(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.view = view;
        this.facePoints = facePoints;
    }

    @Override
    public void start() {
        // The assignment inside this expression sets browFilter before findFilter runs, so the
        // group is known on both branches below.
        GPUImageFilter filter = (browFilter = MakeupFilterGroup.InstanceHolder.get()).findFilter(BrowFilter.class);
        if (filter instanceof BrowFilter) {
            browPos = (BrowFilter) filter;
            browAdded = true;
            // An existing filter is already in the group, so the view is told it is loaded and the
            // saved style is pushed to it at once.
            view.onLoadingChanged(true);
            applyBrowStyle();
        } else {
            view.onReset();
            // Until onFilterCreated runs, applyEffect returns at once because browPos is
            // null.
            MakeupFilters.createBrowRemoval(facePoints, context,new MakeupFilters.FilterCallback<BrowFilter>() {
                @Override
                public void onFilterCreated(BrowFilter filter) {
                    // browAdded stays false here, so the filter only joins the group on the first
                    // applyEffect call with a material index or a colour index.
                    browPos = filter;
                    applyBrowStyle();
                    view.onDismiss();
                }
            });
        }
    }

    /**
     * Does nothing. The filter stays in the group and browPos keeps its value.
     */
    @Override
    public void stop() {

    }

    /**
     * params[0] is a material index, where -1 removes the brow and -2 keeps the current shape. The
     * optional params[1] is a colour index, and -1 or -2 leave the colour unchanged. params must
     * hold at least one value.
     */
    @Override
    public void applyEffect(boolean needRefresh, int... params) {
        if (this.browPos == null) {
            return;
        }
        //用户取消选择眉毛
        if (params[0] == -1 && RenderStatus.isFinishGPURender) {
            browFilter.removeFilter(BrowFilter.class);
            browAdded = false;
            this.view.onLoadingChanged(false);
            if (needRefresh) {
                // After removal the view gets the filters that follow browPos, or null when there
                // are none, so it renders without the brow.
                FacePointsFilterGroup group = browFilter.getFiltersAfter(this.browPos);
                if (group.hasNoFilters()) {
                    this.view.onFilterApplied(null);
                } else {
                    this.view.onFilterApplied(group);
                }
            }
            return;
        }
        //更改了眉毛
        if (params[0] != -2) {
            if (this.browPos == null) {
                return;
            }
            // An unavailable material ends the call with no change and no refresh. The colour in
            // params[1] is skipped as well.
            if (!BrowMaterial.getInstance().isAvailable(params[0])) {
                return;
            }
            if (!this.browAdded) {
                browFilter.addFilter(this.browPos);
                this.browAdded = true;
                this.view.onLoadingChanged(true);
            }
            // 记录当前选的眉毛
            MakeupStatus.BrowStatus.sCurSelectBrowPos = params[0];
            //设置眉毛图片资源
            this.browPos.setMaskTask(new BitmapSupplier() {
                @Override
                public Bitmap getBitmap() {
                    return BrowMaterial.getInstance().getImage(params[0]);
                }
            });
            //1、获取眉毛的宽度和长度
            float[] diff1 = new float[]{facePoints.getPoint(79)[0] - facePoints.getPoint(78)[0], facePoints.getPoint(79)[1] - facePoints.getPoint(78)[1]};
            float[] diff2 = new float[]{facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0], facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]};

            float[] point2;
            float[] point3;
            float shortDis;//短边的距离
            float[] leYY = BrowOriData.origin_pos302;
            float[] reYY = BrowOriData.origin_pos303;
            // The inner ends of the brows move a quarter of diff1 toward each other. For example,
            // with diff1 = (0.4, 0), point2.x is leYY.x + 0.1 and point3.x is reYY.x − 0.1.
            point2 = new float[]{leYY[0] + diff1[0] * 0.25f, leYY[1] + diff1[1] * 0.25f};
            point3 = new float[]{reYY[0] - diff1[0] * 0.25f, reYY[1] - diff1[1] * 0.25f};

            //眉毛长度
            float lineBrLength1 = GeometryUtil.pointToLineDistance(facePoints.getPoint(37)[0] * BmpData.sBmpWidth, facePoints.getPoint(37)[1] * BmpData.sBmpHeight,
                    facePoints.getPoint(67)[0] * BmpData.sBmpWidth, facePoints.getPoint(67)[1] * BmpData.sBmpHeight,
                    BrowOriData.origin_pos33[0] * BmpData.sBmpWidth, BrowOriData.origin_pos33[1] * BmpData.sBmpHeight) * 1.2f;
            // Each length is the pixel distance from the origin brow point to the line through
            // landmarks 37–67 (left) or 38–68 (right), multiplied by 1.2.
            float lineBrLength2 = GeometryUtil.pointToLineDistance(facePoints.getPoint(38)[0] * BmpData.sBmpWidth, facePoints.getPoint(38)[1] * BmpData.sBmpHeight,
                    facePoints.getPoint(68)[0] * BmpData.sBmpWidth, facePoints.getPoint(68)[1] * BmpData.sBmpHeight,
                    BrowOriData.origin_pos42[0] * BmpData.sBmpWidth, BrowOriData.origin_pos42[1] * BmpData.sBmpHeight) * 1.2f;

            String lengthLog = "brow_length :" + lineBrLength1;

            // The longer of the two brows sets the size of both quads, so the two sides stay
            // symmetric.
            float lineDyLength1 = lineBrLength1 > lineBrLength2 ? lineBrLength1 : lineBrLength2;
            // Dividing by the 78–79 pixel distance makes shortDis·diff1 a vector of that length
            // along 78→79. With a length of 60 and a distance of 300, shortDis is 0.2. point1 then
            // lies 0.2·diff1 outward from point2, and point4 lies the same amount outward from
            // point3.
            shortDis = 1.0f * lineDyLength1 / GeometryUtil.scaledDistance(facePoints.getPoint(78), facePoints.getPoint(79), BmpData.sBmpWidth, BmpData.sBmpHeight);

            //更新坐标点，为取中点做准备
            float[] point1 = new float[]{point2[0] - diff1[0] * shortDis, point2[1] - diff1[1] * shortDis};
            float[] point4 = new float[]{point3[0] + diff1[0] * shortDis, point3[1] + diff1[1] * shortDis};

            // The 43–49 distance in pixels. It is the length of diff2 in pixels and the divisor
            // for the quad height.
            float brow_width = GeometryUtil.scaledDistance(facePoints.getPoint(43), facePoints.getPoint(49), BmpData.sBmpWidth, BmpData.sBmpHeight);
            // shortDis now holds half the quad height as a fraction of diff2. With a length of 60
            // and a width of 200 it is 0.1125, so top and bottom corners lie 0.225·diff2 apart,
            // which is 45 px, or 0.75 of the length.
            shortDis = lineDyLength1 * 0.75f / brow_width * 0.5f;

            //以point1,point2,point3,point4为中心，沿diff2方向向两侧偏移
            float[] leftTopOuter = new float[]{point1[0] + diff2[0] * shortDis, point1[1] + diff2[1] * shortDis};
            // Each brow gets a quad of four corners: top and bottom at its outer end, and top and
            // bottom at its inner end.
            float[] leftBottomOuter = new float[]{point1[0] - diff2[0] * shortDis, point1[1] - diff2[1] * shortDis};
            float[] leftTopInner = new float[]{point2[0] + diff2[0] * shortDis, point2[1] + diff2[1] * shortDis};
            float[] leftBottomInner = new float[]{point2[0] - diff2[0] * shortDis, point2[1] - diff2[1] * shortDis};


            float[] rightTopInner = new float[]{point3[0] + diff2[0] * shortDis, point3[1] + diff2[1] * shortDis};
            float[] rightBottomInner = new float[]{point3[0] - diff2[0] * shortDis, point3[1] - diff2[1] * shortDis};
            float[] rightTopOuter = new float[]{point4[0] + diff2[0] * shortDis, point4[1] + diff2[1] * shortDis};
            float[] rightBottomOuter = new float[]{point4[0] - diff2[0] * shortDis, point4[1] - diff2[1] * shortDis};

            // If parsing fails the call returns here. By then the filter has been added and given
            // the new mask, but its points are not updated and no refresh runs.
            String json = BrowMaterial.getInstance().getParamText(params[0]);
            BrowParam jsonParams = null;
            try {
                jsonParams = JSON.parseObject(json, BrowParam.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (jsonParams == null) {
                return;
            }


            //引导点
            float[] guide1 = new float[]{jsonParams.getPos33()[0] / 200.0f, jsonParams.getPos33()[1] / 150.0f};
            // These guides describe the left brow. The right-side guides passed to updatePoints
            // are the same values mirrored as 1 − x.
            float[] guide2 = new float[]{jsonParams.getPos301()[0] / 200.0f, jsonParams.getPos301()[1] / 150.0f};
            float[] guide3 = new float[]{jsonParams.getPos302()[0] / 200.0f, jsonParams.getPos302()[1] / 150.0f};

            //新的引导点为
            browPointsA = leftTopOuter;
            // Kept so applyBrowShift starts from this layout. A–D are the left quad as top-outer,
            // top-inner, bottom-inner, bottom-outer, and E–H are the right quad as top-inner,
            // top-outer, bottom-outer, bottom-inner.
            browPointsB = leftTopInner;
            browPointsC = leftBottomInner;
            browPointsD = leftBottomOuter;
            browPointsE = rightTopInner;
            browPointsF = rightTopOuter;
            browPointsG = rightBottomOuter;
            browPointsH = rightBottomInner;

            //根据引导点求出六个眉毛点
            List<float[]> point03 = GeometryUtil.computeBrowPoints(leftTopOuter, leftTopInner, leftBottomInner, leftBottomOuter, rightTopInner, rightTopOuter, rightBottomOuter, rightBottomInner, guide1, guide2, guide3,
                    BmpData.sBmpWidth, BmpData.sBmpHeight);

            //数据越界修正
            if (point03.get(0)[0] < facePoints.getPoint(0)[0]) {
                // Result 0 is kept no further left than landmark 0, and result 3 no further right
                // than landmark 32. Only x is clamped, and y is kept.
                point03.get(0)[0] = facePoints.getPoint(0)[0];
            }
            if (point03.get(3)[0] > facePoints.getPoint(32)[0]) {
                point03.get(3)[0] = facePoints.getPoint(32)[0];
            }

            //更新眉毛点，为美妆点做准备
            this.facePoints.setPoint(33, point03.get(0));
            // setPoint must run before updatePoints, which reads these points back from
            // facePoints.
            this.facePoints.setPoint(301, point03.get(1));
            this.facePoints.setPoint(302, point03.get(2));

            //右眉
            this.facePoints.setPoint(42, point03.get(3));
            // Result index 4 goes to point 304 and index 5 to point 303. The arrays passed to
            // updatePoints below follow this same pairing.
            this.facePoints.setPoint(304, point03.get(4));
            this.facePoints.setPoint(303, point03.get(5));


            // Four arrays are passed. The first is the left quad plus points 33, 301 and 302 (14
            // floats), and the second is the right quad plus 42, 304 and 303. The third holds the
            // six results in order, and the fourth holds the guides with the right side mirrored.
            this.browPos.updatePoints(new float[]{leftTopOuter[0], leftTopOuter[1], leftTopInner[0], leftTopInner[1], leftBottomInner[0], leftBottomInner[1], leftBottomOuter[0], leftBottomOuter[1],
                    facePoints.getPoint(33)[0], facePoints.getPoint(33)[1], facePoints.getPoint(301)[0], facePoints.getPoint(301)[1], facePoints.getPoint(302)[0], facePoints.getPoint(302)[1]},
                    new float[]{rightTopInner[0], rightTopInner[1], rightTopOuter[0], rightTopOuter[1], rightBottomOuter[0], rightBottomOuter[1], rightBottomInner[0], rightBottomInner[1],
                            facePoints.getPoint(42)[0], facePoints.getPoint(42)[1], facePoints.getPoint(304)[0], facePoints.getPoint(304)[1], facePoints.getPoint(303)[0], facePoints.getPoint(303)[1]},
                    new float[]{point03.get(0)[0], point03.get(0)[1], point03.get(1)[0], point03.get(1)[1], point03.get(2)[0], point03.get(2)[1],
                            point03.get(3)[0], point03.get(3)[1], point03.get(4)[0], point03.get(4)[1], point03.get(5)[0], point03.get(5)[1]},
                    new float[]{guide1[0], guide1[1], guide2[0], guide2[1],guide3[0], guide3[1], 1.0f - guide1[0], guide1[1], 1.0f - guide2[0], guide2[1], 1.0f - guide3[0], guide3[1]});
        }

        // Runs even when params[0] is -2, so a colour can change alone. Unlike the shape branch,
        // adding the filter here does not call onLoadingChanged.
        if (params.length > 1 && params[1] != -2 && params[1] != -1) {
            //更换眉笔颜色时
            this.browPos.setColor(BlushColorPalette.getInstance().getColorFloats(params[1]));
            if (!this.browAdded) {
                this.browAdded = true;
                browFilter.addFilter(this.browPos);
            }
        }
        if (needRefresh) {
            refreshView();
        }
    }

    /**
     * params[0] is colour strength and params[1] is blur, where -2 means unchanged. Colour
     * strength is mapped from the progress onto 0–1 and blur onto 0–0.3. Does nothing until
     * start() has set browPos.
     */
    @Override
    public void applyIntensity(boolean needRefresh, int... params) {
        if (browPos == null) {
            return;
        }
        if (params[0] != -2) {
            browPos.setMixCoef(GeometryUtil.mapProgress(params[0], 0f, 1f));
        }
        if (params.length > 1 && params[1] != -2) {
            browPos.setMixCoefBlur(GeometryUtil.mapProgress(params[1], 0f, 0.3f));
        }
        if (needRefresh) {
            refreshView();
        }
    }

    /**
     * Positions 0, 1 and 2 pass straight through as shift modes. Any other position does nothing.
     */
    public void selectBrowMode(int position) {
        switch (position) {
            case 0:
                //左移
                applyBrowShift(0);
                break;
            case 1:
                //右移
                applyBrowShift(1);
                break;
            case 2:
                // Mode 2 moves one step along 49→43, the same displacement as mode 1.
                applyBrowShift(2);
                break;
        }
    }


    /**
     * 按模式沿 43 与 49 点的方向平移眉毛的引导点
     */
    private void applyBrowShift(int mode) {
        // Without a filter there are no quads to read or update.
        if (browPos == null)
            return;
        //43 与 49 点之间的方向
        float[] l_direction = new float[]{facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0], facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]};
        float shortDis;//短边的距离

        //眉毛长度
        float lineBrLength1 = GeometryUtil.pointToLineDistance(facePoints.getPoint(37)[0] * BmpData.sBmpWidth, facePoints.getPoint(37)[1] * BmpData.sBmpHeight,
                facePoints.getPoint(67)[0] * BmpData.sBmpWidth, facePoints.getPoint(67)[1] * BmpData.sBmpHeight,
                BrowOriData.origin_pos33[0] * BmpData.sBmpWidth, BrowOriData.origin_pos33[1] * BmpData.sBmpHeight) * 1.2f;
        float lineBrLength2 = GeometryUtil.pointToLineDistance(facePoints.getPoint(38)[0] * BmpData.sBmpWidth, facePoints.getPoint(38)[1] * BmpData.sBmpHeight,
                facePoints.getPoint(68)[0] * BmpData.sBmpWidth, facePoints.getPoint(68)[1] * BmpData.sBmpHeight,
                BrowOriData.origin_pos42[0] * BmpData.sBmpWidth, BrowOriData.origin_pos42[1] * BmpData.sBmpHeight) * 1.2f;

        // The size is derived exactly as in applyEffect, from the current landmarks.
        float lineDyLength = lineBrLength1 > lineBrLength2 ? lineBrLength1 : lineBrLength2;
        // Unlike applyEffect there is no extra 0.5 here. With a length of 60 and a width of
        // 200, shortDis is 0.225 and one step is 0.01125 of the 49→43 vector.
        shortDis = lineDyLength * 0.75f / GeometryUtil.scaledDistance(facePoints.getPoint(43), facePoints.getPoint(49), BmpData.sBmpWidth, BmpData.sBmpHeight);
        //计算位移的长度
        float shift = 0;

        // If no quads have been stored yet, they are read back from the filter. If the filter has
        // none, the null check below ends the call.
        if (browPointsA == null) {
            browPointsA = browPos.getPointM();
            browPointsB = browPos.getPointN();
            browPointsC = browPos.getPointO();
            browPointsD = browPos.getPointP();
            browPointsE = browPos.getPointQ();
            browPointsF = browPos.getPointR();
            browPointsG = browPos.getPointS();
            browPointsH = browPos.getPointT();
        }

        if (browPointsA == null || browPointsB == null || browPointsC == null || browPointsD == null || browPointsE == null || browPointsF == null || browPointsG == null || browPointsH == null) {
            return;
        }
        if (mode == 2) {
            shift = shortDis * 0.05f;

            browPointsA = new float[]{browPointsA[0] + l_direction[0] * shift, browPointsA[1] + l_direction[1] * shift};
            browPointsB = new float[]{browPointsB[0] + l_direction[0] * shift, browPointsB[1] + l_direction[1] * shift};
            browPointsC = new float[]{browPointsC[0] + l_direction[0] * shift, browPointsC[1] + l_direction[1] * shift};
            browPointsD = new float[]{browPointsD[0] + l_direction[0] * shift, browPointsD[1] + l_direction[1] * shift};
            browPointsE = new float[]{browPointsE[0] + l_direction[0] * shift, browPointsE[1] + l_direction[1] * shift};
            browPointsF = new float[]{browPointsF[0] + l_direction[0] * shift, browPointsF[1] + l_direction[1] * shift};
            browPointsG = new float[]{browPointsG[0] + l_direction[0] * shift, browPointsG[1] + l_direction[1] * shift};
            browPointsH = new float[]{browPointsH[0] + l_direction[0] * shift, browPointsH[1] + l_direction[1] * shift};
        } else {
            shift = shortDis * 0.05f;
            // Left moves two steps back along 49→43, right moves one step forward. With the
            // 0.01125 step and a direction of (0.8, 0), left changes x by −0.018 and right by
            // +0.009.
            if (mode == 0) {
                //左方向移动
                browPointsA = new float[]{browPointsA[0] - l_direction[0] * shift * 2, browPointsA[1] - l_direction[1] * shift * 2};
                browPointsB = new float[]{browPointsB[0] - l_direction[0] * shift * 2, browPointsB[1] - l_direction[1] * shift * 2};
                browPointsC = new float[]{browPointsC[0] - l_direction[0] * shift * 2, browPointsC[1] - l_direction[1] * shift * 2};
                browPointsD = new float[]{browPointsD[0] - l_direction[0] * shift * 2, browPointsD[1] - l_direction[1] * shift * 2};
                browPointsE = new float[]{browPointsE[0] - l_direction[0] * shift * 2, browPointsE[1] - l_direction[1] * shift * 2};
                browPointsF = new float[]{browPointsF[0] - l_direction[0] * shift * 2, browPointsF[1] - l_direction[1] * shift * 2};
                browPointsG = new float[]{browPointsG[0] - l_direction[0] * shift * 2, browPointsG[1] - l_direction[1] * shift * 2};
                browPointsH = new float[]{browPointsH[0] - l_direction[0] * shift * 2, browPointsH[1] - l_direction[1] * shift * 2};
            } else {
                //右方向移动
                browPointsA = new float[]{browPointsA[0] + l_direction[0] * shift, browPointsA[1] + l_direction[1] * shift};
                browPointsB = new float[]{browPointsB[0] + l_direction[0] * shift, browPointsB[1] + l_direction[1] * shift};
                browPointsC = new float[]{browPointsC[0] + l_direction[0] * shift, browPointsC[1] + l_direction[1] * shift};
                browPointsD = new float[]{browPointsD[0] + l_direction[0] * shift, browPointsD[1] + l_direction[1] * shift};
                browPointsE = new float[]{browPointsE[0] + l_direction[0] * shift, browPointsE[1] + l_direction[1] * shift};
                browPointsF = new float[]{browPointsF[0] + l_direction[0] * shift, browPointsF[1] + l_direction[1] * shift};
                browPointsG = new float[]{browPointsG[0] + l_direction[0] * shift, browPointsG[1] + l_direction[1] * shift};
                browPointsH = new float[]{browPointsH[0] + l_direction[0] * shift, browPointsH[1] + l_direction[1] * shift};
            }
        }
        // Guides come from the last material recorded by applyEffect. Each shift starts from
        // the stored quads, so repeated taps add up.
        String json = BrowMaterial.getInstance().getParamText(MakeupStatus.BrowStatus.sCurSelectBrowPos);
        BrowParam jsonParams = null;
        try {
            jsonParams = JSON.parseObject(json, BrowParam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (jsonParams == null) {
            return;
        }
        float[] guide1 = new float[]{jsonParams.getPos33()[0] / 200.0f, jsonParams.getPos33()[1] / 150.0f};
        float[] guide2 = new float[]{jsonParams.getPos301()[0] / 200.0f, jsonParams.getPos301()[1] / 150.0f};
        float[] guide3 = new float[]{jsonParams.getPos302()[0] / 200.0f, jsonParams.getPos302()[1] / 150.0f};


        List<float[]> point03 = (List) GeometryUtil.computeBrowPoints(browPointsA, browPointsB, browPointsC, browPointsD, browPointsE, browPointsF, browPointsG, browPointsH,
                guide1, guide2, guide3,
                BmpData.sBmpWidth, BmpData.sBmpHeight);
        // The same outer-x clamp as in applyEffect.
        if (point03.get(0)[0] < facePoints.getPoint(0)[0]) {
            point03.get(0)[0] = facePoints.getPoint(0)[0];
        }
        if (point03.get(3)[0] > facePoints.getPoint(32)[0]) {
            point03.get(3)[0] = facePoints.getPoint(32)[0];
        }

        //更新眉毛点，为美妆点做准备
        this.facePoints.setPoint(33, point03.get(0));
        this.facePoints.setPoint(301, point03.get(1));
        this.facePoints.setPoint(302, point03.get(2));
        this.facePoints.setPoint(42, point03.get(3));
        this.facePoints.setPoint(304, point03.get(4));
        this.facePoints.setPoint(303, point03.get(5));

        // Same array layout as in applyEffect, using the shifted quads instead of freshly computed
        // ones.
        this.browPos.updatePoints(new float[]{browPointsA[0], browPointsA[1], browPointsB[0], browPointsB[1], browPointsC[0], browPointsC[1], browPointsD[0], browPointsD[1],
                        this.facePoints.getPoint(33)[0], facePoints.getPoint(33)[1], facePoints.getPoint(301)[0], facePoints.getPoint(301)[1], facePoints.getPoint(302)[0], facePoints.getPoint(302)[1]},
                new float[]{browPointsE[0], browPointsE[1], browPointsF[0], browPointsF[1], browPointsG[0], browPointsG[1], browPointsH[0], browPointsH[1],
                        facePoints.getPoint(42)[0], facePoints.getPoint(42)[1], facePoints.getPoint(304)[0], facePoints.getPoint(304)[1], facePoints.getPoint(303)[0], facePoints.getPoint(303)[1]},
                new float[]{point03.get(0)[0], point03.get(0)[1], point03.get(1)[0], point03.get(1)[1], point03.get(2)[0], point03.get(2)[1],
                        point03.get(3)[0], point03.get(3)[1], point03.get(4)[0], point03.get(4)[1], point03.get(5)[0], point03.get(5)[1]},
                new float[]{guide1[0], guide1[1], guide2[0], guide2[1], guide3[0], guide3[1], 1.0f - guide1[0], guide1[1], 1.0f - guide2[0], guide2[1], 1.0f - guide3[0], guide3[1]});

        // Unlike applyEffect, a shift always refreshes the view.
        refreshView();
    }

    /**
     * Pushes the saved blur, colour and strength to browPos, using the same ranges as
     * applyIntensity. It is called only after browPos has been set.
     */
    private void applyBrowStyle() {
        browPos.setMixCoefBlur(GeometryUtil.mapProgress(MakeupStatus.BrowStatus.sCurBrowBlurProgress, 0f, 0.3f));
        browPos.setColor(BlushColorPalette.getInstance().getColorFloats(MakeupStatus.BrowStatus.sCurSelectBrowColorPos));
        browPos.setMixCoef(GeometryUtil.mapProgress(MakeupStatus.BrowStatus.sCurBrowColorProgress, 0f, 1f));
    }

    /**
     * If no filters follow browPos, the view gets the brow filter alone. Otherwise it gets the
     * group that starts at browPos.
     */
    private void refreshView(){
        if (filterGroup == null) {
            filterGroup = browFilter.getFiltersFrom(browPos);
        }
        if (filterGroup.hasNoFilters()) {
            view.onFilterApplied(browPos);
        } else {
            view.onFilterApplied(filterGroup);
        }
    }


}
