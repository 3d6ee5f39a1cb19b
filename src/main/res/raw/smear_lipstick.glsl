// Lipstick (LipstickFilter). inputImageTexture2 (unit 2) is the lip mask (LipContourPainter: lips
// red, open mouth black, soft edge), inputImageTexture3 (unit 3) the untouched source photo. The
// lip's shading is taken from the source (its luminance relative to avgLipColor, the mean lip
// colour) and applied to lipstickColor, mixed into the current image by mask x ratio (0..1).
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform float ratio;
uniform vec4 lipstickColor;
uniform vec4 avgLipColor;

void main()
{
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float mask = texture2D(inputImageTexture2, textureCoordinate).r;
    vec3 source = texture2D(inputImageTexture3, textureCoordinate).rgb;
    vec3 lumWeights = vec3(0.299, 0.587, 0.114);
    float shade = dot(source, lumWeights) / max(dot(avgLipColor.rgb, lumWeights), 0.05);
    vec3 lipstick = clamp(lipstickColor.rgb * clamp(shade, 0.0, 1.5), 0.0, 1.0);
    gl_FragColor = vec4(mix(color.rgb, lipstick, mask * clamp(ratio, 0.0, 1.0)), color.a);
}
