// Brow removal, pass 1 (LandmarkPositionFilter on sFairBmp). The second input is the brow mask
// (BlurBitmapTask: brows red on black, soft edge). pos43 (top of the nose bridge) and pos49
// (bottom of the nose) give the face's downward axis and its length. Each brow pixel is filled
// from the nearest brow-free skin above and below it along that axis (searched up to 0.6 nose
// lengths each way), blended by distance, and mixed in by the mask value.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 pos43;
uniform vec2 pos49;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float brow = texture2D(inputImageTexture2, textureCoordinate).r;
    vec2 down = pos49 - pos43;

    vec3 above = color.rgb;
    vec3 below = color.rgb;
    float distAbove = 0.0;
    float distBelow = 0.0;
    bool foundAbove = false;
    bool foundBelow = false;
    for (int i = 1; i <= 10; i++) {
        float t = float(i) * 0.06;
        vec2 up = textureCoordinate - down * t;
        vec2 dn = textureCoordinate + down * t;
        if (!foundAbove && texture2D(inputImageTexture2, up).r < 0.1) {
            above = texture2D(inputImageTexture, up).rgb;
            distAbove = t;
            foundAbove = true;
        }
        if (!foundBelow && texture2D(inputImageTexture2, dn).r < 0.1) {
            below = texture2D(inputImageTexture, dn).rgb;
            distBelow = t;
            foundBelow = true;
        }
    }

    vec3 fill = color.rgb;
    if (foundAbove && foundBelow) {
        fill = mix(above, below, distAbove / (distAbove + distBelow));
    } else if (foundAbove) {
        fill = above;
    } else if (foundBelow) {
        fill = below;
    }
    gl_FragColor = vec4(mix(color.rgb, fill, brow), color.a);
}
