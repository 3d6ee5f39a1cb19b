package com.bramerel.editor.makeup.master.makeuppro;

import meltavik.best.libfacestickercamera.preview.CameraPreviewActivity;

/**
 * Preview of a camera shot or an album pick. It gives the camera's preview screen this app's home,
 * makeup editor and share screens.
 */
public class PreviewActivity extends CameraPreviewActivity {

    @Override
    public Class getMainActivityClass() {
        return HomeActivity.class;
    }

    @Override
    public Class getEditorClass() {
        return MakeUpActivity.class;
    }

    @Override
    public Class getShareClass() {
        return ShareActivity.class;
    }
}
