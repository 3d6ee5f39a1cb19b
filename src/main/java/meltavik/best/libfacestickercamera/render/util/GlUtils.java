package meltavik.best.libfacestickercamera.render.util;

/**
 * The full-screen quad the camera's filters draw with: a triangle strip over the whole viewport
 * and the texture coordinates that map the whole texture onto it upright (texture origin at the
 * bottom left, as framebuffer textures have it).
 */
public final class GlUtils {

    /**
     * x, y of the corners bottom left, bottom right, top left, top right.
     */
    public static final float[] VERTEX_COORDS = {
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f,
    };

    private static final float[] TEXTURE_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f,
    };

    private GlUtils() {
    }

    /**
     * u, v for the corners of VERTEX_COORDS, in the same order; a new array each call.
     */
    public static float[] getTextureCoords() {
        return TEXTURE_COORDS.clone();
    }
}
