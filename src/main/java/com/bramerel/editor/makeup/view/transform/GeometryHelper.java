package com.bramerel.editor.makeup.view.transform;

/**
 * The full-screen quad (triangle-strip order, clip space) moved by a transform: the corners that
 * BeautyRenderer draws the image on.
 */
public class GeometryHelper {
    private static final float[] QUAD = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private TransformMatrix matrix = new TransformMatrix();

    public void setMatrix(TransformMatrix matrix) {
        this.matrix = matrix;
    }

    /**
     * The four corners after the transform, as x,y pairs.
     */
    public float[] getVertices() {
        float[] vertices = new float[QUAD.length];
        for (int i = 0; i < QUAD.length; i += 2) {
            float[] corner = matrix.transformVector(new float[]{QUAD[i], QUAD[i + 1]});
            vertices[i] = corner[0];
            vertices[i + 1] = corner[1];
        }
        return vertices;
    }
}
