// Acne detection, pass 1 of 3 (FaceRegionProcessor: this, contrast 1.5, acnebinaryimage).
// High-pass of the green channel, where red spots show the most contrast: the pixel minus the
// mean of two rings of 8 samples, 3 and 6 steps out. singleStepOffset is one step in texture
// units (x, y), scaled with the face size. Output: grey 0.5 = no detail, darker = darker spot.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float sum = 0.0;
    for (int i = 0; i < 8; i++) {
        float angle = float(i) * 0.785398;
        vec2 dir = vec2(cos(angle), sin(angle)) * singleStepOffset;
        sum += texture2D(inputImageTexture, textureCoordinate + dir * 3.0).g;
        sum += texture2D(inputImageTexture, textureCoordinate + dir * 6.0).g;
    }
    float detail = color.g - sum / 16.0;
    gl_FragColor = vec4(vec3(clamp(0.5 + detail * 2.0, 0.0, 1.0)), 1.0);
}
