// Wig drag warp (FaceWarpFilter, on the wig sticker image; adjust_wig_params = face points 0
// and 32). adjustSrc is where the drag started and adjustDst where it ended, both fractions of
// the wig image; the content at adjustSrc moves to adjustDst, fading out at a radius of
// adjustRadiusRatio x half the distance between location0 and location1 (the two ends of the
// face outline at temple height, i.e. half the face width).
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform vec2 adjustSrc;
uniform vec2 adjustDst;
uniform float adjustRadiusRatio;
uniform vec2 location0;
uniform vec2 location1;

void main()
{
    vec2 p = textureCoordinate;
    float radius = adjustRadiusRatio * 0.5 * distance(location0, location1);
    vec2 d = p - adjustSrc;
    float r2 = radius * radius;
    float d2 = dot(d, d);
    if (d2 < r2) {
        vec2 move = adjustDst - adjustSrc;
        float k = (r2 - d2) / (r2 - d2 + dot(move, move));
        p -= k * k * move;
    }
    gl_FragColor = texture2D(inputImageTexture, p);
}
