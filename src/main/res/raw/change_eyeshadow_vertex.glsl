// EyeshadowFilter eyeshadow program: position is the eye mesh in clip space,
// inputTextureCoordinate the same vertex in photo coordinates (0..1), inputTextureCoordinate2
// its place in the eyeshadow template (0..1).
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
attribute vec4 inputTextureCoordinate2;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

void main()
{
    gl_Position = vec4(position.xyz, 1.0);
    textureCoordinate = inputTextureCoordinate.xy;
    textureCoordinate2 = inputTextureCoordinate2.xy;
}
