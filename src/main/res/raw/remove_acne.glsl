// Acne removal (SingleStepBlurFilter). Second input: the acne mark map (white spots on black);
// third input: the face region map, whose red channel is set only on plain skin (brows, eyes,
// mouth and the nose line carry no red). A marked skin pixel is replaced by the mean of the
// unmarked pixels on two rings around it, 3 and 6 steps out (singleStepOffset = one step in
// texture units, scaled with the face size). singleStepH/V (one pixel) widen the marks by
// about two pixels with a soft edge, so no rim of a spot is left.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float singleStepH;
uniform float singleStepV;
uniform vec2 singleStepOffset;

float markAt(vec2 uv)
{
    return texture2D(inputImageTexture2, uv).r;
}

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec2 h = vec2(2.0 * singleStepH, 0.0);
    vec2 v = vec2(0.0, 2.0 * singleStepV);
    float around = markAt(textureCoordinate + h) + markAt(textureCoordinate - h)
            + markAt(textureCoordinate + v) + markAt(textureCoordinate - v);
    float mark = max(markAt(textureCoordinate), min(around * 0.5, 1.0));
    float skin = texture2D(inputImageTexture3, textureCoordinate).r;

    vec3 sum = vec3(0.0);
    float weightSum = 0.0;
    for (int ring = 1; ring <= 2; ring++) {
        for (int i = 0; i < 8; i++) {
            float angle = float(i) * 0.785398 + float(ring) * 0.392699;
            vec2 q = textureCoordinate
                    + vec2(cos(angle), sin(angle)) * singleStepOffset * (3.0 * float(ring));
            float clean = 1.0 - markAt(q);
            sum += texture2D(inputImageTexture, q).rgb * clean;
            weightSum += clean;
        }
    }
    vec3 repaired = weightSum > 0.0 ? sum / weightSum : color.rgb;
    gl_FragColor = vec4(mix(color.rgb, repaired, mark * skin), color.a);
}
