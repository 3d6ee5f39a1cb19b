package com.bramerel.editor.makeup.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MakeupPrefsTest {

    @Test
    public void flagsAreStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(MakeupPrefs.isNoAd(context));

        MakeupPrefs.setNoAd(context, true);
        assertTrue(MakeupPrefs.isNoAd(context));
        assertFalse(MakeupPrefs.isUnlockAll(context));

        MakeupPrefs.setNoAd(context, false);
        assertFalse(MakeupPrefs.isNoAd(context));
    }
}
