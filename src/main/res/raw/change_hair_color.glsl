// Hair colour (HairColorFilter). The second input is the hair mask (red on black, brush-edited),
// softened here by a 3x3 mean two pixels apart (singleStepH/V = one pixel). The hair's own light
// and dark is kept: its luminance is overlaid with hairColor, brightened by brightnessRatio
// (0..1; gain 0.5 + brightnessRatio, so 0.5 keeps the brightness), and mixed in by
// mask x ratio (0..1).
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 hairColor;
uniform float singleStepH;
uniform float singleStepV;
uniform float ratio;
uniform float brightnessRatio;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float mask = 0.0;
    for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
            vec2 offset = vec2(float(i) * 2.0 * singleStepH, float(j) * 2.0 * singleStepV);
            mask += texture2D(inputImageTexture2, textureCoordinate + offset).r;
        }
    }
    mask /= 9.0;

    float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 low = 2.0 * lum * hairColor.rgb;
    vec3 high = 1.0 - 2.0 * (1.0 - lum) * (1.0 - hairColor.rgb);
    vec3 dyed = lum < 0.5 ? low : high;
    dyed = clamp(dyed * (0.5 + brightnessRatio), 0.0, 1.0);

    gl_FragColor = vec4(mix(color.rgb, dyed, mask * clamp(ratio, 0.0, 1.0)), color.a);
}
