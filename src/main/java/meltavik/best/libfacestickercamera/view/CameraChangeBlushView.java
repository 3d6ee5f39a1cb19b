/*
 * Blush panel of the thumbnail selector, with blush materials and a colour palette taken from the
 * shared providers. Each colour, item or intensity choice is first stored in a static SkinDefaults
 * field and then sent to the inherited callback as an effect or intensity change. The overridden
 * getters return those same fields, so the panel reopens on the last choice.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.data.SkinDefaults;

import com.bramerel.editor.makeup.provider.BlushMaterial;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.LipColorPalette;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeBlushView extends BaseThumbSelectorView {
    public CameraChangeBlushView(Context context) {
        super(context);
        setClickCurrentItemNum(0);
    }


    @Override
    public void onColorSelected(int color) {
        super.onColorSelected(color);
        // The colour value itself is stored, not an index, and getColorSelectedPos returns it as
        // is.
        SkinDefaults.skinTone = color;

        // Passes -2 as the position when only the colour changes. Item clicks instead pass -2 as
        // the colour. callback must be set.
        callback.applyEffect(true, -2, color);
    }


    @Override
    public void onItemClick(int position, String tag) {
        super.onItemClick(position, tag);

        // Item 0 is sent and stored as -1, while other positions pass through unchanged.
        if(position == 0){
            callback.applyEffect(true,-1, -2);
        }else{
            callback.applyEffect(true, position, -2);
        }

        // Keeps the same mapping as the call above, so getThumbSelectedPos returns -1 after item 0
        // is picked.
        SkinDefaults.skinIndex = position == 0 ? -1 :position;
        reportEvent("A_CameraMakeup_Blush_Click", "camera_blush");
    }

    @Override
    protected void onSeekProgressChanged(int progress) {
        super.onSeekProgressChanged(progress);
        // Stored before being applied, so getSeekBarProgress returns the latest level even if
        // applyIntensity throws.
        SkinDefaults.skinLevel = progress;
        callback.applyIntensity(true, progress);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return BlushMaterial.getInstance();
    }

    @Override
    protected int getSeekBarProgress() {
        return SkinDefaults.skinLevel;
    }

    @Override
    int getThumbSelectedPos() {
        return SkinDefaults.skinIndex;
    }

    @Override
    protected int getColorSelectedPos() {
        return SkinDefaults.skinTone;
    }

    @Override
    protected ColorSource getColorsRes() {
        return LipColorPalette.getInstance();
    }

    @Override
    protected void initViews() {
        super.initViews();
        thumbAdapter.onItemDetached(R.drawable.brow_item_selected);
    }
}
