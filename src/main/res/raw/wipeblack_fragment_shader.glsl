// Dark-circle lifting under the eyes (SkinToneBlendFilter). The second input is the
// ContourRenderer mask: the left under-eye region is pure blue, the right one white. pos78,
// pos73_82, pos7_52, pos52, pos73 outline the left region and pos79, pos76_83, pos25_61, pos61,
// pos76 the right one; the lift is full around each outline's centre and fades out toward its
// farthest vertex, so the hard mask edge does not show. Where the local mean (5 taps,
// singleStepOffset = 7 output pixels) is darker than that side's sampled skin colour by more
// than mixCOEF, the difference is added back.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 pos78;
uniform vec2 pos73_82;
uniform vec2 pos7_52;
uniform vec2 pos52;
uniform vec2 pos73;
uniform vec2 pos79;
uniform vec2 pos76_83;
uniform vec2 pos25_61;
uniform vec2 pos61;
uniform vec2 pos76;
uniform vec4 leftSkinAvgColor;
uniform vec4 rightSkinAvgColor;
uniform float mixCOEF;
uniform vec2 singleStepOffset;

float falloff(vec2 p, vec2 a, vec2 b, vec2 c, vec2 d, vec2 e)
{
    vec2 center = (a + b + c + d + e) / 5.0;
    float extent = max(max(distance(center, a), distance(center, b)),
            max(max(distance(center, c), distance(center, d)), distance(center, e)));
    return 1.0 - smoothstep(0.35 * extent, extent, distance(p, center));
}

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec3 m = texture2D(inputImageTexture2, textureCoordinate).rgb;
    float left = m.b * (1.0 - m.r) * falloff(textureCoordinate, pos78, pos73_82, pos7_52, pos52, pos73);
    float right = m.b * m.r * m.g * falloff(textureCoordinate, pos79, pos76_83, pos25_61, pos61, pos76);

    vec2 dx = vec2(singleStepOffset.x, 0.0);
    vec2 dy = vec2(0.0, singleStepOffset.y);
    vec3 mean = (color.rgb * 2.0
            + texture2D(inputImageTexture, textureCoordinate + dx).rgb
            + texture2D(inputImageTexture, textureCoordinate - dx).rgb
            + texture2D(inputImageTexture, textureCoordinate + dy).rgb
            + texture2D(inputImageTexture, textureCoordinate - dy).rgb) / 6.0;

    vec3 skin = left >= right ? leftSkinAvgColor.rgb : rightSkinAvgColor.rgb;
    vec3 lift = max(skin - mean - vec3(mixCOEF), 0.0);
    gl_FragColor = vec4(clamp(color.rgb + lift * max(left, right), 0.0, 1.0), color.a);
}
