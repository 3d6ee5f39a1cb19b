// Live face shape (camera SlimFaceFilter, points from SlimFace_param_nvshen.txt). The locations
// are face points of the first face, x left to right and y top-down, 0..1:
// location0..5 three pairs of opposite points on the cheek and jaw outline (4/28, 8/24, 12/20),
// location6 and location7 the left and right eye centres (74, 77), location8 the chin (16),
// location9 the nose tip (46), location10 and location11 the nose wings (80, 81), location12 the
// middle under the nose (49). The camera frame's texture coordinates run bottom-up, so the points
// are flipped into them. Distances are measured with y scaled by aspectRatio (height over width)
// so the warps are round. Each level is 0..1 and 0 leaves that part as it is:
// slimFaceLevel pulls the cheeks and jaw toward the middle, enlargeEyeLevel magnifies the eyes,
// shortChinLevel lifts the chin toward the nose, noseWingLevel pulls the nose wings together.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform vec2 location0;
uniform vec2 location1;
uniform vec2 location2;
uniform vec2 location3;
uniform vec2 location4;
uniform vec2 location5;
uniform vec2 location6;
uniform vec2 location7;
uniform vec2 location8;
uniform vec2 location9;
uniform vec2 location10;
uniform vec2 location11;
uniform vec2 location12;
uniform float slimFaceLevel;
uniform float enlargeEyeLevel;
uniform float shortChinLevel;
uniform float noseWingLevel;
uniform float aspectRatio;

float yScale()
{
    return aspectRatio > 0.0 ? aspectRatio : 1.0;
}

// a face point in the frame's texture space, with y scaled
vec2 facePoint(vec2 point)
{
    return vec2(point.x, (1.0 - point.y) * yScale());
}

// Inverse mapping of a local translation warp: where the output pixel p samples the input when
// the content at src moves to dst and the move fades out at radius.
vec2 translate(vec2 p, vec2 src, vec2 dst, float radius)
{
    vec2 d = p - src;
    float r2 = radius * radius;
    float d2 = dot(d, d);
    if (d2 >= r2 || r2 <= 0.0) {
        return p;
    }
    vec2 move = dst - src;
    float k = (r2 - d2) / (r2 - d2 + dot(move, move));
    return p - k * k * move;
}

// Inverse mapping of a magnification about center that fades out at radius.
vec2 magnify(vec2 p, vec2 center, float radius, float strength)
{
    vec2 d = p - center;
    float dist = length(d);
    if (dist >= radius) {
        return p;
    }
    float t = dist / radius;
    return center + d * (1.0 - strength * (1.0 - t * t));
}

vec2 slimPair(vec2 p, vec2 left, vec2 right)
{
    vec2 middle = (left + right) * 0.5;
    float radius = 0.75 * distance(left, middle);
    p = translate(p, left, left + (middle - left) * slimFaceLevel * 0.12, radius);
    return translate(p, right, right + (middle - right) * slimFaceLevel * 0.12, radius);
}

void main()
{
    vec2 p = vec2(textureCoordinate.x, textureCoordinate.y * yScale());

    p = slimPair(p, facePoint(location0), facePoint(location1));
    p = slimPair(p, facePoint(location2), facePoint(location3));
    p = slimPair(p, facePoint(location4), facePoint(location5));

    vec2 leftEye = facePoint(location6);
    vec2 rightEye = facePoint(location7);
    float eyeRadius = 0.36 * distance(leftEye, rightEye);
    p = magnify(p, leftEye, eyeRadius, enlargeEyeLevel * 0.25);
    p = magnify(p, rightEye, eyeRadius, enlargeEyeLevel * 0.25);

    vec2 chin = facePoint(location8);
    vec2 nose = facePoint(location9);
    p = translate(p, chin, chin + (nose - chin) * shortChinLevel * 0.12, 0.6 * distance(chin, nose));

    vec2 noseMiddle = facePoint(location12);
    vec2 leftWing = facePoint(location10);
    vec2 rightWing = facePoint(location11);
    p = translate(p, leftWing, leftWing + (noseMiddle - leftWing) * noseWingLevel * 0.3, 0.8 * distance(leftWing, noseMiddle));
    p = translate(p, rightWing, rightWing + (noseMiddle - rightWing) * noseWingLevel * 0.3, 0.8 * distance(rightWing, noseMiddle));

    gl_FragColor = texture2D(inputImageTexture, vec2(p.x, p.y / yScale()));
}
