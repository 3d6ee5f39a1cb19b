// Teeth whitening (SmoothFilter). The second input is the mouth-interior mask
// (MouthInteriorPainter, red on black, hard edge), softened here over two steps
// (singleStepOffset = one step in texture units, scaled with the face). Inside it, bright
// (tooth-like) pixels lose up to 2 x mixCOEF of their yellow saturation and are lifted by
// mixCOEF toward white (mixCOEF 0..0.35); dark lips, gums and the mouth's inside are spared.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float mixCOEF;
uniform vec2 singleStepOffset;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    vec2 dx = vec2(singleStepOffset.x * 2.0, 0.0);
    vec2 dy = vec2(0.0, singleStepOffset.y * 2.0);
    float mask = (texture2D(inputImageTexture2, textureCoordinate).r * 2.0
            + texture2D(inputImageTexture2, textureCoordinate + dx).r
            + texture2D(inputImageTexture2, textureCoordinate - dx).r
            + texture2D(inputImageTexture2, textureCoordinate + dy).r
            + texture2D(inputImageTexture2, textureCoordinate - dy).r) / 6.0;

    float lum = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    float tooth = smoothstep(0.25, 0.5, lum);
    float strength = clamp(mixCOEF, 0.0, 0.5);
    vec3 white = mix(color.rgb, vec3(lum), min(strength * 2.0, 1.0));
    white += (1.0 - white) * strength;
    gl_FragColor = vec4(mix(color.rgb, white, mask * tooth), color.a);
}
