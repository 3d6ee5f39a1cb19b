// One-key fair smoothing (SmoothSkinFilter). Input: the photo. Second input: its bilateral-smoothed
// version. Third input: the Sobel edge lines, widened by LineSamplingFilter (grey, brighter = a
// stronger edge). Away from edges the smoothed skin replaces the photo; on and near the lines the
// photo stays sharp, so outlines of eyes, brows, lips and hair are kept.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;

void main()
{
    vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    vec3 smoothed = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float edge = texture2D(inputImageTexture3, textureCoordinate).r;

    float keep = smoothstep(0.05, 0.35, edge);
    gl_FragColor = vec4(mix(smoothed, photo.rgb, keep), photo.a);
}
