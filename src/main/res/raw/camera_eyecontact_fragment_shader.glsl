// Eye colour lens (camera EyeContactFilter). Drawn in two passes with the same program. Base pass:
// isOrigin 1, the frame on inputImageTexture at textureCoordinate, blending off: the frame is
// copied. Eye pass: isOrigin 0, the eye-region mesh of one eye; textureCoordinate is the frame
// position, textureCoordinate2 the position on the eye mask (inputImageTexture2). The lens image
// (inputImageTexture3) is centred on eyeCenter (frame texture coordinates) with a radius of
// sizeRatio x the eye's width (eyeCorner1 to eyeCorner2), measured in pixels (textureSize) so it
// stays round; inside the mask it is laid over the frame with alpha x mixCOEF, premultiplied.
precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float mixCOEF;
uniform float isOrigin;
uniform float sizeRatio;
uniform vec2 textureSize;
uniform vec2 eyeCenter;
uniform vec2 eyeCorner1;
uniform vec2 eyeCorner2;

void main()
{
    if (isOrigin > 0.5) {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
    } else {
        float eyeWidth = length((eyeCorner1 - eyeCorner2) * textureSize);
        float radius = max(eyeWidth * sizeRatio, 1.0);
        vec2 offset = (textureCoordinate - eyeCenter) * textureSize / (2.0 * radius);
        // frame coordinates run bottom-up, the lens image top-down
        vec2 lensCoordinate = vec2(0.5 + offset.x, 0.5 - offset.y);
        float inside = step(0.0, lensCoordinate.x) * step(lensCoordinate.x, 1.0)
                * step(0.0, lensCoordinate.y) * step(lensCoordinate.y, 1.0);
        vec4 lens = texture2D(inputImageTexture3, lensCoordinate);
        float mask = texture2D(inputImageTexture2, textureCoordinate2).r;
        gl_FragColor = lens * (inside * mask * clamp(mixCOEF, 0.0, 1.0));
    }
}
