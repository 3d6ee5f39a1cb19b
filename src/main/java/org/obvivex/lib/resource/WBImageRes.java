package org.obvivex.lib.resource;

/**
 * A resource that also names an image, located like the icon: an asset path for ASSERT, a file
 * path for ONLINE.
 */
public class WBImageRes extends WBRes {

    private String imageFileName;
    private LocationType imageType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }
}
