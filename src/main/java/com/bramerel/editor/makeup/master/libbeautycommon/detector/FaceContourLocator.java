/*
 * Finds eleven face-contour points on a bitmap from the normalized landmarks held by FacePoints,
 * and returns them as interleaved x,y pairs normalized to the image size. The constructor turns
 * landmarks 33 to 42 and a derived forehead point into pixel anchors, and builds the rectangular
 * search region once. getSampledPoints walks each anchor along the landmark 49→43 direction until
 * isSkinCandidate accepts a pixel or the walk leaves the region. getAdjustedPoints reads no pixels
 * and uses the anchors only for the array size; it lays the points out geometrically from
 * landmarks 1, 31, 43 and 49.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.detector;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Region;

import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;

public class FaceContourLocator {
    private final Bitmap bitmap;
    /**
     * Pixel-space start points in the fixed order 0..10 that both getters also use for their
     * output pairs; index 5 is the forehead point.
     */
    private final PointF[] anchorPoints;
    /**
     * Replaced by a new array on every getSampledPoints call, as adjustedPoints is by
     * getAdjustedPoints.
     */
    private float[] sampledPoints;
    private float[] adjustedPoints;
    private final FacePoints facePoints;
    /**
     * Bounds every sampling walk in getSampledPoints, which stops as soon as a step falls outside
     * it.
     */
    private Region faceRegion;
    private final int imageWidth;
    private final int imageHeight;

    /**
     * Guards every getPixel call, because Bitmap.getPixel throws for coordinates outside the
     * image.
     */
    private boolean isInBounds(int x, int y) {
        return (x >= 0 && x < imageWidth) && (y >= 0 && y < imageHeight);
    }

    /**
     * Landmarks are normalized, so the x bounds scale the pixel x of landmarks 33 and 32 by 0.9
     * and 1.1 instead of adding a fixed margin. The y span runs upward from the landmark 43 line
     * by 2.3 times the eye-to-mouth distance. For example, with eye y 0.40, mouth y 0.55 and
     * height 1000, mRegionMaxY = 1000*(−0.15*2.3+0.40) = 55 and mRegionMinY = 400.
     */
    private void buildRegion(FacePoints facePoints) {
        faceRegion = new Region();
        float[] leftEyeLeftPoint = facePoints.getPoint(33);
        float[] rightEyeRightPoint = facePoints.getPoint(32);
        float[] eyeCenterPoint = facePoints.getPoint(43);
        float[] mouthCenterPoint = facePoints.getPoint(46);
        int mRegionMinX = (int) (leftEyeLeftPoint[0] * imageWidth * 0.9);
        int mRegionMaxX = (int) (rightEyeRightPoint[0] * imageWidth * 1.1);
        int mRegionMaxY = (int) (imageHeight * ((eyeCenterPoint[1] - mouthCenterPoint[1]) * 2.3 + eyeCenterPoint[1]));
        int mRegionMinY = (int) (eyeCenterPoint[1] * imageHeight);
        // 此 region 限定后面搜索皮肤点的范围
        faceRegion.set(
                mRegionMinX,
                mRegionMaxY,
                mRegionMaxX,
                mRegionMinY);
    }

    /**
     * Serves as the continuation condition of the walk loop in getSampledPoints.
     */
    private boolean isInRegion(int x, int y) {
        return faceRegion.contains(x, y);
    }

    /**
     * 判定当前像素点是否为皮肤色.
     *
     * @param color 当前像素点
     * @return 是否为皮肤色
     */
    private boolean isSkinColor(int color) {
        // The only test is a red channel above 128 on the 0–255 scale; green and blue are ignored,
        // so white or any strongly red pixel passes.
        return Color.red(color) > 128;
    }

    /**
     * 判定当前像素点是否可用作选取点.
     *
     * @param x x坐标
     * @param y y坐标
     * @return 是否可用作选取点
     */
    private boolean isSkinCandidate(int x, int y) {
        // A start position outside the image is rejected before any pixel is read.
        if (!isInBounds(x, y))
            return false;
        int color = bitmap.getPixel(x, y);
        // A skin pixel qualifies only when skin continues from it. Either the horizontal run (left
        // plus right) or the vertical run (up plus down) must reach 60. For example, left 25 and
        // right 40 give 65 and accept, while left 30, right 20, up 10 and down 15 reject.
        if (isSkinColor(color)) {
            // Serves both as the step cap per direction and as the acceptance threshold, so one
            // direction alone passes only by running all 60 steps.
            final int targetCount = 60;
            // 前进方向上不是皮肤色时，依次尝试侧向偏移后的位置
            final int[] offsets = {-1, 1, -2, 2, -3, 3, -4, 4};
            int tmpX, tmpY;
            boolean found;

            // 向左
            int leftCount = 0;
            // Each walk restarts at the candidate pixel. A sideways shift found at one step is
            // kept for later steps, so the walk can follow a drifting skin edge by up to 4 pixels
            // per step.
            tmpX = x;
            tmpY = y;
            for (int i = 0; i < targetCount; i++) {
                tmpX--;
                found = isInBounds(tmpX, tmpY) && isSkinColor(bitmap.getPixel(tmpX, tmpY));
                for (int j = 0; !found && j < offsets.length; j++) {
                    if (isInBounds(tmpX, tmpY + offsets[j]) && isSkinColor(bitmap.getPixel(tmpX, tmpY + offsets[j]))) {
                        tmpY += offsets[j];
                        found = true;
                    }
                }
                // A step whose straight pixel and eight shifted pixels are all non-skin ends only
                // this direction.
                if (!found)
                    break;
                leftCount++;
            }

            // 向右
            int rightCount = 0;
            tmpX = x;
            tmpY = y;
            for (int i = 0; i < targetCount; i++) {
                tmpX++;
                found = isInBounds(tmpX, tmpY) && isSkinColor(bitmap.getPixel(tmpX, tmpY));
                for (int j = 0; !found && j < offsets.length; j++) {
                    if (isInBounds(tmpX, tmpY + offsets[j]) && isSkinColor(bitmap.getPixel(tmpX, tmpY + offsets[j]))) {
                        tmpY += offsets[j];
                        found = true;
                    }
                }
                if (!found)
                    break;
                rightCount++;
            }

            // 向上
            int upCount = 0;
            tmpX = x;
            tmpY = y;
            // The vertical walks mirror the horizontal ones, with the sideways shift applied to x
            // instead of y.
            for (int i = 0; i < targetCount; i++) {
                tmpY--;
                found = isInBounds(tmpX, tmpY) && isSkinColor(bitmap.getPixel(tmpX, tmpY));
                for (int j = 0; !found && j < offsets.length; j++) {
                    if (isInBounds(tmpX + offsets[j], tmpY) && isSkinColor(bitmap.getPixel(tmpX + offsets[j], tmpY))) {
                        tmpX += offsets[j];
                        found = true;
                    }
                }
                if (!found)
                    break;
                upCount++;
            }

            // 向下
            int downCount = 0;
            tmpX = x;
            tmpY = y;
            for (int i = 0; i < targetCount; i++) {
                tmpY++;
                found = isInBounds(tmpX, tmpY) && isSkinColor(bitmap.getPixel(tmpX, tmpY));
                for (int j = 0; !found && j < offsets.length; j++) {
                    if (isInBounds(tmpX + offsets[j], tmpY) && isSkinColor(bitmap.getPixel(tmpX + offsets[j], tmpY))) {
                        tmpX += offsets[j];
                        found = true;
                    }
                }
                if (!found)
                    break;
                downCount++;
            }

            // Each axis must pass on its own; horizontal and vertical counts are never added
            // together.
            return leftCount + rightCount >= targetCount || upCount + downCount >= targetCount;
        }
        return false;
    }

    /**
     * Converts a normalized landmark to pixels, then shifts it by a quarter of the landmark 49→43
     * vector. For example, landmark 43 x 0.50, landmark 49 x 0.46 and width 1000 give xOffset
     * (int)(0.04*1000*0.25) = 10. Both the offsets and the results are truncated, so the PointF
     * holds whole pixels.
     */
    private PointF toImagePoint(float[] point) {
        int xOffset = (int) ((facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0]) * imageWidth * 0.25f);
        float yOffset_percent = facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1];
        int x = (int) (point[0] * imageWidth + xOffset);
        int y = (int) (point[1] * imageHeight + (int) (yOffset_percent * imageHeight * 0.25f));
        return new PointF(x, y);
    }

    /**
     * 构造方法，只初期化预设点.
     *
     * @param bitmap     面孔所在的图像
     * @param facePoints 面孔关键点
     */
    public FaceContourLocator(Bitmap bitmap, FacePoints facePoints) {
        this.bitmap = bitmap;
        this.imageWidth = bitmap.getWidth();
        this.imageHeight = bitmap.getHeight();
        this.facePoints = facePoints;

        // The region depends only on facePoints and the image size set just above, and must exist
        // before getSampledPoints runs.
        buildRegion(facePoints);
        // The length 11 also fixes each result array at 22 floats.
        this.anchorPoints = new PointF[11];
        this.anchorPoints[0] = toImagePoint(facePoints.getPoint(33));
        this.anchorPoints[1] = toImagePoint(facePoints.getPoint(34));
        this.anchorPoints[2] = toImagePoint(facePoints.getPoint(35));
        this.anchorPoints[3] = toImagePoint(facePoints.getPoint(36));
        this.anchorPoints[4] = toImagePoint(facePoints.getPoint(37));

        float[] eyeCenterPoint = facePoints.getPoint(43);
        float[] mouthCenterPoint = facePoints.getPoint(46);

        //计算额头点
        float x = eyeCenterPoint[0] * imageWidth;
        // The forehead anchor reflects the mouth through the eye center: y = 2*eye − mouth, so eye
        // 0.40 and mouth 0.55 give 0.25. Unlike the other anchors it gets no toImagePoint shift
        // and keeps its fraction.
        float y = (eyeCenterPoint[1] * 2.0f - mouthCenterPoint[1]) * imageHeight;
        this.anchorPoints[5] = new PointF(x, y);

        this.anchorPoints[6] = toImagePoint(facePoints.getPoint(38));
        this.anchorPoints[7] = toImagePoint(facePoints.getPoint(39));
        this.anchorPoints[8] = toImagePoint(facePoints.getPoint(40));
        this.anchorPoints[9] = toImagePoint(facePoints.getPoint(41));
        this.anchorPoints[10] = toImagePoint(facePoints.getPoint(42));
    }

    public static FaceContourLocator create(Bitmap bitmap, FacePoints facePoints) {
        return new FaceContourLocator(bitmap, facePoints);
    }

    /**
     * For each anchor in order, steps by a fixed pixel step while inside faceRegion and stores the
     * first pixel that isSkinCandidate accepts. If none is accepted it stores where the walk
     * stopped: the first position outside the region, or the anchor itself if the anchor already
     * lay outside.
     */
    public float[] getSampledPoints() {
        sampledPoints = new float[anchorPoints.length * 2];
        // The step is 2% of the landmark 49→43 vector in pixels, truncated toward zero. For
        // example, (0.01, −0.08) at 1000×1000 gives dx 0 and dy (int)−1.6 = −1.
        int dx = (int) ((facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0]) * imageWidth * 0.02f);
        int dy = (int) ((facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]) * imageHeight * 0.02f);
        // Forcing dy to −1 makes every step move at least one row, so the loop over the finite
        // region always ends, even when dx is also zero.
        if (dy == 0)
            dy = -1;
        for (int i = 0; i < anchorPoints.length; i++) {
            PointF anchorPoint = anchorPoints[i];
            int x = (int) anchorPoint.x;
            int y = (int) anchorPoint.y;
            boolean matching = false;
            while (isInRegion(x, y)) {
                if (isSkinCandidate(x, y)) {
                    matching = true;
                    // Stored normalized to the image size, the same format as the landmarks.
                    sampledPoints[i * 2] = x * 1.0f / imageWidth;
                    sampledPoints[i * 2 + 1] = y * 1.0f / imageHeight;
                    break;
                } else {
                    x += dx;
                    y += dy;
                }
            }
            if (!matching) {
                sampledPoints[i * 2] = x * 1.0f / imageWidth;
                sampledPoints[i * 2 + 1] = y * 1.0f / imageHeight;
            }
        }
        return sampledPoints;
    }

    /**
     * Points 0–4 move from landmark 1 toward landmark 43, and points 6–10 from landmark 43 toward
     * landmark 31, at growing fractions of each segment. Each point is then pushed along the 49→43
     * direction by a share of faceLength. That share is full at point 5 and shrinks symmetrically
     * to zero at points 0 and 10, which sit on landmarks 1 and 31.
     */
    public float[] getAdjustedPoints() {
        adjustedPoints = new float[anchorPoints.length * 2];
        PointF topPoint = new PointF(facePoints.getPoint(1)[0] * imageWidth, facePoints.getPoint(1)[1] * imageHeight);//顶点坐标
        PointF bottomPoint = new PointF(facePoints.getPoint(31)[0] * imageWidth, facePoints.getPoint(31)[1] * imageHeight);//底点坐标
        // The push length is 60% of the landmark 1 to 31 distance; for example, 600 pixels apart
        // gives 600/2*1.2 = 360.
        float faceLength = GeometryUtil.distance(topPoint, bottomPoint) / 2.0f * 1.2f;
        float top_dx = (facePoints.getPoint(43)[0] - facePoints.getPoint(1)[0]) * imageWidth;
        float top_dy = (facePoints.getPoint(43)[1] - facePoints.getPoint(1)[1]) * imageHeight;
        float bottom_dx = (facePoints.getPoint(31)[0] - facePoints.getPoint(43)[0]) * imageWidth;
        float bottom_dy = (facePoints.getPoint(31)[1] - facePoints.getPoint(43)[1]) * imageHeight;
        float dx = (facePoints.getPoint(43)[0] - facePoints.getPoint(49)[0]) * imageWidth;
        float dy = (facePoints.getPoint(43)[1] - facePoints.getPoint(49)[1]) * imageHeight;
        // Scales the 49→43 vector to length faceLength. With faceLength 360 and the two landmarks
        // 40 pixels apart, factor is 9. If they coincide, the float division yields Infinity or
        // NaN, and that reaches every pushed point.
        float factor = faceLength / GeometryUtil.distance(new PointF(facePoints.getPoint(43)[0] * imageWidth, facePoints.getPoint(43)[1] * imageHeight), new PointF(facePoints.getPoint(49)[0] * imageWidth, facePoints.getPoint(49)[1] * imageHeight));
        for (int i = 0; i < 5; i++) {
            float x = 0.0f, y = 0.0f;
            switch (i) {
                case 0://顶点坐标
                    x = (int) (facePoints.getPoint(1)[0] * imageWidth);
                    y = (int) (facePoints.getPoint(1)[1] * imageHeight);
                    break;
                case 1:
                    // The interpolated landmark position is truncated to whole pixels before the
                    // fractional push is added. For example, landmark 1 at y 200 and landmark 43
                    // at y 400 give (int)(200+0.049*200) = 209 before the push.
                    x = (int) (facePoints.getPoint(1)[0] * imageWidth + 0.049000025f * top_dx) + dx * factor * 0.309f;
                    y = (int) (facePoints.getPoint(1)[1] * imageHeight + 0.049000025f * top_dy) + dy * factor * 0.309f;
                    break;
                case 2:
                    x = (int) (facePoints.getPoint(1)[0] * imageWidth + 0.19099998f * top_dx) + dx * factor * 0.587f;
                    y = (int) (facePoints.getPoint(1)[1] * imageHeight + 0.19099998f * top_dy) + dy * factor * 0.587f;
                    break;
                case 3:
                    x = (int) (facePoints.getPoint(1)[0] * imageWidth + 0.413f * top_dx) + dx * factor * 0.809f;
                    y = (int) (facePoints.getPoint(1)[1] * imageHeight + 0.413f * top_dy) + dy * factor * 0.809f;
                    break;
                case 4:
                    x = (int) (facePoints.getPoint(1)[0] * imageWidth + 0.691f * top_dx) + dx * factor * 0.951f;
                    y = (int) (facePoints.getPoint(1)[1] * imageHeight + 0.691f * top_dy) + dy * factor * 0.951f;
                    break;
            }
            // Dividing by the image size restores normalized coordinates. Nothing clamps them, so
            // a push past the image edge yields values outside 0–1.
            adjustedPoints[i * 2] = x * 1.0f / imageWidth;
            adjustedPoints[i * 2 + 1] = y * 1.0f / imageHeight;
        }
        for (int i = 5; i < 11; i++) {
            float x = 0.0f, y = 0.0f;
            switch (i) {
                case 5:
                    // Point 5 is landmark 43 pushed by the full faceLength, without the int
                    // truncation the other cases apply.
                    x = facePoints.getPoint(43)[0] * imageWidth + dx * factor;
                    y = facePoints.getPoint(43)[1] * imageHeight + dy * factor;
                    break;
                case 6:
                    x = (int) (facePoints.getPoint(43)[0] * imageWidth + 0.309f * bottom_dx) + dx * factor * 0.951f;
                    y = (int) (facePoints.getPoint(43)[1] * imageHeight + 0.309f * bottom_dy) + dy * factor * 0.951f;
                    break;
                case 7:
                    x = (int) (facePoints.getPoint(43)[0] * imageWidth + 0.5877f * bottom_dx) + dx * factor * 0.809f;
                    y = (int) (facePoints.getPoint(43)[1] * imageHeight + 0.5877f * bottom_dy) + dy * factor * 0.809f;
                    break;
                case 8:
                    x = (int) (facePoints.getPoint(43)[0] * imageWidth + 0.809f * bottom_dx) + dx * factor * 0.587f;
                    y = (int) (facePoints.getPoint(43)[1] * imageHeight + 0.809f * bottom_dy) + dy * factor * 0.587f;
                    break;
                case 9:
                    x = (int) (facePoints.getPoint(43)[0] * imageWidth + 0.951f * bottom_dx) + dx * factor * 0.309f;
                    y = (int) (facePoints.getPoint(43)[1] * imageHeight + 0.951f * bottom_dy) + dy * factor * 0.309f;
                    break;
                case 10://下顶点坐标
                    x = (int) (facePoints.getPoint(31)[0] * imageWidth);
                    y = (int) (facePoints.getPoint(31)[1] * imageHeight);
                    break;
            }
            adjustedPoints[i * 2] = x * 1.0f / imageWidth;
            adjustedPoints[i * 2 + 1] = y * 1.0f / imageHeight;
        }
        return adjustedPoints;
    }
}
