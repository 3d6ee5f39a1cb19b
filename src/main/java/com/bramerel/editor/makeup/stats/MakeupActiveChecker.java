/*
 * Answers whether the user has any makeup, face-shaping or accessory option active by reading
 * static state on MakeupStatus, where -1 marks an unset value. Most checks test a selected
 * position, but nose shadow, white tooth, degloss and remove pouch test their progress value
 * instead, so any progress other than -1, including 0, counts as active.
 */
package com.bramerel.editor.makeup.stats;

import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

public class MakeupActiveChecker {

    /**
     * Stops at the first value that is not -1, and returns false only when every listed field
     * across the three groups is still -1.
     */
    public static boolean hasAnyMakeupSelected() {
        //颜色
        if (MakeupStatus.LipStickStatus.sCurSelectLipColorPos != -1
                || MakeupStatus.BrowStatus.sCurSelectBrowPos != -1
                || MakeupStatus.EyeLineStatus.sCurSelectEyeLinePos != -1
                || MakeupStatus.EyeShadowStatus.sCurSelectEyeShadowPos != -1
                || MakeupStatus.EyeLashStatus.sCurSelectEyeLashPos != -1
                || MakeupStatus.FoundationStatus.sCurSelectFoundationPos != -1
                || MakeupStatus.EyeContactStatus.sCurSelectEyeContactPos != -1
                || MakeupStatus.BlushStatus.sCurSelectBlushPos != -1
                || MakeupStatus.HairColorStatus.sCurSelectHairColorPos != -1
                || MakeupStatus.StereoFaceStatus.sCurSelectStereoFacePos != -1
                || MakeupStatus.NoseShadowStatus.sCurNoseShadowProgress != -1
                || MakeupStatus.WhiteToothStatus.sCurWhiteToothProgress != -1
                || MakeupStatus.DeGlossStatus.sCurDeGlossProgress != -1
                || MakeupStatus.RemovePouchStatus.sCurRemovePouchProgress != -1) {
            return true;
        }

        //美型
        if (MakeupStatus.EyeLidStatus.sCurSelectEyelidPos != -1) {
            return true;
        }

        //饰品
        if (MakeupStatus.WigStatus.sCurSelectWigPos != -1
                || MakeupStatus.EyewearStatus.sCurSelectEyewearPos != -1
                || MakeupStatus.HatStatus.sCurSelectHatPos != -1
                || MakeupStatus.NecklaceStatus.sCurSelectNecklacePos != -1
                || MakeupStatus.EarringStatus.sCurSelectEarringPos != -1) {
            return true;
        }

        return false;
    }
}
