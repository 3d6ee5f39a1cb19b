/*
 * Checks that BlushMaterial, once ContextHolder holds the application, counts its blush entries
 * and decodes both the thumbnail and the full image for an entry. The expected count and sizes are
 * those of the blush assets bundled for the tests.
 */
package com.bramerel.editor.makeup.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bramerel.editor.makeup.face.process.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlushMaterialTest {

    @Test
    public void listsAndDecodesItsAssets() {
        ContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        BlushMaterial material = BlushMaterial.getInstance();

        // Slot 0 is the shared "none" thumb, then one slot per file in makeup/blush/thumb.
        assertEquals(2, material.getCount());
        Bitmap thumb = material.getThumb(1);
        assertNotNull(thumb);
        // The test thumbnail is 64 pixels wide, and the full image below is 128x96.
        assertEquals(64, thumb.getWidth());

        assertTrue(material.isAvailable(1));
        Bitmap image = material.getImage(1);
        assertNotNull(image);
        assertEquals(128, image.getWidth());
        assertEquals(96, image.getHeight());
        // Slot 0 is the "none" entry, so it has no image and gives null.
        assertNull(material.getImage(0));
    }
}
