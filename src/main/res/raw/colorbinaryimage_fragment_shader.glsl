// ColorBinaryFilter, run on the Sobel edge map: binary edge map. Edges (hair, outlines) become
// white and smooth areas (skin) black; FaceContourLocator steps up from the brows through the
// smooth forehead until it meets a dense run of edges (red > 128), the hairline.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    vec3 edge = texture2D(inputImageTexture, textureCoordinate).rgb;
    float strength = max(edge.r, max(edge.g, edge.b));
    gl_FragColor = vec4(vec3(step(0.3, strength)), 1.0);
}
