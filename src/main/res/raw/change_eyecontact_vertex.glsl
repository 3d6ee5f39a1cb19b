// EyeContactFilter eye program: position is the quad over one eye in clip space,
// inputTextureCoordinate the same corner in photo coordinates (0..1, for the eye mask),
// inputTextureCoordinate2 the corner of the lens image (0..1).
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
