/*
 * Eyebrow panel of the thumbnail selector, with brow materials and a colour palette taken from the
 * shared providers. Each colour, item or intensity choice is first stored in a static LipDefaults
 * field and then sent to the inherited callback. The overridden getters read those fields back to
 * restore the selection, and download progress is passed on to downloadAdListener.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.data.LipDefaults;

import com.bramerel.editor.makeup.provider.BlushColorPalette;
import com.bramerel.editor.makeup.provider.BrowMaterial;
import com.bramerel.editor.makeup.provider.ColorSource;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeBrowView extends BaseThumbSelectorView {
    public CameraChangeBrowView(Context context) {
        super(context);
        setClickCurrentItemNum(0);
    }

    @Override
    public void onColorSelected(int color) {
        super.onColorSelected(color);
        // The colour value itself goes into lipGloss, which getColorSelectedPos returns unchanged.
        LipDefaults.lipGloss = color;

        // Passes -2 as the position when only the colour changes, and item clicks pass -2 as the
        // colour. callback must be set.
        callback.applyEffect(true, -2, color);
    }

    @Override
    public void onProgress(int progress, int total) {
        // Drops the progress report when no downloadAdListener is set, instead of failing.
        if(downloadAdListener != null){
            downloadAdListener.onProgress(progress, total);
        }
    }

    @Override
    public void onItemClick(int position, String tag) {
        super.onItemClick(position, tag);

        // Item 0 is sent as -1 and other positions unchanged, and the same mapping is stored in
        // lipIndex.
        if(position == 0){
            callback.applyEffect(true,-1, -2);
        }else{
            callback.applyEffect(true, position, -2);
        }

        LipDefaults.lipIndex = position == 0 ? -1 :position;
        reportEvent("A_CameraMakeup_EyeBrows_Click", "camera_eyebrow");
    }

    @Override
    protected void onSeekProgressChanged(int progress) {
        super.onSeekProgressChanged(progress);
        // Stored before the callback, so getSeekBarProgress reports the newest level.
        LipDefaults.lipLevel = progress;
        callback.applyIntensity(true, progress);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return BrowMaterial.getInstance();
    }

    @Override
    protected int getSeekBarProgress() {
        return LipDefaults.lipLevel;
    }

    @Override
    int getThumbSelectedPos() {
        return LipDefaults.lipIndex;
    }

    @Override
    protected int getColorSelectedPos() {
        return LipDefaults.lipGloss;
    }

    @Override
    protected ColorSource getColorsRes() {
        return BlushColorPalette.getInstance();
    }

    @Override
    protected void initViews() {
        super.initViews();
        thumbAdapter.onItemDetached(R.drawable.brow_item_selected);
    }
}
