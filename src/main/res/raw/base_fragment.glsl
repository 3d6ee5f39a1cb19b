// Pass-through fragment shader (GPUImageRedEyeStickerFilterNew): the texture as it is; the frame
// in the base pass, the (premultiplied) sticker in the eye passes.
precision mediump float;

varying vec2 textureCoordinate;

uniform sampler2D inputImageTexture;

void main()
{
    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
}
