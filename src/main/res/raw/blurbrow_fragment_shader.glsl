// Brow removal, pass 3 (EyePositionFilter). Input: the brow-free pass 1, Gaussian-blurred.
// Second input: the enlarged brow mask (BlurBitmapTask, radius 5). Third input: sFairBmp. Inside
// the mask the smooth brow-free skin replaces the photo; elsewhere the photo stays sharp. pos43
// (top of the nose bridge) and pos49 (bottom of the nose) give the downward axis: the blend fades
// out from just above pos43 down, so the eyes below the brows are never softened.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform vec2 pos43;
uniform vec2 pos49;

void main()
{
    vec4 smoothSkin = texture2D(inputImageTexture, textureCoordinate);
    float brow = texture2D(inputImageTexture2, textureCoordinate).r;
    vec4 fair = texture2D(inputImageTexture3, textureCoordinate);

    vec2 down = pos49 - pos43;
    float t = dot(textureCoordinate - pos43, down) / max(dot(down, down), 1e-8);
    float aboveEyes = 1.0 - smoothstep(-0.1, 0.05, t);

    gl_FragColor = vec4(mix(fair.rgb, smoothSkin.rgb, brow * aboveEyes), fair.a);
}
