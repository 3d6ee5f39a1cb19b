/*
 * Immutable width and height pair with value equality, printed as "640x480".
 */
package meltavik.best.libfacestickercamera.imageutil;

public final class ImageSize {

    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (obj instanceof ImageSize) {
            ImageSize other = (ImageSize) obj;
            return width == other.width && height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.height;
        // Swaps the two 16-bit halves of width before XOR with height. So (width 1, height 0)
        // hashes to 65536 and (width 0, height 1) hashes to 1.
        result ^= (this.width >>> 16 | this.width << 16);
        return result;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
