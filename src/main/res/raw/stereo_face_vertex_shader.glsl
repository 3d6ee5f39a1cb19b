// StereoFaceFilter contour program: position is the face mesh in clip space,
// inputTextureCoordinate its place in the contour/highlight templates (0..1),
// inputTexture2Coordinate the same vertex in photo coordinates (0..1, for the face mask).
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputTexture2Coordinate;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

void main()
{
    gl_Position = vec4(position.xyz, 1.0);
    textureCoordinate = inputTextureCoordinate.xy;
    textureCoordinate2 = inputTexture2Coordinate.xy;
}
