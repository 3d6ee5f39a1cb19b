// Narrower brows (camera BrowFilter2). Drawn in two passes with the same program. Base pass:
// isOrigin 1, the frame on inputImageTexture at textureCoordinate, blending off: the frame is
// copied. Brow pass: isOrigin 0, a quad over both brows; textureCoordinate is the frame position,
// textureCoordinate2 runs 0..1 across the quad. centerPos is the point between the brows and
// vecLeft runs from it to the quad's end along the brows (both in frame texture coordinates).
// The frame is sampled further out along that axis, so the brows are drawn shorter, pulled
// toward the centre; the pull is 0 at the centre and at the ends, and the quad's edges fade out
// (premultiplied blending), so no seam shows.
precision mediump float;

varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

uniform sampler2D inputImageTexture;
uniform float isOrigin;
uniform vec2 centerPos;
uniform vec2 vecLeft;

void main()
{
    if (isOrigin > 0.5) {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
    } else {
        float halfLength = max(length(vecLeft), 0.0001);
        vec2 axis = vecLeft / halfLength;
        float along = dot(textureCoordinate - centerPos, axis);
        vec2 edge = min(textureCoordinate2, 1.0 - textureCoordinate2);
        float feather = smoothstep(0.0, 0.2, min(edge.x, edge.y));
        float t = clamp(abs(along) / halfLength, 0.0, 1.0);
        float pull = 0.15 * sin(3.14159265 * t) * feather;
        vec4 color = texture2D(inputImageTexture, textureCoordinate + axis * along * pull);
        gl_FragColor = vec4(color.rgb * feather, feather);
    }
}
