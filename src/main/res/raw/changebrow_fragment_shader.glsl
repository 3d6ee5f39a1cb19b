// BrowFilter brow program (with change_brow_vertex), drawn over the brow-free photo with
// premultiplied blending. inputImageTexture (unit 2) is the chosen brow material in template
// coordinates; in photo coordinates inputImageTexture2 (unit 4) is the brow-area mask
// (BlurMaskTask, red), inputImageTexture3 (unit 5) the brow-free photo and inputImageTexture4
// (unit 6) sFairBmp with the natural brows. mixCOEFBlur (0..0.3) lets that much of the natural
// brow back in inside the mask; the material's alpha x mixCOEF (0..1) then paints
// colorRGBTexture, multiplied onto the skin so its shading stays. isOrigin 1 draws the
// brow-free photo unchanged. Output is opaque.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform sampler2D inputImageTexture4;
uniform float mixCOEF;
uniform float mixCOEFBlur;
uniform vec4 colorRGBTexture;
uniform float isOrigin;

void main()
{
    vec3 base = texture2D(inputImageTexture3, textureCoordinate2).rgb;
    if (isOrigin > 0.5) {
        gl_FragColor = vec4(base, 1.0);
        return;
    }
    float area = texture2D(inputImageTexture2, textureCoordinate2).r;
    vec3 natural = texture2D(inputImageTexture4, textureCoordinate2).rgb;
    base = mix(base, natural, area * mixCOEFBlur);

    float density = texture2D(inputImageTexture, textureCoordinate).a * mixCOEF;
    vec3 painted = base * colorRGBTexture.rgb;
    gl_FragColor = vec4(mix(base, painted, clamp(density, 0.0, 1.0)), 1.0);
}
