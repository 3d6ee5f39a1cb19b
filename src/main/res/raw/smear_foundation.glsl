// Foundation (FoundationFilter). The second input is the face mask (BlurFeatureRenderer: face
// red, eyes and mouth black, soft edge; brush-edited). ratio (0..0.15) is the coverage: inside the
// mask the skin is first evened out toward a mean over two-pixel neighbours (singleStepH/V =
// one pixel), by up to 4 x ratio, then tinted toward foundationColor by ratio.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float ratio;
uniform vec4 foundationColor;
uniform float singleStepH;
uniform float singleStepV;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec2 h = vec2(2.0 * singleStepH, 0.0);
    vec2 v = vec2(0.0, 2.0 * singleStepV);
    vec3 mean = (color.rgb * 4.0
            + texture2D(inputImageTexture, textureCoordinate + h).rgb
            + texture2D(inputImageTexture, textureCoordinate - h).rgb
            + texture2D(inputImageTexture, textureCoordinate + v).rgb
            + texture2D(inputImageTexture, textureCoordinate - v).rgb
            + texture2D(inputImageTexture, textureCoordinate + h + v).rgb
            + texture2D(inputImageTexture, textureCoordinate - h - v).rgb
            + texture2D(inputImageTexture, textureCoordinate + h - v).rgb
            + texture2D(inputImageTexture, textureCoordinate - h + v).rgb) / 12.0;

    float coverage = mask * clamp(ratio, 0.0, 1.0);
    vec3 even = mix(color.rgb, mean, min(coverage * 4.0, 1.0));
    gl_FragColor = vec4(mix(even, foundationColor.rgb, coverage), color.a);
}
