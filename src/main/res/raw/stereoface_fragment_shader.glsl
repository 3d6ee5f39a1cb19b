// Contour and highlight (StereoFaceFilter contour program, with stereo_face_vertex_shader),
// drawn twice over the photo with premultiplied blending. inputImageTexture (unit 0) is the face
// mask in photo coordinates (BlurFeatureRenderer: face red, eyes and mouth black);
// inputImageTexture2 (unit 1) the contour (shadow) template and inputImageTexture3 (unit 2) the
// highlight template, both premultiplied. isDrawHighLight 1 lays the highlight on with weight
// mHighLightRatio (0..1), 0 the shadow with mShadowRatio (0..0.7), both only inside the face.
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
uniform float mShadowRatio;
uniform float mHighLightRatio;
uniform float isDrawHighLight;

void main()
{
    float face = texture2D(inputImageTexture, textureCoordinate2).r;
    vec4 layer;
    float ratio;
    if (isDrawHighLight > 0.5) {
        layer = texture2D(inputImageTexture3, textureCoordinate);
        ratio = mHighLightRatio;
    } else {
        layer = texture2D(inputImageTexture2, textureCoordinate);
        ratio = mShadowRatio;
    }
    gl_FragColor = layer * clamp(face * ratio, 0.0, 1.0);
}
