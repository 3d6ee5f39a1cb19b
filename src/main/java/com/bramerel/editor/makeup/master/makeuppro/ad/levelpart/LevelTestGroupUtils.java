/*
 * Creates a LevelAdIdsBuild for the part name with no groups added, so its getIdlist returns null.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad.levelpart;

import android.content.Context;

public class LevelTestGroupUtils {
    public static LevelAdIdsBuild getIntPartAdLevelBuild(Context context, String partAdname) {
        LevelAdIdsBuild levelAdIdsBuild = new LevelAdIdsBuild(partAdname);
        return levelAdIdsBuild;
    }
}
