// Eyeshadow (EyeshadowFilter eyeshadow program, with change_eyeshadow_vertex), drawn over the
// photo with premultiplied blending. inputImageTexture (unit 0) is the photo, inputImageTexture2
// (unit 1) the eyeshadow material in template coordinates. The material's alpha x mixCOEF paints
// colorRGBTexture, shaded by how light the lid is (mean over 2-pixel neighbours,
// singleStepOffset = one pixel) compared with browPickColor, the skin colour picked between brow
// and eye, so folds and shadows on the lid show through. isOrigin 1 draws the photo as it is.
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
uniform float isOrigin;
uniform vec2 singleStepOffset;
uniform vec3 browPickColor;

void main()
{
    vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    if (isOrigin > 0.5) {
        gl_FragColor = photo;
        return;
    }
    vec2 dx = vec2(singleStepOffset.x * 2.0, 0.0);
    vec2 dy = vec2(0.0, singleStepOffset.y * 2.0);
    vec3 lid = (photo.rgb * 4.0
            + texture2D(inputImageTexture, textureCoordinate + dx).rgb
            + texture2D(inputImageTexture, textureCoordinate - dx).rgb
            + texture2D(inputImageTexture, textureCoordinate + dy).rgb
            + texture2D(inputImageTexture, textureCoordinate - dy).rgb) / 8.0;
    vec3 lum = vec3(0.299, 0.587, 0.114);
    float shade = clamp(dot(lid, lum) / max(dot(browPickColor, lum), 0.05), 0.0, 1.2);
    vec3 shadow = clamp(colorRGBTexture.rgb * shade, 0.0, 1.0);

    float alpha = clamp(texture2D(inputImageTexture2, textureCoordinate2).a * mixCOEF, 0.0, 1.0);
    gl_FragColor = vec4(shadow * alpha, alpha);
}
