package org.obvivex.lib.share;

/**
 * Package names of the apps images and videos are shared to.
 */
public class SharePackages {
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String FACEBOOK_ALT = "com.facebook.lite";
    public static final String WHATSAPP = "com.whatsapp";
}
