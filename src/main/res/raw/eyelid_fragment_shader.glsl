// Eyelid crease (EyelidWarpFilter). Drawn in two passes with the same program. Base pass: isOrigin 1, the photo
// on inputImageTexture, blending off: the photo is copied. Material pass: isOrigin 0, the
// eyelid material on inputImageTexture (unit 2), premultiplied blending: the material's
// alpha x mixCOEF paints colorRGBTexture over the photo.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform float isOrigin;
uniform vec4 colorRGBTexture;
uniform float mixCOEF;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    if (isOrigin > 0.5) {
        gl_FragColor = color;
    } else {
        float alpha = clamp(color.a * mixCOEF, 0.0, 1.0);
        gl_FragColor = vec4(colorRGBTexture.rgb * alpha, alpha);
    }
}
