/*
 * Drives the makeup editor activity end to end under Robolectric with native graphics. Each test
 * opens an editor either through the real flow (home screen, photo picker, camera preview) or
 * through EditorStart, then checks the panels, masks, dialogs and started activities. It waits on
 * the main looper and on BmpData's static bitmaps, which the app fills while the editor runs and
 * which the tests read directly as process-wide state; every test therefore starts after
 * EditorStart.fresh and ends with EditorStart.leave. Helpers map photo pixels to view coordinates
 * through the picture view's image matrix, and they idle the main looper after each touch or key
 * so posted work has run before the next assertion.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.master.bribevo.activity.AppConstants;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceModelStore;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.SgFaceInfo;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyStickerView;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeThemeView;
import com.bramerel.editor.makeup.master.libmakeup.view.ChangeWigView;
import com.bramerel.editor.makeup.master.libmakeup.view.MultiplyFaceChoseView;
import com.bramerel.editor.makeup.master.libmakeup.view.SelectStickerView;
import com.bramerel.editor.makeup.start.ProgramStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeUpEditorTest {

    @Before
    public void clearEditorState() {
        EditorStart.fresh();
    }

    @After
    public void releaseEditor() {
        EditorStart.leave();
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; for example rgb(10, 20,
     * 30) against rgb(13, 18, 30) gives 3 + 2 + 0 = 5, which the callers' threshold of 6 still
     * counts as unchanged.
     */
    private static int diff(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static ViewGroup panelOf(Activity editor) {
        // The container holding the open bottom panel: tests read its first child to learn which
        // panel is showing, and a child count of 0 means the panel is collapsed.
        return editor.findViewById(R.id.bottom_makeup_view_container);
    }

    private static void pressBack(Activity activity) {
        // A down and then an up are sent, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling runs whatever the back handling posted, so a dialog or a closed panel is visible
        // to the caller at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Photo point (in the editor's source pixels) to the picture view's coordinates. */
    private static float[] onScreen(MakeUpActivity editor, float x, float y) {
        // The array is mapped in place by the picture view's current image matrix, so the result
        // is in that view's own coordinates and holds only for the matrix at the time of the call.
        float[] p = {x, y};
        ((BeautyStickerView) editor.findViewById(R.id.beauty_view_group)).getImageMatrix().mapPoints(p);
        return p;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are equal; it is recycled after
        // dispatch, and the looper is idled so the view's reaction has run when the call returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fromHomeAPickedPhotoOpensWithItsFaceMasksFairSkinAndTheThemePanel() throws Exception {
        // Grants the media, camera and audio permissions so the home and picker screens meet no
        // permission prompt, and mounts external storage so the DCIM folder can be written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // Writes the test face as a JPEG into DCIM/Camera; the picker is then expected to list
        // exactly this one photo.
        try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_1.jpg"))) {
            TestFaces.face().compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Activity home = ProgramStart.launch();
        home.findViewById(R.id.makeup_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not launch the started activity itself, so the intent the home screen
        // started is taken from its shadow and built into the picker by hand; the editor is built
        // the same way from the picker's intent.
        Activity picker = Robolectric.buildActivity(SgSinglePhotoSelectorActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView photos = picker.findViewById(R.id.photo_list);
        TestFaces.waitFor(() -> photos.getChildCount() == 1);
        View thumb = photos.getChildAt(0).findViewById(R.id.iv_photo_list_item);
        (thumb != null ? thumb : photos.getChildAt(0)).performClick();
        TestFaces.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);

        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // The editor counts as ready once a panel is showing and the fair bitmap has become a
        // different object from the source bitmap.
        TestFaces.waitFor(() -> panelOf(editor).getChildCount() > 0 && BmpData.sFairBmp != BmpData.sSrcBmp);

        assertTrue(panelOf(editor).getChildAt(0) instanceof ChangeThemeView);
        Bitmap src = BmpData.sSrcBmp;
        int w = src.getWidth(), h = src.getHeight();
        // The face drawn in the photo: centred, 0.6 of the width and 0.53 of the height.
        float[] nose = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(editor)).facePoints.getPoint(46);
        assertEquals(0.5f, nose[0], 0.05f);
        assertEquals(0.5f, nose[1], 0.1f);
        Bitmap face = BmpData.sFaceRegionBmp;
        // The face region mask must be white at its centre and black two pixels in from its left
        // edge.
        assertEquals(Color.WHITE, face.getPixel(face.getWidth() / 2, face.getHeight() / 2));
        assertEquals(Color.BLACK, face.getPixel(2, face.getHeight() / 2));
        assertNotNull(BmpData.sAcneMarkBmp);
        Bitmap hair = BmpData.sHairRegionBmp;
        // The hair mask must differ between a tenth of the way down and its middle.
        assertTrue(hair.getPixel(hair.getWidth() / 2, hair.getHeight() / 10) != hair.getPixel(hair.getWidth() / 2, hair.getHeight() / 2));
        // Every second pixel in each direction is compared. A sample counts as changed when its
        // diff exceeds 6, and as outside when it lies beyond a box slightly larger than the drawn
        // face: half-widths of 0.33 of the width against the face's 0.3, and 0.3 of the height
        // against 0.265. For a 400-wide source, a changed sample at x = 60 is 140 from the middle,
        // above 132, and fails the test.
        int changed = 0, outside = 0;
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                if (diff(src.getPixel(x, y), BmpData.sFairBmp.getPixel(x, y)) > 6) {
                    changed++;
                    if (Math.abs(x - w / 2f) > 0.33f * w || Math.abs(y - h / 2f) > 0.3f * h) {
                        outside++;
                    }
                }
            }
        }
        assertTrue("fair changed " + changed, changed > 1000);
        assertEquals(0, outside);
    }

    @Test
    public void hairOpensTheWigPanelAndDecorateTheHatPanel() {
        // The first editor is closed with releaseEditor before the second one opens; the @After
        // call then closes the second.
        MakeUpActivity hair = EditorStart.open("hair").get();
        assertTrue(panelOf(hair).getChildAt(0) instanceof ChangeWigView);
        releaseEditor();

        MakeUpActivity decorate = EditorStart.open("decorate").get();
        assertTrue(panelOf(decorate).getChildAt(0) instanceof SelectStickerView);
        assertTrue(decorate.findViewById(R.id.btn_hat).isSelected());
    }

    @Test
    public void theCameraPreviewEditButtonOpensTheEditorWithTheCameraPhoto() {
        AppConstants.appName = "makeup";
        Bitmap photo = TestFaces.face();
        // The photo reaches the preview only through BmpData.sCameraBmp; the intent carries
        // nothing but pic_ratio.
        BmpData.sCameraBmp = photo;
        Activity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("pic_ratio", 1)).setup().get();
        preview.findViewById(R.id.img_editor).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(MakeUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromCameraPreview", false));

        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class, next).setup().get();
        TestFaces.waitFor(() -> panelOf(editor).getChildCount() > 0);
        assertTrue(panelOf(editor).getChildAt(0) instanceof ChangeThemeView);
        // The camera photo must arrive in the same proportions: its pixel (200, 420) must equal
        // the source pixel at half the width and 420/600 of the height, which is (400, 560) for an
        // 800-wide source.
        assertEquals(0, diff(photo.getPixel(200, 420), BmpData.sSrcBmp.getPixel(BmpData.sSrcBmp.getWidth() / 2, BmpData.sSrcBmp.getHeight() * 420 / 600)));

        // Leaving goes back to the camera, not to the picker.
        TestFaces.waitFor(() -> !MakeupStatus.FairStatus.sCurAutoFair);
        editor.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(editor.isFinishing());
        // The editor must finish without starting any activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void ofSeveralFacesOnASidewaysPhotoTheTappedOneIsUsed() {
        // Two faces are drawn into a 600x800 photo, each rotated 90 degrees about its own centre
        // at y 200 and y 600. A new Canvas for each face keeps the first rotation from compounding
        // with the second.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(TestFaces.BACKGROUND);
        for (int cy : new int[]{200, 600}) {
            Canvas canvas = new Canvas(photo);
            canvas.rotate(90, 300, cy);
            TestFaces.drawFace(canvas, 300, cy, 240, 320);
        }
        AppConstants.appName = "makeup";
        BmpData.sCameraBmp = photo;
        // No intent is given; the photo is supplied only through BmpData.sCameraBmp.
        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class).setup().get();
        ViewGroup overlays = editor.findViewById(R.id.loading_container);
        // The face chooser is expected to be the last child added to the loading container.
        TestFaces.waitFor(() -> overlays.getChildCount() > 0
                && overlays.getChildAt(overlays.getChildCount() - 1) instanceof MultiplyFaceChoseView);
        View chooser = overlays.getChildAt(overlays.getChildCount() - 1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.txt_multiply_face).getVisibility());

        // The source can be scaled from the 600-wide photo, so photo coordinates are multiplied by
        // this ratio before mapping: the lower face's centre (300, 600) becomes (600, 1200) for a
        // 1200-wide source.
        float scale = BmpData.sSrcBmp.getWidth() / 600f;
        float[] lower = onScreen(editor, 300 * scale, 600 * scale);
        // A single down event on the chooser, over the lower face, is enough to choose it.
        touch(chooser, MotionEvent.ACTION_DOWN, lower[0], lower[1]);
        TestFaces.waitFor(() -> panelOf(editor).getChildCount() > 0);

        assertEquals(-1, overlays.indexOfChild(chooser));
        assertEquals(View.GONE, editor.findViewById(R.id.txt_multiply_face).getVisibility());
        float[] nose = SgFaceInfo.CREATOR.createFromParcel(FaceModelStore.loadFacePoints(editor)).facePoints.getPoint(46);
        // The kept face must be the lower one, centred at 600 / 800 = 0.75 of the height.
        assertEquals(0.75f, nose[1], 0.05f);
    }

    @Test
    public void withoutAFaceTheHandlesPlaceItAndConfirmFitsThePoints() {
        // Three green spots mark where the handles are dragged, in the order left eye, right eye,
        // mouth. The photo is plain grey with no face, so the no-face dialog is expected.
        float[][] targets = {{150, 280}, {250, 280}, {200, 420}};
        Bitmap photo = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Paint spot = new Paint();
        spot.setColor(Color.GREEN);
        for (float[] target : targets) {
            new Canvas(photo).drawCircle(target[0], target[1], 20, spot);
        }
        AppConstants.appName = "makeup";
        BmpData.sCameraBmp = photo;
        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class).setup().get();
        TestFaces.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_face_addface) != null);
        Dialog noFace = ShadowDialog.getLatestDialog();
        noFace.findViewById(R.id.btn_no_face_addface).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!noFace.isShowing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.leftEyePoint).getVisibility());
        assertTrue(editor.findViewById(R.id.btn_touch_confirm).isShown());

        float scale = BmpData.sSrcBmp.getWidth() / 400f;
        View magnifier = (View) editor.findViewById(R.id.iconView).getParent();
        int[] handles = {R.id.leftEyePoint, R.id.rightEyePoint, R.id.moutnPoint};
        for (int i = 0; i < 3; i++) {
            View handle = editor.findViewById(handles[i]);
            float[] to = onScreen(editor, targets[i][0] * scale, targets[i][1] * scale);
            // Offset from the handle's centre to its target on screen. The down at (0, 0) and the
            // move by (dx, dy) are in the handle's own coordinates, so the finger travels exactly
            // this offset.
            float dx = to[0] - (handle.getX() + handle.getWidth() / 2f);
            float dy = to[1] - (handle.getY() + handle.getHeight() / 2f);
            touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
            touch(handle, MotionEvent.ACTION_MOVE, dx, dy);
            // While the handle is held, the magnifier must be showing and its centre must be
            // green, meaning the handle's centre lies on its spot; after the up event it must be
            // gone.
            assertEquals(View.VISIBLE, magnifier.getVisibility());
            Bitmap magnified = Bitmap.createBitmap(magnifier.getWidth(), magnifier.getHeight(), Bitmap.Config.ARGB_8888);
            magnifier.draw(new Canvas(magnified));
            assertEquals(Color.GREEN, magnified.getPixel(magnified.getWidth() / 2, magnified.getHeight() / 2));
            touch(handle, MotionEvent.ACTION_UP, dx, dy);
            assertEquals(View.GONE, magnifier.getVisibility());
        }
        editor.findViewById(R.id.btn_touch_confirm).performClick();
        TestFaces.waitFor(() -> panelOf(editor).getChildCount() > 0);

        assertTrue(!editor.findViewById(R.id.leftEyePoint).isShown());
        FacePoints points = FaceInfoManager.getInstance().getMainFace().facePoints;
        float[] a = points.getPoint(104), b = points.getPoint(105);
        // The mean of points 104 and 105 must fall midway between the two eye targets: (150 + 250)
        // / 2 = 200, and 200 / 400 = 0.5 across, with 280 / 600 down.
        assertEquals(0.5f, (a[0] + b[0]) / 2, 0.01f);
        assertEquals(280 / 600f, (a[1] + b[1]) / 2, 0.01f);
    }

    @Test
    public void aPhotoThatCannotLoadShowsItsDialogAndLeavesForThePicker() {
        // With no camera photo the editor has no picture to load; its dialog is read right after
        // setup, without any wait.
        BmpData.sCameraBmp = null;
        MakeUpActivity editor = Robolectric.buildActivity(MakeUpActivity.class).setup().get();
        Dialog noBitmap = ShadowDialog.getLatestDialog();
        noBitmap.findViewById(R.id.btn_no_bitmap_confirm).performClick();

        assertEquals(SgSinglePhotoSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    /** Picks the first hat in the hat panel and waits until the picture wears it over its fair skin. */
    private static BeautyStickerView wearTheFirstHat(MakeUpActivity editor) {
        // Clicks the list child at index 1, not 0. The wait ends when the view holds a sticker and
        // its bitmap is no longer the source bitmap.
        RecyclerView hats = panelOf(editor).getChildAt(0).findViewById(com.obvivex.libmakeup.R.id.list_sticker);
        hats.getChildAt(1).findViewById(com.obvivex.libmakeup.R.id.iv_thumb_list_item).performClick();
        BeautyStickerView picture = editor.findViewById(R.id.beauty_view_group);
        TestFaces.waitFor(() -> picture.getSticker() != null && picture.getBitmap() != BmpData.sSrcBmp);
        return picture;
    }

    @Test
    public void compareShowsThePhotoWithoutMakeupWhileHeldAndThePanelCollapsesAndReopens() {
        MakeUpActivity editor = EditorStart.open("decorate").get();
        BeautyStickerView picture = wearTheFirstHat(editor);
        Bitmap madeUp = picture.getBitmap();
        // A point at half the width and a fifth of the height, where the hat is expected, mapped
        // to view coordinates.
        float[] hat = onScreen(editor, BmpData.sSrcBmp.getWidth() / 2f, BmpData.sSrcBmp.getHeight() * 0.2f);
        Bitmap seen = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        View compare = editor.findViewById(R.id.btn_contrast);

        // While compare is held, the view must show the source bitmap itself and the hat point
        // must be near the background colour (diff under 8), so the sticker is hidden as well. On
        // release, the made-up bitmap returns and the hat point differs by more than 60.
        touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(BmpData.sSrcBmp, picture.getBitmap());
        picture.draw(new Canvas(seen));
        assertTrue(diff(TestFaces.BACKGROUND, seen.getPixel((int) hat[0], (int) hat[1])) < 8);
        touch(compare, MotionEvent.ACTION_UP, 5, 5);
        assertSame(madeUp, picture.getBitmap());
        picture.draw(new Canvas(seen));
        assertTrue(diff(TestFaces.BACKGROUND, seen.getPixel((int) hat[0], (int) hat[1])) > 60);

        // The collapse button empties the panel container and hides itself. The theme button
        // reopens a panel and shows the collapse button again, and back then closes the panel
        // without finishing the editor.
        editor.findViewById(R.id.btn_xiala).performClick();
        assertEquals(0, panelOf(editor).getChildCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.btn_xiala).getVisibility());
        editor.findViewById(R.id.btn_change_theme).performClick();
        TestFaces.waitFor(() -> panelOf(editor).getChildCount() > 0);
        assertTrue(panelOf(editor).getChildAt(0) instanceof ChangeThemeView);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_xiala).getVisibility());
        pressBack(editor);
        assertEquals(0, panelOf(editor).getChildCount());
        assertTrue(!editor.isFinishing());
    }

    @Test
    public void saveWritesThePhotoWithMakeupAndStickersAndOpensTheShareScreen() throws Exception {
        MakeUpActivity editor = EditorStart.open("decorate").get();
        wearTheFirstHat(editor);

        editor.findViewById(R.id.btn_save).performClick();
        TestFaces.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("keyShareBmpPath");
        assertTrue(path.contains(Environment.DIRECTORY_DCIM));
        Bitmap saved = BitmapFactory.decodeFile(path);
        Bitmap src = BmpData.sSrcBmp;
        assertEquals(src.getWidth(), saved.getWidth());
        assertEquals(src.getWidth(), share.getIntExtra("shareBmpWidth", 0));
        int w = src.getWidth(), h = src.getHeight();
        // Samples every second pixel. In the top fifth, a change from the source counts as hat. In
        // the lower half, a change from the source counts as makeup and any difference from the
        // fair bitmap counts against the test, so the saved lower half must match the fair picture
        // the editor showed. The band between a fifth and a half of the height is not checked.
        int hat = 0, madeUp = 0, notAsShown = 0;
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                int pixel = saved.getPixel(x, y);
                if (y < 0.2f * h && diff(src.getPixel(x, y), pixel) > 6) {
                    hat++;
                } else if (y > 0.5f * h) {
                    madeUp += diff(src.getPixel(x, y), pixel) > 6 ? 1 : 0;
                    notAsShown += diff(BmpData.sFairBmp.getPixel(x, y), pixel) > 6 ? 1 : 0;
                }
            }
        }
        assertTrue("hat pixels " + hat, hat > 2000);
        assertTrue("made-up pixels " + madeUp, madeUp > 100);
        assertEquals(0, notAsShown);
        // A RESULT_OK answer from the share screen must make the editor finish.
        shadowOf(editor).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingForThePicker() {
        MakeUpActivity editor = EditorStart.open("makeup").get();
        TestFaces.waitFor(() -> !MakeupStatus.FairStatus.sCurAutoFair);
        // The first press closes the open panel, as the compare test shows for back; the second
        // press brings up the leave dialog.
        pressBack(editor);
        pressBack(editor);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.cancel).performClick();
        assertTrue(!ask.isShowing());
        assertTrue(!editor.isFinishing());

        // The leave button must go through the same dialog; confirming opens the picker and
        // finishes the editor.
        editor.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(SgSinglePhotoSelectorActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
