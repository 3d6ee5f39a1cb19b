// Nose shadow (FaceRatioFilter). The second input is the shading mask (BlushGuidePainter: the
// sides of the nose in red on black, soft edge). Inside it the photo is darkened by up to ratio
// (0..0.11), a little more in blue and green so the shadow is warm.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float ratio;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec3 shade = vec3(1.0) - mask * ratio * vec3(1.0, 1.15, 1.3);
    gl_FragColor = vec4(color.rgb * clamp(shade, 0.0, 1.0), color.a);
}
