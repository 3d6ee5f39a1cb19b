/*
 * Checks that ThemeMaterial, once ContextHolder holds the application, counts its theme entries
 * and reads an entry's look parameters and the textures those parameters name.
 */
package com.bramerel.editor.makeup.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.master.libmakeup.data.ThemeParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeMaterialTest {

    @Test
    public void eachThemeFolderGivesItsLookAndTextures() {
        ContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        ThemeMaterial themes = ThemeMaterial.getInstance();

        // Slot 0 is "no theme", then one slot per folder under makeup/theme/res.
        assertEquals(5, themes.getCount());
        ThemeParam look = themes.getThemeParam(1);
        // Theme 1's parameters set up progress to 60 and name its blush texture "blush.png".
        assertEquals(60, look.getUpProgress());
        assertEquals("blush.png", look.getBlush().getRes_name());
        // The texture is looked up by the name the parameters give, in the same theme slot.
        assertNotNull(themes.getBitmap(1, look.getBlush().getRes_name()));
    }
}
