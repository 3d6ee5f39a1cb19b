/*
 * Creates the camera makeup filters. Each factory method reads fragment shader text from a raw
 * resource through TextResourceReader, builds the filter with that text and the context, then sets
 * colour and intensity from static defaults fields. Colours come from palette objects indexed by a
 * defaults value, and intensities pass a defaults level through GeometryUtil.mapProgress. The
 * defaults are read when each method runs, so this factory applies no later change to them. Mask
 * and mouth bitmaps are passed as suppliers, so the assets load when the filter invokes them, not
 * here.
 */
package meltavik.best.libfacestickercamera.brow;

import android.content.Context;

import meltavik.best.libfacestickercamera.data.SkinDefaults;
import meltavik.best.libfacestickercamera.data.LipDefaults;
import meltavik.best.libfacestickercamera.data.EyeDefaults;
import meltavik.best.libfacestickercamera.data.NoseDefaults;
import meltavik.best.libfacestickercamera.data.ContourDefaults;
import meltavik.best.libfacestickercamera.data.BrightDefaults;
import meltavik.best.libfacestickercamera.data.SlimDefaults;

import com.obvivex.libmakeup.R;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.provider.LipColorPalette;
import com.bramerel.editor.makeup.provider.BlushColorPalette;
import com.bramerel.editor.makeup.provider.EyeShadowColorPalette;
import com.bramerel.editor.makeup.provider.EyelinerColorPalette;
import com.bramerel.editor.makeup.provider.BlushPalette;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.face.process.TextResourceReader;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;

/**
 * Builds the makeup filters. Each one reads a fragment shader from a raw resource and takes its
 * starting colour and intensity from the defaults classes the panels write. The pairing is fixed
 * here: for example, brow colour comes from LipDefaults.lipGloss and eyelash colour from
 * NoseDefaults.noseIndexJ.
 */
public class FilterFactory {

    /*眉毛*/
    public static BrowFilter createBrowFilter(Context context) {
        // Shaders come from two R classes: this library's R, written out in full, and the imported
        // com.obvivex.libmakeup.R.
        String fragmentShader = TextResourceReader.readRawResource(context, meltavik.best.libfacestickercamera.R.raw.camera_changebrow_fragment_shader);
        // The brow filter gets a colour here but no intensity.
        BrowFilter browFilter = new BrowFilter(fragmentShader, context);

        BlushColorPalette blushColorPalette = new BlushColorPalette();
        // BlushColorPalette is created new on each call, while EyelinerColorPalette,
        // EyeShadowColorPalette and BlushPalette come from getInstance.
        browFilter.setColor(blushColorPalette.getColorFloats(LipDefaults.lipGloss));

        return browFilter;
    }

    /*变小眉毛*/
    public static BrowFilter2 createNarrowBrowFilter(Context context) {
        String fragmentShader = TextResourceReader.readRawResource(context, meltavik.best.libfacestickercamera.R.raw.camera_narrowbrow_fragment_shader);
        // The narrow-brow filter is returned with only its shader and context; no colour or
        // intensity is set here.
        BrowFilter2 browFilter = new BrowFilter2(fragmentShader, context);
        return browFilter;
    }

    /*眼影*/
    public static EyeshadowFilter createEyeshadowFilter(Context context) {
        String fragmentShader = TextResourceReader.readRawResource(context, meltavik.best.libfacestickercamera.R.raw.camera_eyeshadow_fragment_shader);
        EyeshadowFilter eyeShadowFilter = new EyeshadowFilter(fragmentShader, context);
        // Intensity is BrightDefaults.brightLevel passed to GeometryUtil.mapProgress with bounds 0
        // and 1.
        eyeShadowFilter.setIntensity(GeometryUtil.mapProgress(BrightDefaults.brightLevel, 0, 1));
        return eyeShadowFilter;
    }

    public static EyeContactFilter createEyeContactFilter(final Context context) {
        String fragmentShader = TextResourceReader.readRawResource(context, meltavik.best.libfacestickercamera.R.raw.camera_eyecontact_fragment_shader);
        EyeContactFilter filter = new EyeContactFilter(fragmentShader, context);
        // The lambda captures the context passed in and loads the eye mask asset only when the
        // filter invokes it.
        filter.setEyeMaskBitmap(() -> {
            return AssetBitmapLoader.load(context.getResources(), "mask/eye_mask.png");
        });
        // Eye contact intensity comes from EyeDefaults.eyeLevelI through the same 0 to 1 mapping.
        filter.setIntensity(GeometryUtil.mapProgress(EyeDefaults.eyeLevelI, 0, 1));
        // Eye size uses bounds 0.15 and 0.31, as SkinToneController maps it, unlike the 0 to 1
        // intensity.
        filter.setSizeRatio(GeometryUtil.mapProgress(EyeDefaults.eyeSize, 0.15f, 0.31f));
        return filter;
    }

    /*眼线*/
    public static EyelineFilter createEyelineFilter(Context context) {
        // The unqualified R here is the imported com.obvivex.libmakeup.R, so this shader is looked
        // up in that library's raw resources.
        String fragmentShader = TextResourceReader.readRawResource(context, R.raw.eyeline_fragment_shader);
        EyelineFilter filter = new EyelineFilter(fragmentShader, context);
        EyelinerColorPalette palette = EyelinerColorPalette.getInstance();
        // contourTone picks the eyeliner colour and contourLevel sets its intensity.
        filter.setColor(palette.getColorFloats(ContourDefaults.contourTone));
        filter.setIntensity(GeometryUtil.mapProgress(ContourDefaults.contourLevel, 0f, 1f));
        return filter;
    }

    /*睫毛*/
    public static EyelashFilter createEyelashFilter(Context context) {
        String fragmentShader = TextResourceReader.readRawResource(context, R.raw.eyelash_fragment_shader);
        EyelashFilter filter = new EyelashFilter(fragmentShader, context);
        EyeShadowColorPalette palette = EyeShadowColorPalette.getInstance();
        // Eyelash colour is looked up in EyeShadowColorPalette, and noseLevel supplies its
        // intensity.
        filter.setColor(palette.getColorFloats(NoseDefaults.noseIndexJ));
        filter.setIntensity(GeometryUtil.mapProgress(NoseDefaults.noseLevel, 0f, 1f));
        return filter;
    }

    /*口红*/
    public static LipstickFilter createLipstickFilter(Context context) {
        String fragmentShader = TextResourceReader.readRawResource(context, meltavik.best.libfacestickercamera.R.raw.camera_changelipstick_fragment_shader);
        LipstickFilter lipstickFilter = new LipstickFilter(fragmentShader, context);
        lipstickFilter.setOpenMouthImage(() -> {
            // Both mouth image suppliers get their resources from the application context, not
            // directly from the context passed in.
            return AssetBitmapLoader.load(context.getApplicationContext().getResources(), "cameramakeup/lip/realtime_mouth_open.png");
        });
        lipstickFilter.setClosedMouthImage(() -> {
            return AssetBitmapLoader.load(context.getApplicationContext().getResources(), "cameramakeup/lip/realtime_mouth_close.png");
        });
        // When slimIndex is -1, the filter is returned without a colour or intensity.
        if (SlimDefaults.slimIndex != -1) {
            // The lip colour index goes from SlimDefaults.slimIndex into BlushPalette, and the
            // intensity comes from slimLevel.
            BlushPalette blushPalette = BlushPalette.getInstance();
            lipstickFilter.setLipColor(blushPalette.getColorFloats(SlimDefaults.slimIndex));
            lipstickFilter.setIntensity(GeometryUtil.mapProgress(SlimDefaults.slimLevel, 0, 1));
        }
        return lipstickFilter;
    }

    /*腮红*/
    public static BlushFilter createBlushFilter(Context context) {
        // The blush colours come from LipColorPalette, held as a MakeupMaterial; skinTone picks
        // the colour and skinLevel sets the intensity.
        MakeupMaterial palette = new LipColorPalette();
        String fragmentShader = TextResourceReader.readRawResource(context, R.raw.blush_fragment_shader);
        BlushFilter blushFilter = new BlushFilter(fragmentShader, context);
        blushFilter.setIntensity(GeometryUtil.mapProgress(SkinDefaults.skinLevel, 0, 1));
        blushFilter.setColorRGB(palette.getColorFloats(SkinDefaults.skinTone));
        return blushFilter;
    }
}
