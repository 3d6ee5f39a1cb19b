// Wig colour (WigFilter, on the wig sticker image, premultiplied RGBA). isDrawSrcImage 1 passes
// the wig through. Otherwise its luminance is overlaid with wigColor, or with isGradient 1 with a
// vertical blend from wigColor (above gradientLocation.x) to wigColor2 (below
// gradientLocation.y; both fractions of the wig's height), and mixed in by mixCoef (0..1).
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float isDrawSrcImage;
uniform float mixCoef;
uniform vec4 wigColor;
uniform vec4 wigColor2;
uniform vec2 gradientLocation;
uniform float isGradient;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    if (isDrawSrcImage > 0.5 || color.a <= 0.0) {
        gl_FragColor = color;
        return;
    }
    vec3 rgb = color.rgb / color.a;
    vec3 tint = wigColor.rgb;
    if (isGradient > 0.5) {
        float span = max(gradientLocation.y - gradientLocation.x, 0.001);
        float t = clamp((textureCoordinate.y - gradientLocation.x) / span, 0.0, 1.0);
        tint = mix(wigColor.rgb, wigColor2.rgb, t);
    }
    float lum = dot(rgb, vec3(0.299, 0.587, 0.114));
    vec3 low = 2.0 * lum * tint;
    vec3 high = 1.0 - 2.0 * (1.0 - lum) * (1.0 - tint);
    vec3 dyed = lum < 0.5 ? low : high;
    vec3 result = mix(rgb, dyed, clamp(mixCoef, 0.0, 1.0));
    gl_FragColor = vec4(result * color.a, color.a);
}
