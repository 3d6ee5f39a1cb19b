package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.makeup.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndSettingsTest {

    @Test
    public void shareScreenShowsTheSavedPictureAtTheSentWidthAndHandsItOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "bitmaps/look.png");
        picture.getParentFile().mkdirs();
        Bitmap look = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        look.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            look.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("keyShareBmp", Uri.fromFile(picture).toString())
                .putExtra("keyShareBmpPath", picture.getPath())
                .putExtra("shareBmpWidth", 200)).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_share_preview)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        share.findViewById(R.id.btn_share_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());

        share.findViewById(R.id.btn_make_another).performClick();
        assertEquals(SgSinglePhotoSelectorActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShareTheAppOpenTheDocumentsAndShowTheVersion() {
        HomeSettingsActivity settings = Robolectric.buildActivity(HomeSettingsActivity.class).setup().get();

        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.version_text)).getText().toString());
        settings.findViewById(R.id.share_text_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.document_button).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.contact_button).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertTrue(mail.getAction().equals(Intent.ACTION_SENDTO) || mail.getAction().equals(Intent.ACTION_CHOOSER));
    }
}
