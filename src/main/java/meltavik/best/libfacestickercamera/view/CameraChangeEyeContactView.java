/*
 * Eye-colour panel of the thumbnail selector, with items and intensity only and no colour
 * override. Choices are stored in static EyeDefaults fields, which the getters return, and are
 * then passed to the inherited callback.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;

import meltavik.best.libfacestickercamera.data.EyeDefaults;

import com.bramerel.editor.makeup.provider.EyeContactMaterial;
import com.bramerel.editor.makeup.provider.MakeupMaterial;

public class CameraChangeEyeContactView extends BaseThumbSelectorView {
    public CameraChangeEyeContactView(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(int position, String tag) {
        super.onItemClick(position, tag);
        // Item 0 is sent and stored as -1, other positions unchanged, and -2 leaves the colour
        // untouched.
        if(position == 0){
            callback.applyEffect(true,-1, -2);
        }else{
            callback.applyEffect(true, position, -2);
        }

        EyeDefaults.eyeIndex = position == 0 ? -1 :position;
        reportEvent("A_CameraMakeup_EyeColor_Click", "camera_eyecolor");
    }

    @Override
    protected void onSeekProgressChanged(int progress) {
        super.onSeekProgressChanged(progress);
        // Saved before it is applied, so getSeekBarProgress returns it the next time.
        EyeDefaults.eyeLevelI = progress;
        callback.applyIntensity(true, progress);
    }

    @Override
    MakeupMaterial getBaseRes() {
        return EyeContactMaterial.getInstance();
    }

    @Override
    protected int getSeekBarProgress() {
        return EyeDefaults.eyeLevelI;
    }

    @Override
    int getThumbSelectedPos() {
        return EyeDefaults.eyeIndex;
    }
}
