// Eye-bag removal (PouchRemoveFilter). Textures: inputImageTexture the current image,
// inputImageTexture2 (unit 2) the same area with the under-eye darkness lifted and
// Gaussian-blurred, inputImageTexture3 (unit 3) the blur template
// (makeup/removepouch/removepouch_blur_mask.png, red = where to use the blurred skin),
// inputImageTexture4 (unit 4) the under-eye mask (EyebrowGuidePainter, red on black, hard edge,
// softened here over singleStepOffset = 7 output pixels).
// Per side (the one whose centre is nearer, measured in pixels of pic_width x pic_height):
// leftCenter/rightCenter is the middle of the bag; pos78 -> pos52 (pos79 -> pos61 on the right)
// runs from the inner to the outer end across it, and pos43 -> pos39 (top of the nose bridge ->
// bottom of the nose) gives the downward axis. In that frame the template is laid over the bag,
// u = 0 inner .. 1 outer, v = 0 top .. 1 bottom, spanning half the inner-outer distance and
// 0.35 nose lengths either side of the centre; the effect fades out toward the frame's edge and
// stops above the eye's lower edge pos73 / pos76. The bag is lifted toward the skin tone (the
// blurred picture on the cheek, 1.3 frame heights below the centre), no further than that tone,
// and mixed in by mixCOEF (0..1). pos80, pos4, pos81 and pos28 (the lower corners of the mask
// outline) are drawn into inputImageTexture4 already and not used here; nor are
// avgRBGColor_left/right and leftSkinPos/rightSkinPos, sampled between the lower lid and the
// nose wing, where the bag itself can lie.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform vec2 leftCenter;
uniform vec2 rightCenter;
uniform vec2 leftSkinPos;
uniform vec2 rightSkinPos;
uniform vec2 pos52;
uniform vec2 pos73;
uniform vec2 pos78;
uniform vec2 pos80;
uniform vec2 pos4;
uniform vec2 pos61;
uniform vec2 pos76;
uniform vec2 pos79;
uniform vec2 pos81;
uniform vec2 pos28;
uniform vec2 pos43;
uniform vec2 pos39;
uniform vec4 avgRBGColor_left;
uniform vec4 avgRBGColor_right;
uniform float mixCOEF;
uniform float pic_width;
uniform float pic_height;
uniform vec2 singleStepOffset;

void main()
{
    vec2 uv = textureCoordinate;
    vec4 color = texture2D(inputImageTexture, uv);
    vec3 blurred = texture2D(inputImageTexture2, uv).rgb;

    vec2 size = vec2(max(pic_width, 1.0), max(pic_height, 1.0));
    bool left = distance(uv * size, leftCenter * size) <= distance(uv * size, rightCenter * size);
    vec2 center = left ? leftCenter : rightCenter;
    vec2 across = (left ? pos52 - pos78 : pos61 - pos79) * 0.5;
    vec2 down = (pos39 - pos43) * 0.35;
    vec2 lowerLid = left ? pos73 : pos76;
    vec3 skin = texture2D(inputImageTexture2, center + down * 1.3).rgb;

    // frame coordinates: s across (+1 outer), t down (+1 lower edge)
    vec2 p = uv - center;
    float det = across.x * down.y - across.y * down.x;
    float s = 0.0;
    float t = 0.0;
    if (abs(det) > 1e-10) {
        s = (p.x * down.y - p.y * down.x) / det;
        t = (across.x * p.y - across.y * p.x) / det;
    }
    float frame = (1.0 - smoothstep(0.6, 1.0, length(vec2(s, t)))) * step(1e-10, abs(det));
    float lidT = dot(lowerLid - center, down) / max(dot(down, down), 1e-10);
    frame *= smoothstep(lidT, lidT + 0.15, t);

    vec2 templateUv = vec2(0.5 + 0.5 * s, 0.5 + 0.5 * t);
    float useBlur = texture2D(inputImageTexture3, clamp(templateUv, 0.0, 1.0)).r;

    vec2 dx = vec2(singleStepOffset.x * 0.5, 0.0);
    vec2 dy = vec2(0.0, singleStepOffset.y * 0.5);
    float bag = (texture2D(inputImageTexture4, uv).r * 2.0
            + texture2D(inputImageTexture4, uv + dx).r
            + texture2D(inputImageTexture4, uv - dx).r
            + texture2D(inputImageTexture4, uv + dy).r
            + texture2D(inputImageTexture4, uv - dy).r) / 6.0;

    // only what is darker than the skin, so the skin around the bag is not brightened
    vec3 lift = min(max(skin - blurred, 0.0), max(skin - color.rgb, 0.0));
    vec3 target = mix(color.rgb, blurred, useBlur) + lift;
    float weight = clamp(bag * frame * mixCOEF, 0.0, 1.0);
    gl_FragColor = vec4(mix(color.rgb, clamp(target, 0.0, 1.0), weight), color.a);
}
