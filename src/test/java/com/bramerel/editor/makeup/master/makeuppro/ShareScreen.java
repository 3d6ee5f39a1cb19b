package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bramerel.editor.makeup.camera.R;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The share screen as a save opens it, shared through its "More" button. */
public final class ShareScreen {
    private ShareScreen() {
    }

    /** Opens the screen from the save's intent, taps More and checks that the sent content URI opens as the saved file. */
    public static ShareActivity shareByMore(Intent saved) throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, saved).setup().get();
        share.findViewById(R.id.btn_share_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(Paths.get(saved.getStringExtra("keyShareBmpPath"))), in.readAllBytes());
        }
        return share;
    }
}
