// Skin smoothing (BlackSkinFilter). Edge-preserving blur: 16 neighbours on two rings, each
// weighted by how close its colour is to the centre pixel; intensity (0..0.24) is the colour
// distance still smoothed over, so 0 leaves the image as it is and edges stay sharp. The ring
// radii are fractions of the image (no texel size is given).
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float intensity;

void main()
{
    vec4 center = texture2D(inputImageTexture, textureCoordinate);
    float range = max(intensity, 0.0001);
    vec3 sum = center.rgb;
    float weightSum = 1.0;
    for (int i = 0; i < 8; i++) {
        float angle = float(i) * 0.785398;
        vec2 dir = vec2(cos(angle), sin(angle));
        vec3 near = texture2D(inputImageTexture, textureCoordinate + dir * 0.0025).rgb;
        vec3 far = texture2D(inputImageTexture, textureCoordinate + dir * 0.005).rgb;
        float wNear = clamp(1.0 - distance(near, center.rgb) / range, 0.0, 1.0);
        float wFar = clamp(1.0 - distance(far, center.rgb) / range, 0.0, 1.0) * 0.5;
        sum += near * wNear + far * wFar;
        weightSum += wNear + wFar;
    }
    gl_FragColor = vec4(sum / weightSum, center.a);
}
