// Eyebrow colour (camera BrowFilter). Drawn in two passes with the same program. Base pass:
// isOrigin 1, the frame on inputImageTexture at textureCoordinate, blending off: the frame is
// copied. Brow pass: isOrigin 0, the brow material on inputImageTexture (unit 2) at
// textureCoordinate and the frame on inputImageTexture2 (unit 3) at textureCoordinate2,
// premultiplied blending: inside the material's shape (alpha x mixCOEF) the frame is multiplied
// by colorRGBTexture, so the brows take the colour and keep their hairs.
precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 colorRGBTexture;
uniform float mixCOEF;
uniform float isOrigin;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    if (isOrigin > 0.5) {
        gl_FragColor = color;
    } else {
        vec3 frame = texture2D(inputImageTexture2, textureCoordinate2).rgb;
        float alpha = clamp(color.a * mixCOEF, 0.0, 1.0);
        gl_FragColor = vec4(frame * colorRGBTexture.rgb * alpha, alpha);
    }
}
