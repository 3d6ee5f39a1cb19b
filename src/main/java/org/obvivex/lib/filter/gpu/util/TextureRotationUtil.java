package org.obvivex.lib.filter.gpu.util;

/**
 * Texture coordinates for the four corners of a triangle-strip quad (bottom-left, bottom-right,
 * top-left, top-right), as GPUImage lays them out.
 */
public class TextureRotationUtil {

    /**
     * Maps the quad's bottom edge to t = 1, so a bitmap uploaded top row first shows upright.
     */
    public static final float[] TEXTURE_NO_ROTATION =
            jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.TEXTURE_NO_ROTATION;

    private TextureRotationUtil() {
    }

    /**
     * The coordinates for the rotation, then mirrored left-right and/or top-bottom.
     */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil.getRotation(
                jp.co.cyberagent.android.gpuimage.util.Rotation.valueOf(rotation.name()),
                flipHorizontal, flipVertical);
    }
}
