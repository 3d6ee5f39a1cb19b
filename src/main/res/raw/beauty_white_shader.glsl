// Skin whitening (WhiteSkinFilter). intensity is a gamma exponent: 1.0 leaves the image as it
// is, 0.7 (the strongest setting) lifts the mid tones. An unset (0) value counts as 1.0.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float intensity;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float gamma = intensity > 0.0 ? intensity : 1.0;
    gl_FragColor = vec4(pow(color.rgb, vec3(gamma)), color.a);
}
