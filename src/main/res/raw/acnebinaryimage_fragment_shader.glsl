// Acne detection, pass 3 of 3 (AcneBinaryFilter): thresholds the contrast-stretched high-pass
// image. Spots clearly darker than their surroundings become white, the rest black.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    float detail = texture2D(inputImageTexture, textureCoordinate).g;
    float mark = 1.0 - step(0.35, detail);
    gl_FragColor = vec4(vec3(mark), 1.0);
}
