/*
 * Applies a grey contour effect. Each pixel's luma is divided by the luma of the per-channel
 * maximum over its 5×5 neighbourhood, and the result is blended with the original colour by a
 * strength factor. The constructor builds the program through FilterRenderer, looks up two
 * uniforms in programHandle and sets strength to 0.5, so it needs a current GL context.
 * onSizeChanged supplies the one-texel step the neighbourhood loop uses. Until it runs, that
 * uniform keeps the zero GL gives it at link, so all 25 samples hit the same texel and every
 * non-black pixel gets a contour of 1.
 */
package meltavik.best.libfacestickercamera.contour;

import android.opengl.GLES30;

import meltavik.best.libfacestickercamera.brow.gles.base.FilterRenderer;

public class ContourFilter extends FilterRenderer{
    /**
     * Last value passed to setStrength; the shader reads the uniform, not this field.
     */
    private float strength;
    /**
     * Uniform locations fixed at construction; -1 if the shader does not use the name.
     */
    private final int singleStepOffsetLocation;
    private final int strengthLocation;


    /**
     * Any shader pair passed here must declare singleStepOffset and strength for the size and
     * strength setters to have an effect.
     */
    public ContourFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        singleStepOffsetLocation = GLES30.glGetUniformLocation(programHandle, "singleStepOffset");
        strengthLocation = GLES30.glGetUniformLocation(programHandle, "strength");
        setStrength(0.5f);
    }

    /**
     * One texel in texture units, so vec2(i, j) steps whole pixels; for w = 720 the x step is
     * about 0.00139. A zero size gives an infinite step.
     */
    private void setSingleStepOffset(float w, float h) {
        float[] singleStepOffset = new float[]{1f / w, 1f / h};
        setFloatVec2(singleStepOffsetLocation, singleStepOffset);
    }

    /**
     * Calls the parent first, then updates the texel step to match the new surface size.
     */
    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        setSingleStepOffset(w, h);
    }

    /**
     * 0 keeps the original colour, 1 gives pure grey and 0.5 an even mix, as with mix() in the
     * shader; values outside [0, 1] extrapolate.
     */
    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    /**
     * Builds the default shader pair: the vertex shader multiplies aPosition by uMVPMatrix and
     * passes aTextureCoord.xy on. The gray2 > 0.0 guard makes an all-black neighbourhood give a
     * contour of 0 instead of dividing by zero.
     */
    public ContourFilter() {
        // The fragment shader takes the per-channel maximum over the window and sums luma with
        // weights 0.299, 0.587, 0.114. It divides by 25 for a mean, and the grey is pixel luma over
        // the maximum colour's luma, mixed with the original colour by strength. For example,
        // 0.4 / 0.8 gives 0.5, and the pixel's own alpha is kept.
        this(
                //vertexShader
                "uniform mat4 uMVPMatrix;                                   \n" +
                        "attribute vec4 aPosition;                                  \n" +
                        "attribute vec4 aTextureCoord;                              \n" +
                        "varying vec2 textureCoordinate;                            \n" +
                        "void main() {                                              \n" +
                        "    gl_Position = uMVPMatrix * aPosition;                  \n" +
                        "    textureCoordinate = aTextureCoord.xy;                  \n" +
                        "}                                                          \n",
                //fragmentShader
                "varying highp vec2 textureCoordinate;                                  \n" +
                        "precision mediump float;                                               \n" +
                        "                                                                       \n" +
                        "uniform sampler2D inputTexture;                                        \n" +
                        "uniform vec2 singleStepOffset;                                         \n" +
                        "uniform float strength;                                                \n" +
                        "                                                                       \n" +
                        "const highp vec3 W = vec3(0.299,0.587,0.114);                          \n" +
                        "                                                                       \n" +
                        "void main()                                                            \n" +
                        "{                                                                      \n" +
                        "    float threshold = 0.0;                                             \n" +
                        "    //pic1                                                             \n" +
                        "    vec4 oralColor = texture2D(inputTexture, textureCoordinate);       \n" +
                        "                                                                       \n" +
                        "    //pic2                                                             \n" +
                        "    vec3 maxValue = vec3(0.0, 0.0, 0.0);                               \n" +
                        "                                                                       \n" +
                        "    for(int i = -2; i<=2; i++)                                         \n" +
                        "    {                                                                  \n" +
                        "        for(int j = -2; j<=2; j++)                                     \n" +
                        "        {                                                              \n" +
                        "            vec4 tempColor = texture2D(inputTexture,                   \n" +
                        "                   textureCoordinate + singleStepOffset * vec2(i, j)); \n" +
                        "            maxValue.r = max(maxValue.r, tempColor.r);                 \n" +
                        "            maxValue.g = max(maxValue.g, tempColor.g);                 \n" +
                        "            maxValue.b = max(maxValue.b, tempColor.b);                 \n" +
                        "            threshold += dot(tempColor.rgb, W);                        \n" +
                        "        }                                                              \n" +
                        "    }                                                                  \n" +
                        "    //pic3                                                             \n" +
                        "    float gray1 = dot(oralColor.rgb, W);                               \n" +
                        "                                                                       \n" +
                        "    //pic4                                                             \n" +
                        "    float gray2 = dot(maxValue, W);                                    \n" +
                        "                                                                       \n" +
                        "    //pic5                                                             \n" +
                        "    float contour = gray2 > 0.0 ? gray1 / gray2 : 0.0;                 \n" +
                        "                                                                       \n" +
                        "    threshold = threshold / 25.;                                       \n" +
                        "    float alpha = max(1.0,gray1>threshold?1.0:(gray1/threshold));      \n" +
                        "                                                                       \n" +
                        "    float result = contour * alpha + (1.0-alpha)*gray1;                \n" +
                        "                                                                       \n" +
                        "    gl_FragColor = vec4(mix(oralColor.rgb, vec3(result,result,result), strength), oralColor.w);\n" +
                        "}                                                                      ");
    }


}
