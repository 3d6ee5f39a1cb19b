package org.obvivex.lib.packagename;

public class PackageNameUtil {

    /**
     * The part after the last dot: "com.example.makeup" gives "makeup". A name without a dot
     * comes back whole.
     */
    public static String getLastPart(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
