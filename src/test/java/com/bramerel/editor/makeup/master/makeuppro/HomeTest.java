/*
 * Launches home through ProgramStart.launch and checks what its buttons do. Buttons show to an
 * unpaid user, and a pro purchase leaves the no-ad preference unset. The three editing buttons
 * open the photo picker carrying the editor intent, or ask for permissions when none were granted,
 * and a refusal keeps home. Back exits on the second press, and the rate dialogs appear from the
 * third launch on.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.bribevo.activity.AppConstants;
import com.bramerel.editor.makeup.master.makeuppro.rate.RateManager;
import com.bramerel.editor.makeup.prefs.MakeupPrefs;
import com.bramerel.editor.makeup.start.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Granted in one test and refused in another; the refusal's result array must have one entry
     * for each of these permissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Test
    public void homeShowsItsButtonsAndTheProButtonToAnUnpaidUser() throws Exception {
        Activity home = ProgramStart.launch();

        assertTrue(home instanceof HomeActivity);
        for (int id : new int[]{R.id.makeup_button, R.id.hair_button, R.id.decorate_button, R.id.camera_button,
                R.id.settings_button, R.id.pro_button, R.id.view_pager}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void proPurchaseIsAnsweredUnpaid() throws Exception {
        Activity home = ProgramStart.launch();

        home.findViewById(R.id.pro_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The pro button still shows and no-ad stays false, so the purchase did not complete.
        assertEquals(View.VISIBLE, home.findViewById(R.id.pro_button).getVisibility());
        assertTrue(!MakeupPrefs.isNoAd(home));
    }

    @Test
    public void eachEditingEntryOpensThePickerWithTheEditorNext() throws Exception {
        // Granting the permissions up front makes each click start the picker instead of the
        // permission request seen below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity home = ProgramStart.launch();
        int[] buttons = {R.id.makeup_button, R.id.hair_button, R.id.decorate_button};
        String[] modes = {"makeup", "hair", "decorate"};

        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent picker = shadowOf(home).getNextStartedActivity();
            assertEquals(SgSinglePhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
            // The picker carries the editor intent under "next_activity_intent", so that the
            // editor opens after a photo is chosen.
            Intent next = picker.getParcelableExtra("next_activity_intent");
            assertEquals(MakeUpActivity.class.getName(), next.getComponent().getClassName());
            // Each button sets the editor mode before the picker starts.
            assertEquals(modes[i], AppConstants.appName);
        }
    }

    @Test
    public void aRefusedPermissionKeepsHome() throws Exception {
        Activity home = ProgramStart.launch();

        home.findViewById(R.id.makeup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without granted permissions, the click starts the system permission request instead of
        // the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        int request = shadowOf(home).getLastRequestedPermission().requestCode;
        int[] refused = new int[PERMISSIONS.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers the request with its own code and all four permissions denied.
        home.onRequestPermissionsResult(request, PERMISSIONS, refused);
        shadowOf(Looper.getMainLooper()).idle();

        // After the refusal, no activity is started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void pressBack(Activity activity) {
        // A full down-and-up pair is sent, then the looper is idled so that posted work such as
        // the toast runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backTwiceExitsAfterTheExitHint() throws Exception {
        Activity home = ProgramStart.launch();

        pressBack(home);
        // The first press only shows the exit hint and does not finish home.
        assertEquals(home.getString(R.string.tips_exit_app), ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());

        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void fromTheThirdLaunchTheFirstBackOffersTheRatePromptWhoseExitLeaves() throws Exception {
        // RateManager.init is called twice before the launch, so by the test's name this launch
        // counts as the third.
        RateManager.init(RuntimeEnvironment.getApplication());
        RateManager.init(RuntimeEnvironment.getApplication());
        Activity home = ProgramStart.launch();
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.rate_later), atStart.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Choosing "later" on the start dialog keeps home open.
        atStart.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!home.isFinishing());

        pressBack(home);
        AlertDialog onBack = ShadowAlertDialog.getLatestAlertDialog();
        // Back then brings a new dialog, whose neutral button exits the app instead of postponing.
        assertNotSame(atStart, onBack);
        assertTrue(onBack.isShowing());
        assertEquals(home.getString(R.string.rate_exit), onBack.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        onBack.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
