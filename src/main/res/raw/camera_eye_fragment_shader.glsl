// Eye catch-light (camera EyeLightFilter). Drawn in two passes with the same program. Base pass:
// isOrigin 1, the frame on inputImageTexture at textureCoordinate, blending off: the frame is
// copied. Eye pass: isOrigin 0, the eye-region mesh of one eye; textureCoordinate is the frame
// position, textureCoordinate2 the position on the eye mask (inputImageTexture2). The eye centres
// and corners come as face points (top-down); the nearer eye is taken, and the light image
// (inputImageTexture3) spans one eye width about its centre. Inside the mask it is added with
// eyeLightRatio, premultiplied.
precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float eyeLightRatio;
uniform float isOrigin;
uniform vec2 eyeCenter_l;
uniform vec2 eyeCorner_l1;
uniform vec2 eyeCorner_l2;
uniform vec2 eyeCenter_r;
uniform vec2 eyeCorner_r1;
uniform vec2 eyeCorner_r2;

void main()
{
    if (isOrigin > 0.5) {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
    } else {
        // frame coordinates run bottom-up
        vec2 centerL = vec2(eyeCenter_l.x, 1.0 - eyeCenter_l.y);
        vec2 centerR = vec2(eyeCenter_r.x, 1.0 - eyeCenter_r.y);
        bool left = distance(textureCoordinate, centerL) < distance(textureCoordinate, centerR);
        vec2 center = left ? centerL : centerR;
        float eyeWidth = max(left ? distance(eyeCorner_l1, eyeCorner_l2) : distance(eyeCorner_r1, eyeCorner_r2), 0.0001);
        vec2 offset = (textureCoordinate - center) / eyeWidth;
        vec2 lightCoordinate = vec2(0.5 + offset.x, 0.5 - offset.y);
        float inside = step(0.0, lightCoordinate.x) * step(lightCoordinate.x, 1.0)
                * step(0.0, lightCoordinate.y) * step(lightCoordinate.y, 1.0);
        vec4 light = texture2D(inputImageTexture3, lightCoordinate);
        float mask = texture2D(inputImageTexture2, textureCoordinate2).r;
        gl_FragColor = light * (inside * mask * clamp(eyeLightRatio, 0.0, 1.0));
    }
}
