// Face slimming (AdjustPointFilter, slimface_params = face points 4, 28, 8, 24, 12, 20).
// location0..5 are three pairs of opposite points on the cheek and jaw outline (left, right).
// Each point's content is pushed toward the middle of its pair by ratio x 0.2 of the way
// (ratio 0..0.5), with a local translation warp of radius 0.75 x the half width there.
// adjustSrc, adjustDst and adjustRatio add one more such warp: the content at adjustSrc moves to
// adjustDst within radius adjustRatio; adjustRatio 0 turns it off.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float ratio;
uniform float adjustRatio;
uniform vec2 adjustSrc;
uniform vec2 adjustDst;
uniform vec2 location0;
uniform vec2 location1;
uniform vec2 location2;
uniform vec2 location3;
uniform vec2 location4;
uniform vec2 location5;

// Inverse mapping of a local translation warp: where the output pixel p samples the input when
// the content at src moves to dst and the move fades out at radius.
vec2 translate(vec2 p, vec2 src, vec2 dst, float radius)
{
    vec2 d = p - src;
    float r2 = radius * radius;
    float d2 = dot(d, d);
    if (d2 >= r2) {
        return p;
    }
    vec2 move = dst - src;
    float k = (r2 - d2) / (r2 - d2 + dot(move, move));
    return p - k * k * move;
}

vec2 slimPair(vec2 p, vec2 left, vec2 right)
{
    vec2 middle = (left + right) * 0.5;
    float radius = 0.75 * distance(left, middle);
    p = translate(p, left, left + (middle - left) * ratio * 0.2, radius);
    return translate(p, right, right + (middle - right) * ratio * 0.2, radius);
}

void main()
{
    vec2 p = textureCoordinate;
    p = slimPair(p, location0, location1);
    p = slimPair(p, location2, location3);
    p = slimPair(p, location4, location5);
    p = translate(p, adjustSrc, adjustDst, adjustRatio);
    gl_FragColor = texture2D(inputImageTexture, p);
}
