package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    @Test
    public void cameraFolderPhotosAreListedAndATappedOneOpensTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_1.jpg"))) {
            TestFaces.face().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        BmpData.sCameraBmp = null;

        SgSinglePhotoSelectorActivity picker = Robolectric.buildActivity(SgSinglePhotoSelectorActivity.class,
                new SgSinglePhotoSelectorActivity.IntentBuilder(app).setNextIntent(new Intent(app, MakeUpActivity.class)).build())
                .setup().get();
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        TestFaces.waitFor(() -> photos.getChildCount() == 1);

        View thumb = photos.getChildAt(0).findViewById(R.id.iv_photo_list_item);
        (thumb != null ? thumb : photos.getChildAt(0)).performClick();
        TestFaces.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);

        assertEquals(MakeUpActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(BmpData.sCameraBmp);
    }
}
