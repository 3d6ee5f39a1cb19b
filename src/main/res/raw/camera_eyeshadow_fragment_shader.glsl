// Eyeshadow (camera EyeshadowFilter). Drawn in two passes with the same program. Base pass:
// isOrigin 1, the frame on inputImageTexture at textureCoordinate, blending off: the frame is
// copied. Eye pass: isOrigin 0, the eye-region mesh; the frame stays on inputImageTexture at
// textureCoordinate and the eyeshadow material (laid out on the eye template) is on
// inputImageTexture2 at textureCoordinate2. The material is softened over a few texels
// (singleStepOffset) and multiplied onto the frame with its alpha x mixCOEF, premultiplied.
precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float mixCOEF;
uniform float isOrigin;
uniform vec2 singleStepOffset;

void main()
{
    vec4 frame = texture2D(inputImageTexture, textureCoordinate);
    if (isOrigin > 0.5) {
        gl_FragColor = frame;
    } else {
        vec2 texel = singleStepOffset * 2.0;
        vec4 shadow = texture2D(inputImageTexture2, textureCoordinate2) * 0.4
                + texture2D(inputImageTexture2, textureCoordinate2 + vec2(texel.x, 0.0)) * 0.15
                + texture2D(inputImageTexture2, textureCoordinate2 - vec2(texel.x, 0.0)) * 0.15
                + texture2D(inputImageTexture2, textureCoordinate2 + vec2(0.0, texel.y)) * 0.15
                + texture2D(inputImageTexture2, textureCoordinate2 - vec2(0.0, texel.y)) * 0.15;
        // the material texture holds premultiplied colour
        vec3 shadowColor = shadow.rgb / max(shadow.a, 0.0001);
        float alpha = clamp(shadow.a * mixCOEF, 0.0, 1.0);
        gl_FragColor = vec4(frame.rgb * shadowColor * alpha, alpha);
    }
}
