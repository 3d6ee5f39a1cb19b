package com.bramerel.editor.makeup.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.bramerel.editor.makeup.face.process.GeometryUtil;

/**
 * A quadrilateral kept as four source corners plus their transformed copies. transform() must run
 * before hitTest(), because hitTest() reads only the transformed corners.
 */
public class ImageRegion {

    private float[] sourceBottomLeft;
    private float[] sourceBottomRight;
    private float[] sourceTopLeft;
    private float[] sourceTopRight;

    private RectF bounds;
    private RectF clip;
    private RectF frame;

    /**
     * The transformed corners are fixed two-element arrays that transform() overwrites in place.
     */
    private final float[] topLeft = new float[2];
    private final float[] topRight = new float[2];

    private final float[] bottomLeft = new float[2];
    private final float[] bottomRight = new float[2];

    /**
     * Trả về boolean nếu point (x,y) được đưa vào là có nằm trong vùng Image region
     * */
    public boolean hitTest(float x, float y) {

        // Sử dụng các điểm đã transform để xoay và kiểm tra xem có nằm trong hình chữ nhật đó k
        // Hình chữ nhật xoay
        // Tìm góc quay
        final float degrees = GeometryUtil.angleBetween(bottomLeft,
                new float[]{topLeft[0], bottomLeft[1]}, topLeft);

        // The rotation pivots on topLeft, so topLeft keeps its coordinates and serves directly as
        // one corner of the box.
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees, topLeft[0], topLeft[1]);

        // Chuyển điểm x, y thành mảng
        final float[] point = new float[]{x, y};
        // Áp dụng xoay lên điểm đó
        matrix.mapPoints(point);

        // Xoay điểm của region
        final float[] rotatedBottomRight = new float[2];
        rotatedBottomRight[0] = bottomRight[0];
        rotatedBottomRight[1] = bottomRight[1];
        matrix.mapPoints(rotatedBottomRight);

        // Bấy giờ so sánh point với hình chữ nhật được quay
        final float ax = point[0];
        final float ay = point[1];

        // Both orders are accepted because after rotation bottomRight can lie left of or above
        // topLeft. For example, minX 100 and maxX 40 still contain x 70.
        final float minX = topLeft[0];
        final float maxX = rotatedBottomRight[0];
        final float minY = topLeft[1];
        final float maxY = rotatedBottomRight[1];

        // Tùy thức đưa ra ánh xạ tọa độ khác nhau
        final boolean contains = ((ax >= minX && ax <= maxX) || (ax >= maxX && ax <= minX))
                && ((ay >= minY && ay <= maxY) || (ay >= maxY && ay <= minY));

        return contains;
    }

    /**
     * Chuyển các điểm theo ma trận đưa vào
     * */
    public void transform(Matrix matrix) {
        // The source corners must be set first. Because each result is mapped from the sources,
        // repeated calls replace the previous transform instead of compounding it.
        matrix.mapPoints(topLeft, sourceTopLeft);
        matrix.mapPoints(topRight, sourceTopRight);
        matrix.mapPoints(bottomLeft, sourceBottomLeft);
        matrix.mapPoints(bottomRight, sourceBottomRight);
    }

    public RectF getFrame() {
        return this.frame;
    }

    public RectF getClip() {
        return this.clip;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    void setFrame(RectF rect) {
        this.frame = rect;
    }

    void setClip(RectF rect) {
        this.clip = rect;
    }

    void setSourceBottomLeft(float[] points) {
        this.sourceBottomLeft = points;
    }

    void setSourceTopLeft(float[] points) {
        this.sourceTopLeft = points;
    }

    void setSourceBottomRight(float[] points) {
        this.sourceBottomRight = points;
    }

    void setSourceTopRight(float[] points) {
        this.sourceTopRight = points;
    }

    void setBounds(RectF rect) {
        this.bounds = rect;
    }
}
