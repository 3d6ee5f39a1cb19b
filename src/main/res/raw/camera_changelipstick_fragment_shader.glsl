// Lipstick (camera LipstickFilter). Drawn in two passes with the same program. Base pass:
// isOrigin 1, the frame on inputImageTexture at textureCoordinate, blending off: the frame is
// copied. Lip pass: isOrigin 0, the mouth mesh; the frame stays on inputImageTexture at
// textureCoordinate and the mouth mask (open or closed) is on inputImageTexture2 at
// textureCoordinate2. The lips take lipstickColor shifted to the frame's own brightness, so
// shading and gloss stay, over mask x ratio, premultiplied.
precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 lipstickColor;
uniform float ratio;
uniform float isOrigin;

const vec3 W = vec3(0.299, 0.587, 0.114);

void main()
{
    vec4 frame = texture2D(inputImageTexture, textureCoordinate);
    if (isOrigin > 0.5) {
        gl_FragColor = frame;
    } else {
        float mask = texture2D(inputImageTexture2, textureCoordinate2).r;
        vec3 tinted = clamp(lipstickColor.rgb + (dot(frame.rgb, W) - dot(lipstickColor.rgb, W)), 0.0, 1.0);
        float alpha = clamp(mask * ratio, 0.0, 1.0);
        gl_FragColor = vec4(tinted * alpha, alpha);
    }
}
