// Eye enlarging (PointWarpFilter, enlarge_eyes_params = face points 74, 77). location0 and
// location1 are the left and right eye centres. Inside a circle of 0.36 x the distance between
// them, the image is magnified about each centre: ratio 0 changes nothing, 0.5 samples the centre
// at half distance (2x). The second input is the ContourRenderer eye mask (left eye red, right
// eye green); an eye is only enlarged when its centre lies in its mask region.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float ratio;
uniform vec2 location0;
uniform vec2 location1;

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

void main()
{
    float radius = 0.36 * distance(location0, location1);
    float leftEye = step(0.5, texture2D(inputImageTexture2, location0).r);
    float rightEye = step(0.5, texture2D(inputImageTexture2, location1).g);
    vec2 p = magnify(textureCoordinate, location0, radius, ratio * leftEye);
    p = magnify(p, location1, radius, ratio * rightEye);
    gl_FragColor = texture2D(inputImageTexture, p);
}
