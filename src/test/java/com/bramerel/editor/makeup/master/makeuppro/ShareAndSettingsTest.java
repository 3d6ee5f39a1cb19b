/*
 * Robolectric tests for the screen a save opens and for the settings screen. The first test saves
 * from the editor and waits for the activity that the save starts. It passes that intent to
 * ShareScreen.shareByMore, which also checks the shared content URI. It then checks the preview's
 * size and that Make another starts the photo selector. The second test builds the settings
 * activity and checks its version label and the intents its three buttons start.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndSettingsTest {

    @After
    public void leaveEditor() {
        // Runs after every test, whether it passed or failed.
        EditorStart.leave();
    }

    @Test
    public void shareScreenShowsTheSavedPictureAtTheSentWidthAndHandsItOn() throws Exception {
        MakeUpActivity editor = EditorStart.open("makeup").get();
        editor.findViewById(R.id.btn_save).performClick();
        // The save starts its activity later, so the click alone is not enough: this polls until
        // one is queued. Peeking leaves the intent queued, so the next line still gets it.
        TestFaces.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent saved = shadowOf(editor).getNextStartedActivity();

        ShareActivity share = ShareScreen.shareByMore(saved);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_share_preview)).getDrawable()).getBitmap();
        // The longer side is compared, so orientation does not matter; for example, a 720x1080
        // preview passes only if shareBmpWidth is 1080.
        assertEquals(saved.getIntExtra("shareBmpWidth", 0), Math.max(shown.getWidth(), shown.getHeight()));

        share.findViewById(R.id.btn_make_another).performClick();
        assertEquals(SgSinglePhotoSelectorActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShareTheAppOpenTheDocumentsAndShowTheVersion() {
        HomeSettingsActivity settings = Robolectric.buildActivity(HomeSettingsActivity.class).setup().get();

        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.version_text)).getText().toString());
        settings.findViewById(R.id.share_text_button).performClick();
        // Each getNextStartedActivity call takes the intent off the queue, so each check sees only
        // the intent from the click just before it.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.document_button).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.contact_button).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Accepts either a direct SENDTO intent or a chooser wrapping one.
        assertTrue(mail.getAction().equals(Intent.ACTION_SENDTO) || mail.getAction().equals(Intent.ACTION_CHOOSER));
    }
}
