// Bright eyes (LightEyeFilter). The second input is the ContourRenderer mask: the enlarged eye
// outlines are pure red (left) and pure green (right); the blue and white under-eye regions do
// not count. Inside the eyes the detail (iris rim, lashes, catch lights) is sharpened against a
// local mean and the mid tones lifted a little, weighted by intensity (0..1); flat skin around
// the eye barely changes. Mask and mean are taken over a few pixels (0.003 of the image; no
// texel size is given), so the mask's hard edge does not show.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float intensity;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec2 dx = vec2(0.003, 0.0);
    vec2 dy = vec2(0.0, 0.003);
    vec3 m = texture2D(inputImageTexture2, textureCoordinate).rgb * 4.0
            + texture2D(inputImageTexture2, textureCoordinate + dx).rgb
            + texture2D(inputImageTexture2, textureCoordinate - dx).rgb
            + texture2D(inputImageTexture2, textureCoordinate + dy).rgb
            + texture2D(inputImageTexture2, textureCoordinate - dy).rgb;
    m /= 8.0;
    float eye = max(m.r, m.g) * (1.0 - m.b);

    vec3 mean = (color.rgb * 4.0
            + texture2D(inputImageTexture, textureCoordinate + dx).rgb
            + texture2D(inputImageTexture, textureCoordinate - dx).rgb
            + texture2D(inputImageTexture, textureCoordinate + dy).rgb
            + texture2D(inputImageTexture, textureCoordinate - dy).rgb) / 8.0;
    vec3 bright = color.rgb + (color.rgb - mean) * 1.5 + color.rgb * (1.0 - color.rgb) * 0.15;
    gl_FragColor = vec4(mix(color.rgb, clamp(bright, 0.0, 1.0), eye * clamp(intensity, 0.0, 1.0)),
            color.a);
}
