// Coloured contact lenses (EyeContactFilter eye program, with change_eyecontact_vertex), drawn
// over the photo with premultiplied blending. inputImageTexture (unit 0) is the eye-outline mask
// (LipRenderer: eyes red on black) in photo coordinates, softened here over two output pixels
// (singleStepOffset = one pixel); inputImageTexture2 (unit 1) is the lens image, premultiplied.
// The lens is laid on inside the eyes with weight mixCOEF (0..1.3, capped at 1) and dimmed when
// the sampled skin colour colorSkinAvgRGB shows a dark photo. isOrigin 1 draws nothing.
// colorRGBTexture is declared for the Java, which sends it, but no caller sets a colour, so the
// lens keeps its own colours.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float mixCOEF;
uniform vec4 colorRGBTexture;
uniform vec4 colorSkinAvgRGB;
uniform float isOrigin;
uniform vec2 singleStepOffset;

void main()
{
    if (isOrigin > 0.5) {
        gl_FragColor = vec4(0.0);
        return;
    }
    vec2 dx = vec2(singleStepOffset.x * 2.0, 0.0);
    vec2 dy = vec2(0.0, singleStepOffset.y * 2.0);
    float eye = (texture2D(inputImageTexture, textureCoordinate).r * 4.0
            + texture2D(inputImageTexture, textureCoordinate + dx).r
            + texture2D(inputImageTexture, textureCoordinate - dx).r
            + texture2D(inputImageTexture, textureCoordinate + dy).r
            + texture2D(inputImageTexture, textureCoordinate - dy).r) / 8.0;

    vec4 lens = texture2D(inputImageTexture2, textureCoordinate2);
    float light = clamp(dot(colorSkinAvgRGB.rgb, vec3(0.299, 0.587, 0.114)) / 0.6, 0.5, 1.0);
    float weight = clamp(eye * mixCOEF, 0.0, 1.0);
    gl_FragColor = vec4(lens.rgb * light, lens.a) * weight;
}
