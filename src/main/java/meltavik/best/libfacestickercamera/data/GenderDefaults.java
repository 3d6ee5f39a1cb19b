/*
 * Fixes gender to WBMaterialResStorage.Gender.Girl and keeps a static genderIndex that starts at
 * -1 and is restored by resetDefaults.
 */
package meltavik.best.libfacestickercamera.data;

import com.bramerel.editor.makeup.master.libmakeup.data.WBMaterialResStorage;

public class GenderDefaults {
    public static final WBMaterialResStorage.Gender gender = WBMaterialResStorage.Gender.Girl;
    public static int genderIndex;

    public static void resetDefaults(){
        genderIndex = -1;
    }

    static {
        resetDefaults();
    }

}
