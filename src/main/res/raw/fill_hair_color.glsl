// Hair region fill (BlurFilter, on the HairGrowthDetector result; the same bitmap is also the
// second input). Holes in the grown hair mask are closed by a 5x5 average taken every 3 pixels
// (singleStepH/V = one pixel), then the face itself is cut out so hair never covers it.
// location0/location1 are the left/right temples (face points 0 and 32), location2 the chin
// (16): they span an ellipse frame over the face from the temple line (about brow height) down
// to the chin. Output: hair red on black, the form the hair brush paints.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float singleStepH;
uniform float singleStepV;
uniform vec2 location0;
uniform vec2 location1;
uniform vec2 location2;

void main()
{
    float grown = texture2D(inputImageTexture, textureCoordinate).r;

    float sum = 0.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            vec2 offset = vec2(float(i) * 3.0 * singleStepH, float(j) * 3.0 * singleStepV);
            sum += texture2D(inputImageTexture2, textureCoordinate + offset).r;
        }
    }
    float filled = max(grown, smoothstep(0.35, 0.65, sum / 25.0));

    // face frame: s across (-1 at location0, +1 at location1), t down (0 at the temple line,
    // 1 at the chin)
    vec2 origin = (location0 + location1) * 0.5;
    vec2 across = (location1 - location0) * 0.5;
    vec2 down = location2 - origin;
    float det = across.x * down.y - across.y * down.x;
    vec2 p = textureCoordinate - origin;
    float s = 0.0;
    float t = 0.0;
    if (abs(det) > 1e-8) {
        s = (p.x * down.y - p.y * down.x) / det;
        t = (across.x * p.y - across.y * p.x) / det;
    }
    float inside = 1.0 - smoothstep(0.95, 1.05, length(vec2(s / 0.9, t)));
    float face = inside * smoothstep(-0.1, 0.0, t) * step(1e-8, abs(det));

    gl_FragColor = vec4(filled * (1.0 - face), 0.0, 0.0, 1.0);
}
