/*
 * Keeps the makeup editor's current settings in static fields, with one nested class per feature.
 * Each nested class sets its defaults through its own resetStatus, called from a static
 * initializer when the class loads. Instances expose the same static fields through the
 * ProgressStatus and SelectedPosStatus interfaces as int arrays, so every instance of a class
 * reads and writes one shared state. resetMakeUpStatus restores every feature at once. The
 * initBySkinLevel methods replace a still-default value with one chosen from SkinColorLevel, so
 * that level has to be assigned before they run.
 */
package com.bramerel.editor.makeup.master.libmakeup.data;

public class MakeupStatus {
    /**
     * Shared input for every initBySkinLevel method. The switches there handle 1, 2 and 3. Any
     * other value, including the default -1, takes each switch's default branch.
     */
    public static int SkinColorLevel = -1;

    /**
     * Calls every nested class's resetStatus. The first reference to each class also runs its
     * static initializer, so a class touched for the first time here is reset twice, with the same
     * result. sCurBeautyType in FairStatus and sCurSelectBrowHeight in BrowStatus are not among
     * the fields these resets assign, so their values carry over. ThemeStatus.sCurSelectThemeName
     * is cleared to null.
     */
    public static void resetMakeUpStatus() {
        FairStatus.resetStatus();
        ThemeStatus.resetStatus();
        FoundationStatus.resetStatus();
        LipStickStatus.resetStatus();
        EyeShadowStatus.resetStatus();
        EyeLineStatus.resetStatus();
        EyeLashStatus.resetStatus();
        EyeLidStatus.resetStatus();
        BlushStatus.resetStatus();
        WigStatus.resetStatus();
        HairColorStatus.resetStatus();
        NoseShadowStatus.resetStatus();
        DeGlossStatus.resetStatus();
        StereoFaceStatus.resetStatus();
        EyeContactStatus.resetStatus();
        BrowStatus.resetStatus();
        WhiteToothStatus.resetStatus();
        EyewearStatus.resetStatus();
        EarringStatus.resetStatus();
        NecklaceStatus.resetStatus();
        HatStatus.resetStatus();
        RemovePouchStatus.resetStatus();
        // SkinColorLevel goes back to -1 after the features are reset. Until it is assigned again,
        // initBySkinLevel calls fall to their default branches, for example eyelash progress 60
        // and brow color position 0.
        SkinColorLevel = -1;
    }

    /**
     * Implementations store pros[0] in one field, and some store pros[1] in a second. Calling
     * setProgress with no arguments throws ArrayIndexOutOfBoundsException in every implementation
     * shown. Each getProgress builds a new array, so writing into the returned array does not
     * change the stored state.
     */
    public interface ProgressStatus extends Status {
        int[] getProgress();

        /**
         * Elements beyond the ones an implementation reads are ignored. For example, FairStatus
         * uses only pros[0].
         */
        void setProgress(int... pros);
    }

    /**
     * The first element is the item position. Classes that also track a color position take it
     * from the optional second element and return it second from getSelectedPos. An empty call
     * throws, as it does for setProgress.
     */
    public interface SelectedPosStatus extends Status {
        int[] getSelectedPos();

        void setSelectedPos(int... selectedPos);
    }

    /**
     * Marker type that both status interfaces extend, so callers can hold any feature status under
     * one type.
     */
    public interface Status {

    }

    /**
     * Stores the fair level and the auto-fair flag. Only the fair progress goes through
     * getProgress and setProgress; the beauty type and the auto flag are read and written directly
     * as static fields.
     */
    public static class FairStatus implements ProgressStatus {
        public static final boolean DEFAULT_AUTO_FAIR = true;
        public static final int DEFAULT_FAIR_PROGRESS = 50;
        public static final int DEFAULT_BEAUTY_TYPE = 1;
        public static final int BEAUTY_WHITE = 1;
        public static final int BEAUTY_BLACK = 0;

        /**
         * Given its default only in this declaration. resetStatus leaves it unchanged, so a value
         * set here survives resetMakeUpStatus.
         */
        public static int sCurBeautyType = DEFAULT_BEAUTY_TYPE;
        public static int sCurFairProgress;
        public static boolean sCurAutoFair;

        static {
            // Runs at class load so the fields start at their defaults before any instance or
            // static access reads them. resetMakeUpStatus later calls the same method to return to
            // this state.
            resetStatus();
        }

        /**
         * Restores progress 50 and auto-fair true.
         */
        public static void resetStatus() {
            sCurFairProgress = DEFAULT_FAIR_PROGRESS;
            sCurAutoFair = DEFAULT_AUTO_FAIR;
        }

        @Override
        public void setProgress(int... pros) {
            sCurFairProgress = pros[0];
        }

        @Override
        public int[] getProgress() {
            // Returns a one-element array. Its single slot matches the single value setProgress
            // reads.
            return new int[]{sCurFairProgress};
        }
    }

    /**
     * Holds the chosen theme position, its intensity and its name. The position defaults to -1 and
     * the intensity to 60.
     */
    public static class ThemeStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECTED_THEME_POS = -1;
        public static final int DEFALUT_THEME_PROGRESS = 60;

        public static int sCurSelectThemePos;
        public static int sCurThemeProgress;
        /**
         * Neither interface method reads or writes it. Callers assign it directly, and resetStatus
         * clears it to null.
         */
        public static String sCurSelectThemeName;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectThemePos = DEFAULT_SELECTED_THEME_POS;
            sCurThemeProgress = DEFALUT_THEME_PROGRESS;
            sCurSelectThemeName = null;
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectThemePos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectThemePos};
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurThemeProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurThemeProgress = pros[0];
        }
    }

    /**
     * Foundation position and intensity, each in a one-element array. The defaults are position -1
     * and intensity 50.
     */
    public static class FoundationStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_FOUNDATION_PROGRESS = 50;
        public static final int DEFAULT_SELECTED_FOUNDATION_POS = -1;

        public static int sCurFoundationProgress;
        public static int sCurSelectFoundationPos;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurFoundationProgress = DEFAULT_FOUNDATION_PROGRESS;
            sCurSelectFoundationPos = DEFAULT_SELECTED_FOUNDATION_POS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurFoundationProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurFoundationProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectFoundationPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectFoundationPos};
        }
    }

    /**
     * Lip color position and intensity, each in a one-element array. The defaults are position -1
     * and intensity 60.
     */
    public static class LipStickStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECTED_LIP_COLOR_POS = -1;
        public static final int DEFAULT_LIPSTICK_COLOR_PROGRESS = 60;

        public static int sCurSelectLipColorPos;
        public static int sCurLipstickColorProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectLipColorPos = DEFAULT_SELECTED_LIP_COLOR_POS;
            sCurLipstickColorProgress = DEFAULT_LIPSTICK_COLOR_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurLipstickColorProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurLipstickColorProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectLipColorPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectLipColorPos};
        }
    }

    /**
     * Both defaults are -1. The -1 progress is the value initBySkinLevel looks for before
     * replacing it.
     */
    public static class EyeShadowStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECTED_EYE_SHADOW_POS = -1;
        public static final int DEFAULT_EYE_SHADOW_PROGRESS = -1;

        public static int sCurSelectEyeShadowPos;
        public static int sCurEyeshadowProgress;

        static {
            resetStatus();
        }

        /**
         * Only acts while the progress still holds its -1 default. For example, with
         * SkinColorLevel 3 it sets 100. With level 1, 2 or anything else it sets 50.
         */
        public static void initBySkinLevel() {
            // The guard means a progress that a user or caller has already set, such as 30, is
            // never overwritten by the skin level.
            if (sCurEyeshadowProgress == DEFAULT_EYE_SHADOW_PROGRESS) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurEyeshadowProgress = 50;
                        break;
                    case 2:
                        sCurEyeshadowProgress = 50;
                        break;
                    case 3:
                        sCurEyeshadowProgress = 100;
                        break;
                    default:
                        sCurEyeshadowProgress = 50;
                        break;
                }
            }
        }

        /**
         * Putting the progress back to -1 lets the next initBySkinLevel call choose from
         * SkinColorLevel again.
         */
        public static void resetStatus() {
            sCurSelectEyeShadowPos = DEFAULT_SELECTED_EYE_SHADOW_POS;
            sCurEyeshadowProgress = DEFAULT_EYE_SHADOW_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyeshadowProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEyeshadowProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectEyeShadowPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyeShadowPos};
        }
    }

    /**
     * Tracks an eyeliner style, its color and its intensity. Both positions come through one
     * selected-position array.
     */
    public static class EyeLineStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECT_EYELINE_POS = -1;
        /**
         * The color position starts at 0, not -1, so the first color entry counts as chosen even
         * when no style is.
         */
        public static final int DEFAULT_SELECT_EYELINE_COLOR_POS = 0;
        public static final int DEFAULT_EYELINE_PROGRESS = -1;

        public static int sCurSelectEyeLinePos;
        public static int sCurSelectEyelineColorPos;
        public static int sCurEyelineProgress;

        static {
            resetStatus();
        }

        /**
         * Same guard as the eye-shadow version. A progress of -1 becomes 100 for SkinColorLevel 3
         * and 50 for any other level.
         */
        public static void initBySkinLevel() {
            if (sCurEyelineProgress == DEFAULT_EYELINE_PROGRESS) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurEyelineProgress = 50;
                        break;
                    case 2:
                        sCurEyelineProgress = 50;
                        break;
                    case 3:
                        sCurEyelineProgress = 100;
                        break;
                    default:
                        sCurEyelineProgress = 50;
                        break;
                }
            }
        }

        public static void resetStatus() {
            sCurSelectEyeLinePos = DEFAULT_SELECT_EYELINE_POS;
            sCurSelectEyelineColorPos = DEFAULT_SELECT_EYELINE_COLOR_POS;
            sCurEyelineProgress = DEFAULT_EYELINE_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyelineProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEyelineProgress = pros[0];
        }

        /**
         * The style comes from the first element. The color changes only when a second element is
         * passed, so setSelectedPos(4) keeps the current color.
         */
        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectEyeLinePos = selectedPos[0];
            if (selectedPos.length > 1) {
                sCurSelectEyelineColorPos = selectedPos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            // Returns style first and color second, the same order setSelectedPos reads.
            return new int[]{sCurSelectEyeLinePos, sCurSelectEyelineColorPos};
        }
    }

    /**
     * Same layout as EyeLineStatus, with its own skin-level values for progress.
     */
    public static class EyeLashStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECT_EYELASH_POS = -1;
        public static final int DEFAULT_SELECT_EYELASH_COLOR_POS = 0;
        public static final int DEFAULT_EYELASH_PROGRESS = -1;

        public static int sCurSelectEyeLashPos;
        public static int sCurSelectEyelashColorPos;
        public static int sCurEyelashProgress;

        static {
            resetStatus();
        }

        /**
         * Replaces a -1 progress according to SkinColorLevel. Level 1 gives 60, level 2 gives 70,
         * level 3 gives 100, and any other value, including -1, gives 60.
         */
        public static void initBySkinLevel() {
            if (sCurEyelashProgress == DEFAULT_EYELASH_PROGRESS) {
                switch (SkinColorLevel) {
                    case 1:
                        sCurEyelashProgress = 60;
                        break;
                    case 2:
                        sCurEyelashProgress = 70;
                        break;
                    case 3:
                        sCurEyelashProgress = 100;
                        break;
                    default:
                        sCurEyelashProgress = 60;
                        break;
                }
            }
        }

        public static void resetStatus() {
            sCurSelectEyelashColorPos = DEFAULT_SELECT_EYELASH_COLOR_POS;
            sCurSelectEyeLashPos = DEFAULT_SELECT_EYELASH_POS;
            sCurEyelashProgress = DEFAULT_EYELASH_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyelashProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEyelashProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            // The lash style is always taken from the first element. The lash color updates only
            // when a second element is present.
            sCurSelectEyeLashPos = selectedPos[0];
            if (selectedPos.length > 1) {
                sCurSelectEyelashColorPos = selectedPos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyeLashPos, sCurSelectEyelashColorPos};
        }
    }

    /**
     * Eyelid position and intensity. The intensity defaults to 50 rather than -1, so no skin-level
     * step applies to it.
     */
    public static class EyeLidStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECT_EYELID_POS = -1;
        public static final int DEFAULT_EYELID_PROGRESS = 50;

        public static int sCurSelectEyelidPos;
        public static int sCurEyelidProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEyelidPos = DEFAULT_SELECT_EYELID_POS;
            sCurEyelidProgress = DEFAULT_EYELID_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyelidProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEyelidProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectEyelidPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyelidPos};
        }
    }

    /**
     * Blush style, color and intensity. Style and color share one selected-position array, and the
     * color position starts at 0.
     */
    public static class BlushStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_PROGRESS = 35;
        public static final int DEFAULT_SELECT_BLUSH_POS = -1;
        public static final int DEFAULT_SELECT_COLOR_POS = 0;

        public static int sCurBlushProgress;
        public static int sCurSelectBlushPos;
        public static int sCurSelectBlushColorPos;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectBlushColorPos = DEFAULT_SELECT_COLOR_POS;
            sCurSelectBlushPos = DEFAULT_SELECT_BLUSH_POS;
            sCurBlushProgress = DEFAULT_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurBlushProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurBlushProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            // setSelectedPos(2, 5) sets style 2 and color 5. setSelectedPos(2) keeps the previous
            // color.
            sCurSelectBlushPos = selectedPos[0];
            if (selectedPos.length > 1) {
                sCurSelectBlushColorPos = selectedPos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectBlushPos, sCurSelectBlushColorPos};
        }
    }

    /**
     * Wig style, color and their two intensities, plus gender and a store position. Only style,
     * color and the two intensities pass through the interface arrays.
     */
    public static class WigStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECTED_WIG_POS = -1;
        public static final int DEFUALT_WIG_PROGRESS = 50;
        public static final int DEFAULT_SELECTED_WIG_COLOR_POS = -1;
        public static final int DEFAULT_WIG_COLOR_PROGRESS = 100;
        /**
         * Gender defaults to WBMaterialResStorage.Gender.Girl, and resetStatus restores it.
         */
        public static final WBMaterialResStorage.Gender DEFAULT_GENDER = WBMaterialResStorage.Gender.Girl;
        public static final int DEFAULT_SELECTED_WIG_STORE_POS = -1;

        public static int sCurSelectWigPos;
        public static int sCurWigProgress;
        public static int sCurSelectWigColorPos;
        public static int sCurWigColorProgress;
        public static WBMaterialResStorage.Gender sCurGender;
        /**
         * Not part of either interface array. It is read and written directly and set back to -1
         * by resetStatus.
         */
        public static int sCurSelectWigStorePos;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectWigPos = DEFAULT_SELECTED_WIG_POS;
            sCurWigProgress = DEFUALT_WIG_PROGRESS;
            sCurSelectWigColorPos = DEFAULT_SELECTED_WIG_COLOR_POS;
            sCurWigColorProgress = DEFAULT_WIG_COLOR_PROGRESS;
            sCurGender = DEFAULT_GENDER;
            sCurSelectWigStorePos = DEFAULT_SELECTED_WIG_STORE_POS;
        }

        @Override
        public int[] getProgress() {
            // The color intensity comes first and the wig intensity second. This is the reverse of
            // the field declaration order, and it matches how setProgress reads its arguments.
            return new int[]{sCurWigColorProgress, sCurWigProgress};
        }

        @Override
        public void setProgress(int... pros) {
            // pros[0] always sets the color intensity. The wig intensity changes only when a
            // second value is given.
            sCurWigColorProgress = pros[0];
            if (pros.length > 1) {
                sCurWigProgress = pros[1];
            }
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            // The wig style is the first element and the wig color position the optional second.
            sCurSelectWigPos = selectedPos[0];
            if (selectedPos.length > 1) {
                sCurSelectWigColorPos = selectedPos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectWigPos, sCurSelectWigColorPos};
        }
    }

    /**
     * A single color position with two intensities, color and brightness, both defaulting to 50.
     */
    public static class HairColorStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECT_POS = -1;
        public static final int DEFAULT_HAIR_COLOR_PROGRESS = 50;
        public static final int DEFAULT_HAIR_BRIGHTNESS_PROGRESS = 50;

        public static int sCurHairColorProgress;
        public static int sCurHairBrightnessProgress;
        public static int sCurSelectHairColorPos;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurHairColorProgress = DEFAULT_HAIR_COLOR_PROGRESS;
            sCurHairBrightnessProgress = DEFAULT_HAIR_BRIGHTNESS_PROGRESS;
            sCurSelectHairColorPos = DEFAULT_SELECT_POS;
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectHairColorPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectHairColorPos};
        }

        @Override
        public int[] getProgress() {
            // Color intensity first and brightness second, mirroring setProgress.
            return new int[]{sCurHairColorProgress, sCurHairBrightnessProgress};
        }

        @Override
        public void setProgress(int... pros) {
            // setProgress(70) changes only the color intensity. setProgress(70, 30) also sets
            // brightness to 30.
            sCurHairColorProgress = pros[0];
            if (pros.length > 1) {
                sCurHairBrightnessProgress = pros[1];
            }
        }
    }

    /**
     * Progress only, with -1 as its default. No skin-level step applies here.
     */
    public static class NoseShadowStatus implements ProgressStatus {
        public static final int DEFAULT_NOSE_SHADOW_PROGRESS = -1;

        public static int sCurNoseShadowProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurNoseShadowProgress = DEFAULT_NOSE_SHADOW_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurNoseShadowProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurNoseShadowProgress = pros[0];
        }

    }

    /**
     * Progress only, defaulting to -1. The single array slot maps to one field.
     */
    public static class DeGlossStatus implements ProgressStatus {
        public static final int DEFAULT_DEGLOSS_PROGRESS = -1;

        public static int sCurDeGlossProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurDeGlossProgress = DEFAULT_DEGLOSS_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurDeGlossProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurDeGlossProgress = pros[0];
        }
    }

    /**
     * Contour style, color and intensity. The color position starts at 0 and the intensity at 25.
     */
    public static class StereoFaceStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECT_STEREOFACE_POS = -1;
        public static final int DEFAULT_SELECT_STEREOFACE_COLOR_POS = 0;
        public static final int DEFAULT_STEREOFACE_PROGRESS = 25;

        public static int sCurSelectStereoFacePos;
        public static int sCurSelectStereoFaceColorPos;
        public static int sCurStereoFaceProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurStereoFaceProgress = DEFAULT_STEREOFACE_PROGRESS;
            sCurSelectStereoFaceColorPos = DEFAULT_SELECT_STEREOFACE_COLOR_POS;
            sCurSelectStereoFacePos = DEFAULT_SELECT_STEREOFACE_POS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurStereoFaceProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurStereoFaceProgress = pros[0];
        }

        /**
         * The second element, when present, updates the color. Otherwise the previous color stays.
         */
        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectStereoFacePos = selectedPos[0];
            if (selectedPos.length > 1) {
                sCurSelectStereoFaceColorPos = selectedPos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {

            return new int[]{sCurSelectStereoFacePos, sCurSelectStereoFaceColorPos};
        }
    }

    /**
     * One lens position with two progress values, color and size, both defaulting to 50.
     */
    public static class EyeContactStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_SELECTED_EYE_CONTACT_POS = -1;
        public static final int DEFAULT_EYE_CONTACT_COLOR_PROGRESS = 50;
        public static final int DEFAULT_EYE_CONTACT_SIZE_PROGRESS = 50;

        public static int sCurSelectEyeContactPos;
        public static int sCurEyeContactColorProgress;
        public static int sCurEyeContactSizeProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEyeContactPos = DEFAULT_SELECTED_EYE_CONTACT_POS;
            sCurEyeContactColorProgress = DEFAULT_EYE_CONTACT_COLOR_PROGRESS;
            sCurEyeContactSizeProgress = DEFAULT_EYE_CONTACT_SIZE_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            // Color first and size second, the order setProgress reads.
            return new int[]{sCurEyeContactColorProgress, sCurEyeContactSizeProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEyeContactColorProgress = pros[0];
            if (pros.length > 1) {
                sCurEyeContactSizeProgress = pros[1];
            }
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            // Only the first element is used. Any further values are ignored.
            sCurSelectEyeContactPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyeContactPos};
        }
    }

    /**
     * Brow style, color, two intensities and a height. The color position, not a progress value,
     * is what the skin level fills in.
     */
    public static class BrowStatus implements ProgressStatus, SelectedPosStatus {
        public static final int DEFAULT_BROW_COLOR_PROGRESS = 70;
        public static final int DEFAULT_BROW_BLUR_PROGRESS = 0;
        public static final int DEFAULT_SELECT_BROW_COLOR_POS = -1;
        public static final int DEFAULT_SELECT_BROW_POS = -1;

        public static int sCurBrowColorProgress;
        public static int sCurBrowBlurProgress;
        public static int sCurSelectBrowColorPos;
        public static int sCurSelectBrowPos;
        /**
         * Not part of either interface array, so callers read and write it directly.
         */
        public static int sCurSelectBrowHeight;

        static {
            resetStatus();
        }

        /**
         * Only acts while the color position is still -1. SkinColorLevel 1 selects color 2, level
         * 2 selects 9, and level 3 or any other value selects 0. A color already chosen through
         * setSelectedPos is left alone.
         */
        public static void initBySkinLevel() {
            if (BrowStatus.sCurSelectBrowColorPos == BrowStatus.DEFAULT_SELECT_BROW_COLOR_POS) {
                switch (SkinColorLevel) {
                    case 1:
                        BrowStatus.sCurSelectBrowColorPos = 2;
                        break;
                    case 2:
                        BrowStatus.sCurSelectBrowColorPos = 9;
                        break;
                    case 3:
                        BrowStatus.sCurSelectBrowColorPos = 0;
                        break;
                    default:
                        BrowStatus.sCurSelectBrowColorPos = 0;
                        break;
                }
            }
        }

        public static void resetStatus() {
            sCurBrowColorProgress = DEFAULT_BROW_COLOR_PROGRESS;
            sCurBrowBlurProgress = DEFAULT_BROW_BLUR_PROGRESS;
            sCurSelectBrowColorPos = DEFAULT_SELECT_BROW_COLOR_POS;
            sCurSelectBrowPos = DEFAULT_SELECT_BROW_POS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurBrowColorProgress, sCurBrowBlurProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurBrowColorProgress = pros[0];
            if (pros.length > 1) {
                sCurBrowBlurProgress = pros[1];
            }
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            // The style is the first element. A second element overwrites the color position,
            // which is the same field initBySkinLevel fills.
            sCurSelectBrowPos = selectedPos[0];
            if (selectedPos.length > 1) {
                sCurSelectBrowColorPos = selectedPos[1];
            }
        }

        @Override
        public int[] getSelectedPos() {
            // Style first and color second. Before initBySkinLevel or a two-element set, the color
            // slot reads -1.
            return new int[]{sCurSelectBrowPos, sCurSelectBrowColorPos};
        }
    }

    /**
     * Progress only, defaulting to -1.
     */
    public static class WhiteToothStatus implements ProgressStatus {
        public static final int DEFAULT_WHITE_TOOTH_PROGRESS = -1;

        public static int sCurWhiteToothProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurWhiteToothProgress = DEFAULT_WHITE_TOOTH_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurWhiteToothProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurWhiteToothProgress = pros[0];
        }
    }

    /**
     * Eyewear position, defaulting to -1, and progress, defaulting to 100, each in a one-element
     * array.
     */
    public static class EyewearStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_EYEWEAR_POS = -1;
        public static final int DEFUALT_EYEWEAR_PROGRESS = 100;

        public static int sCurSelectEyewearPos;
        public static int sCurEyewearProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEyewearPos = DEFAULT_SELECT_EYEWEAR_POS;
            sCurEyewearProgress = DEFUALT_EYEWEAR_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEyewearProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEyewearProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectEyewearPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEyewearPos};
        }
    }

    /**
     * Earring position and progress, with the same defaults and layout as EyewearStatus.
     */
    public static class EarringStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_EARRING_POS = -1;
        public static final int DEFUALT_EARRING_PROGRESS = 100;

        public static int sCurSelectEarringPos;
        public static int sCurEarringProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectEarringPos = DEFAULT_SELECT_EARRING_POS;
            sCurEarringProgress = DEFUALT_EARRING_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurEarringProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurEarringProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectEarringPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectEarringPos};
        }
    }

    /**
     * Necklace position and progress. The position defaults to -1 and the progress to 100.
     */
    public static class NecklaceStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_NECKLACE_POS = -1;
        public static final int DEFAULT_NECKLACE_PROGRESS = 100;

        public static int sCurSelectNecklacePos;
        public static int sCurNecklaceProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectNecklacePos = DEFAULT_SELECT_NECKLACE_POS;
            sCurNecklaceProgress = DEFAULT_NECKLACE_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurNecklaceProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurNecklaceProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectNecklacePos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectNecklacePos};
        }
    }

    /**
     * Hat position and progress, with the same defaults and single-slot arrays as the other
     * accessory classes.
     */
    public static class HatStatus implements SelectedPosStatus, ProgressStatus {
        public static final int DEFAULT_SELECT_HAT_POS = -1;
        public static final int DEFALUT_HAT_PROGRESS = 100;

        public static int sCurSelectHatPos;
        public static int sCurHatProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurSelectHatPos = DEFAULT_SELECT_HAT_POS;
            sCurHatProgress = DEFALUT_HAT_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurHatProgress};
        }

        @Override
        public void setProgress(int... pros) {
            sCurHatProgress = pros[0];
        }

        @Override
        public void setSelectedPos(int... selectedPos) {
            sCurSelectHatPos = selectedPos[0];
        }

        @Override
        public int[] getSelectedPos() {
            return new int[]{sCurSelectHatPos};
        }
    }

    /**
     * Progress only, defaulting to -1. resetMakeUpStatus calls this reset last among the features,
     * just before SkinColorLevel is cleared.
     */
    public static class RemovePouchStatus implements ProgressStatus {
        public static final int DEFAULT_REMOVE_POUCH_PROGRESS = -1;

        public static int sCurRemovePouchProgress;

        static {
            resetStatus();
        }

        public static void resetStatus() {
            sCurRemovePouchProgress = DEFAULT_REMOVE_POUCH_PROGRESS;
        }

        @Override
        public int[] getProgress() {
            return new int[]{sCurRemovePouchProgress};
        }

        @Override
        public void setProgress(int... pros) {
            // Only pros[0] is stored. Any further values are ignored.
            sCurRemovePouchProgress = pros[0];
        }
    }
}
