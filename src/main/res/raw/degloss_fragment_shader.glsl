// Shine removal (SkinColorFilter). The second input is the T-zone mask (DeglossBitmapTask,
// forehead and nose in red, soft edge). Pixels brighter than the average skin colour
// avgSkinColor are scaled down to its brightness (hue kept), mixed in by mask x mixCOEF
// (0..0.34).
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float mixCOEF;
uniform vec4 avgSkinColor;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec3 lumWeights = vec3(0.299, 0.587, 0.114);
    float lum = dot(color.rgb, lumWeights);
    float skinLum = dot(avgSkinColor.rgb, lumWeights);
    vec3 matte = color.rgb * min(1.0, skinLum / max(lum, 0.001));
    gl_FragColor = vec4(mix(color.rgb, matte, clamp(mask * mixCOEF, 0.0, 1.0)), color.a);
}
