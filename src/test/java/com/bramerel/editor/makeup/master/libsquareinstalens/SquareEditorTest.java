/*
 * Drives CSSquareMainActivity under Robolectric with native graphics, the way a finger would.
 * open() puts a photo in BmpData.sCameraBmp, builds the activity into the shared editor field and
 * runs the main looper. Every test therefore calls it first. tap, slide and fingers send synthetic
 * MotionEvents, and each ends with idle(), which advances the looper 700 ms so posted work
 * settles. Results are read in two places: canvas() draws squareMainView into a fresh bitmap to
 * capture what shows, and committed() takes the bitmap behind photoView. Pixel helpers such as
 * near, luma, differing, light, movedBy, spread and band turn those bitmaps into tolerant numbers.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar.ExpandableLayout;
import com.bramerel.editor.makeup.master.makeuppro.ShareActivity;
import com.bramerel.editor.makeup.master.makeuppro.ShareScreen;
import com.melralin.libsquare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The square editor's jobs as a user does them, from the example's start: a photo in
 * BmpData.sCameraBmp, CSSquareMainActivity started, then taps on its toolbar, panels and top bar.
 * Pixels are read from the canvas as it shows or from the committed picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareEditorTest {
    /**
     * photo() paints a 60x60 block of this colour in the top-left corner, so its position after a
     * turn or mirror shows which transform ran.
     */
    private static final int MARK = Color.RED;

    /**
     * Set by open() and read by every non-static helper.
     */
    private Activity editor;

    @Test
    public void opensWithThePhotoAndEachToolOpensItsPanelAndASecondTapClosesIt() {
        open(photo());
        // photo() is 400 wide, so this confirms the committed picture starts as the untouched
        // photo.
        assertEquals(400, committed().getWidth());
        // (200, 300) is the middle of the 400x600 photo, well away from the mark.
        assertEquals(TestFaces.SKIN, committed().getPixel(200, 300));
        int[] tools = {R.id.item_square, R.id.item_filter, R.id.item_edit, R.id.item_adjust, R.id.item_sticker, R.id.item_flare};
        // Each tool must open exactly one panel across both toolbars, swap photoView for the
        // canvas, and undo all of that on a second tap.
        for (int tool : tools) {
            tap(editor.findViewById(tool));
            assertEquals(View.VISIBLE, canvasView().getVisibility());
            assertEquals(View.GONE, editor.findViewById(R.id.photoView).getVisibility());
            assertTrue(editor.findViewById(tool).isSelected());
            assertEquals(1, panels());
            tap(editor.findViewById(tool));
            assertEquals(View.GONE, canvasView().getVisibility());
            assertEquals(View.VISIBLE, editor.findViewById(R.id.photoView).getVisibility());
            assertEquals(0, panels());
        }
        // A second tool tapped while one is open replaces its panel instead of adding one, and
        // takes the selection from the first.
        tap(editor.findViewById(R.id.item_sticker));
        tap(editor.findViewById(R.id.item_square));
        assertEquals(1, panels());
        assertFalse(editor.findViewById(R.id.item_sticker).isSelected());
    }

    @Test
    public void squareBackgroundTakesTheOwnPhotoBlurColoursImagesAndShadow() throws Exception {
        open(photo());
        tap(editor.findViewById(R.id.item_square));
        // Within 1 px, since a fitted canvas size can round differently on each side.
        assertEquals(canvas().getWidth(), canvas().getHeight(), 1);

        tap(editor.findViewById(R.id.photoImage));
        // The first pick is cancelled to show that a cancelled pick leaves the editor able to
        // start another.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        tap(editor.findViewById(R.id.photoImage));
        pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(stripes()));
        // Stripes run black to white, giving luma 0 and 255, so a band showing them has a spread
        // well over 200.
        TestFaces.waitFor(() -> spread(canvas()) > 200);
        // At 100 the seek bar blurs the stripes until the band's spread falls under 100. At 0 the
        // sharp stripes return.
        slide(editor.findViewById(R.id.seekBar), 100);
        assertTrue(spread(canvas()) < 100);
        slide(editor.findViewById(R.id.seekBar), 0);
        assertTrue(spread(canvas()) > 200);

        tap(editor.findViewById(R.id.item_colour));
        // Item 2 of the colour list must paint the band exactly with the resource colour
        // bg_fresh1.
        tap(item(editor.findViewById(R.id.colorRecyclerview), 2));
        assertEquals(ContextCompat.getColor(editor, R.color.bg_fresh1), band(canvas()));

        int[] sets = {R.id.item_bg1, R.id.item_bg2};
        String[] firsts = {"square/bg1/bg1_1.png", "square/bg2/bg2_1.png"};
        for (int i = 0; i < sets.length; i++) {
            tap(editor.findViewById(sets[i]));
            // The first item of each image set fills the band. Its middle pixel is compared with
            // the middle pixel of the asset file it comes from.
            tap(item(panel().findViewById(R.id.recyclerview), 0));
            Bitmap asset = BitmapFactory.decodeStream(editor.getAssets().open(firsts[i]));
            assertEquals(asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2), band(canvas()));
        }

        Bitmap before = canvas();
        tap(editor.findViewById(R.id.shadowImage));
        // A 400x600 photo in a square leaves bands one sixth of the width on each side; 600 wide
        // gives bands of 100. So this x is 3 px into the right band, where the shadow falls.
        int x = before.getWidth() * 5 / 6 + 3, y = before.getHeight() / 2;
        assertTrue(luma(canvas().getPixel(x, y)) < luma(before.getPixel(x, y)) - 20);

        save();
        // Saving bakes the square in. The 600 side equals the photo's longer side, and the photo's
        // middle is unchanged.
        assertEquals(600, committed().getWidth());
        assertEquals(600, committed().getHeight());
        assertEquals(TestFaces.SKIN, committed().getPixel(300, 300));
    }

    @Test
    public void filterGroupsOpenAndCloseAFilterAppliesAndTheHeartKeepsItInTheLikedGroup() {
        open(photo());
        tap(editor.findViewById(R.id.item_filter));
        List<ExpandableLayout> groups = all(panel(), ExpandableLayout.class);
        // The filter panel holds nine groups, and every header toggles its group open and closed.
        assertEquals(9, groups.size());
        for (ExpandableLayout group : groups) {
            tap(group.findViewById(R.id.headerLayout));
            assertTrue(group.isExpanded());
            tap(group.findViewById(R.id.headerLayout));
            assertFalse(group.isExpanded());
        }

        // The last group; its item 1 must turn the middle of the canvas grey.
        ExpandableLayout bw = groups.get(8);
        tap(bw.findViewById(R.id.headerLayout));
        tap(item(bw.findViewById(R.id.listView), 1));
        TestFaces.waitFor(() -> grey(middle(canvas())));
        // Tapping the heart on that item grows the first group's list to 2 items.
        tap(item(bw.findViewById(R.id.listView), 1).findViewById(R.id.imageLike));
        assertEquals(2, count(groups.get(0)));
        save();
        // The saved picture keeps the filter.
        assertTrue(grey(middle(committed())));

        // Reopening the panel rebuilds it, so the liked count is read from a fresh first group.
        tap(editor.findViewById(R.id.item_filter));
        ExpandableLayout liked = all(panel(), ExpandableLayout.class).get(0);
        assertEquals(2, count(liked));
        tap(liked.findViewById(R.id.headerLayout));
        // Tapping the heart again inside the liked group takes the list back down to 1 item.
        tap(item(liked.findViewById(R.id.listView), 1).findViewById(R.id.imageLike));
        assertEquals(1, count(all(panel(), ExpandableLayout.class).get(0)));
    }

    @Test
    public void editorTurnsAndMirrorsThePhoto() {
        open(photo());
        // tool, then the picture's size and where the top-left mark lands
        int[][] steps = {
                {R.id.rotate_right, 600, 400, 570, 30},
                {R.id.rotate_left, 400, 600, 30, 30},
                {R.id.mirror_horizontal, 400, 600, 370, 30},
                {R.id.mirror_vertical, 400, 600, 370, 570}};
        // Each step saves, so steps build on one another. Turning right makes 400x600 into 600x400
        // and moves the mark to the top-right at (570, 30). Turning left restores it, mirroring
        // left-right moves the mark to (370, 30), and mirroring top-bottom then moves it to (370,
        // 570).
        for (int[] step : steps) {
            tap(editor.findViewById(R.id.item_edit));
            tap(panel().findViewById(step[0]));
            save();
            assertEquals(step[1], committed().getWidth());
            assertEquals(step[2], committed().getHeight());
            assertEquals(MARK, committed().getPixel(step[3], step[4]));
        }
    }

    @Test
    public void cropCutsToEachRatio() {
        open(photo());
        // Origin and Free both expect the photo's own 400:600 ratio.
        String[] labels = {"Origin", "Free", "Golden", "1:1", "3:4", "4:3", "9:16", "16:9"};
        float[] ratios = {400f / 600, 400f / 600, 1.618f, 1f, 3f / 4, 4f / 3, 9f / 16, 16f / 9};
        for (int i = 0; i < ratios.length; i++) {
            tap(editor.findViewById(R.id.item_edit));
            tap(panel().findViewById(R.id.crop));
            // The crop panel opens as the first child of the full-height toolbar, not the lower
            // one.
            View crop = ((ViewGroup) editor.findViewById(R.id.layout_sub_full_toolbar)).getChildAt(0);
            View ratio = item(crop.findViewById(R.id.recyclerview), i);
            assertEquals(labels[i], ((TextView) ratio.findViewById(R.id.textView)).getText().toString());
            tap(ratio);
            tap(crop.findViewById(R.id.btn_confirm));
            Bitmap picture = committed();
            assertEquals(labels[i], ratios[i], picture.getWidth() / (float) picture.getHeight(), 0.02f);
            // The crop keeps the full width or the full height, so 1:1 gives 400x400 and 16:9
            // gives 400x225.
            assertTrue(labels[i], picture.getWidth() == 400 || picture.getHeight() == 600);
            // Undo restores the uncropped photo, so every ratio is cut from the full 400x600.
            tap(editor.findViewById(R.id.btn_undo));
        }
    }

    @Test
    public void cropFreeAfterARatioKeepsThatFrame() {
        open(photo());
        tap(editor.findViewById(R.id.item_edit));
        tap(panel().findViewById(R.id.crop));
        View crop = ((ViewGroup) editor.findViewById(R.id.layout_sub_full_toolbar)).getChildAt(0);
        // Item 3 is 1:1 and item 1 is Free. Free chosen after a ratio must keep the square frame,
        // not reset it.
        tap(item(crop.findViewById(R.id.recyclerview), 3));
        tap(item(crop.findViewById(R.id.recyclerview), 1));
        tap(crop.findViewById(R.id.btn_confirm));
        assertEquals(committed().getWidth(), committed().getHeight());
    }

    @Test
    public void adjustSlidersChangeThePhoto() {
        open(photo());
        tap(editor.findViewById(R.id.item_adjust));
        // Captured once, before any slider moves, so every adjuster is measured against the same
        // untouched canvas.
        Bitmap plain = canvas();
        // Seven adjusters, matching cases 0 to 6 of adjusted().
        for (int i = 0; i < 7; i++) {
            // A final copy of the loop index, so that the lambda below can capture it.
            final int adjuster = i;
            tap(item(panel().findViewById(R.id.recyclerview), i));
            slide(editor.findViewById(R.id.seekBar), 100);
            TestFaces.waitFor(() -> adjusted(adjuster, plain, canvas()));
            slide(editor.findViewById(R.id.seekBar), 0);
            // Sliding back to 0 must clear the effect before the next adjuster is tested.
            TestFaces.waitFor(() -> adjusted(-1, plain, canvas()));
        }
    }

    @Test
    public void flarePresetsShowAtTheirStrengthAndFollowTheFingers() {
        Bitmap grey = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(60, 60, 60));
        open(grey);
        tap(editor.findViewById(R.id.item_flare));
        Bitmap plain = canvas();
        // Six presets, and each one must visibly change more than 100 pixels of the flat grey.
        for (int i = 0; i < 6; i++) {
            tap(item(panel().findViewById(R.id.recyclerview), i));
            assertTrue(differing(plain, canvas(), 20) > 100);
        }
        int full = differing(plain, canvas(), 20);
        // At 30 the flare must change fewer than half the pixels it changed at full strength.
        slide(editor.findViewById(R.id.seekBar), 30);
        assertTrue(differing(plain, canvas(), 20) < full / 2);
        slide(editor.findViewById(R.id.seekBar), 100);

        // One finger turns the flare about the middle and scales it by how far out the finger goes.
        float cx = plain.getWidth() / 2f, cy = plain.getHeight() / 2f;
        float before = light(plain, canvas());
        // One finger that goes down and stays at its spot still lets the flare keep over half its
        // light.
        fingers(new float[][]{{cx * 1.75f, cy * 1.75f}});
        Bitmap touched = canvas();
        assertTrue(light(plain, touched) > before / 2);
        // Moving from 1.75x to 0.25x of the centre keeps the same distance from the middle. It
        // turns the flare half a turn but leaves its size, and so its light, within 25%.
        fingers(new float[][]{{cx * 1.75f, cy * 1.75f}, {cx * 0.25f, cy * 0.25f}});
        Bitmap turned = canvas();
        assertTrue(differing(touched, turned, 20) > 100);
        assertEquals(1, light(plain, turned) / light(plain, touched), 0.25);
        // Moving from 0.75 to 0.5 of the centre offset cuts the distance to two thirds, which
        // shrinks the flare and its light below 80%.
        fingers(new float[][]{{cx * 0.25f, cy * 0.25f}, {cx * 0.5f, cy * 0.5f}});
        assertTrue(light(plain, canvas()) < light(plain, turned) * 0.8f);

        // Two fingers drag it, each drag by the fingers' own shift.
        Bitmap start = canvas();
        // Both fingers shift by (+12, +9) and keep their spacing, so the flare only moves, with no
        // turn and no scale.
        fingers(new float[][]{{cx - 20, cy - 20, cx + 20, cy + 20}, {cx - 8, cy - 11, cx + 32, cy + 29}});
        Bitmap dragged = canvas();
        assertTrue(movedBy(start, dragged, 12, 9));
        // Starts from other spots and shifts by (-10, -6). Only the shift counts, not where the
        // fingers land.
        fingers(new float[][]{{cx - 60, cy + 10, cx, cy + 30}, {cx - 70, cy + 4, cx - 10, cy + 24}});
        assertTrue(movedBy(dragged, canvas(), -10, -6));

        // What is saved is what showed, a turned line flare included.
        tap(item(panel().findViewById(R.id.recyclerview), 0));
        // Turns preset 0 by moving one finger across the vertical middle line.
        fingers(new float[][]{{cx * 1.75f, cy * 1.75f}, {cx * 0.25f, cy * 1.75f}});
        Bitmap shown = canvas();
        save();
        // Scales the committed picture to the canvas size, so that the two can be compared pixel
        // by pixel.
        Bitmap saved = Bitmap.createScaledBitmap(committed(), shown.getWidth(), shown.getHeight(), true);
        // Allows under 1% of pixels to differ by more than 24, to absorb resampling.
        assertTrue(differing(shown, saved, 24) < shown.getWidth() * shown.getHeight() / 100);
    }

    @Test
    public void undoRedoAndResetChangeThePictureTheNextPanelAndSaveUse() {
        open(photo());
        tap(editor.findViewById(R.id.item_edit));
        // Mirroring top-bottom moves the mark to the bottom-left, (30, 570).
        tap(panel().findViewById(R.id.mirror_vertical));
        save();
        assertEquals(MARK, committed().getPixel(30, 570));

        tap(editor.findViewById(R.id.btn_undo));
        assertEquals(MARK, committed().getPixel(30, 30));
        // After one step is undone, undo has nothing left and is disabled.
        assertFalse(editor.findViewById(R.id.btn_undo).isEnabled());
        tap(editor.findViewById(R.id.btn_redo));
        assertEquals(MARK, committed().getPixel(30, 570));
        tap(editor.findViewById(R.id.btn_undo));
        // The next panel and its save must start from the undone picture, not the mirrored one.
        tap(editor.findViewById(R.id.item_adjust));
        save();
        assertEquals(MARK, committed().getPixel(30, 30));

        tap(editor.findViewById(R.id.item_edit));
        tap(panel().findViewById(R.id.mirror_horizontal));
        save();
        assertEquals(MARK, committed().getPixel(370, 30));
        // Confirming exit resets to the opened photo, with no undo steps left.
        tap(editor.findViewById(R.id.btn_exit));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MARK, committed().getPixel(30, 30));
        assertFalse(editor.findViewById(R.id.btn_undo).isEnabled());
    }

    @Test
    public void saveWritesThePictureAndOpensTheShareScreen() throws Exception {
        open(photo());
        tap(editor.findViewById(R.id.item_edit));
        tap(panel().findViewById(R.id.rotate_right));
        // The first confirm commits the open panel. The second, with no panel open, writes the
        // file and starts ShareActivity for a result.
        save();
        save();
        TestFaces.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("keyShareBmpPath");
        // The file lands under the public DCIM directory.
        assertTrue(path.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        assertEquals(600, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // Turned right, the 400x600 photo is 600x400 with the mark at (570, 30).
        assertEquals(MARK, saved.getPixel(570, 30));
        assertEquals(600, share.getIntExtra("shareBmpWidth", 0));
        ShareScreen.shareByMore(share);

        // A result of RESULT_OK from the share screen finishes the editor.
        shadowOf(editor).receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeQuitting() {
        open(photo());
        tap(editor.findViewById(R.id.item_adjust));
        // The first back only closes the open panel and brings photoView back.
        back();
        assertEquals(0, panels());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photoView).getVisibility());
        assertFalse(editor.isFinishing());

        // The second back shows the quit dialog. Its positive button finishes the editor.
        back();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(editor.getString(R.string.quit_string), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
    }

    /** TestFaces' 400x600 face with a red mark in its top-left corner, so turns and mirrors show. */
    private static Bitmap photo() {
        // Draws straight onto the face bitmap, so the mark becomes part of the photo the editor
        // opens.
        Bitmap photo = TestFaces.face();
        Paint paint = new Paint();
        paint.setColor(MARK);
        new Canvas(photo).drawRect(0, 0, 60, 60, paint);
        return photo;
    }

    /** The caller's part, as in SquareEditorExample. */
    private void open(Bitmap photo) {
        BmpData.sCameraBmp = photo;
        // setup() runs the activity through its start-up calls. idle() then lets work posted
        // during start-up run.
        editor = Robolectric.buildActivity(CSSquareMainActivity.class).setup().get();
        idle();
    }

    /** Whether the adjuster at 100 has made its own change to the canvas; -1: whether none shows. */
    private static boolean adjusted(int adjuster, Bitmap plain, Bitmap canvas) {
        // Samples three spots in canvas and plain alike: (9/10 width, middle row), the middle, and
        // 3 px inside the bottom-right corner.
        int w = canvas.getWidth(), h = canvas.getHeight();
        int blue = plain.getPixel(w * 9 / 10, h / 2), skin = middle(plain);
        int b = canvas.getPixel(w * 9 / 10, h / 2), s = middle(canvas);
        // Expected colours fit a sample of rgb(40, 80, 200). Adding 40 gives (80, 120, 240),
        // scaling by 1.3 gives (52, 104, 255) with blue clamped from 260, and scaling by 1.2 gives
        // (48, 96, 240).
        switch (adjuster) {
            case -1:
                return near(blue, b) && near(skin, s) && near(plain.getPixel(w - 3, h - 3), canvas.getPixel(w - 3, h - 3));
            case 0: // brightness adds 40
                return near(Color.rgb(80, 120, 240), b);
            case 1: // contrast scales by 1.3
                return near(Color.rgb(52, 104, 255), b);
            case 2: // saturation 1.6 spreads the skin's channels
                return Color.red(s) - Color.blue(s) > Color.red(skin) - Color.blue(skin) + 30;
            case 3: // highlight scales by 1.2
                return near(Color.rgb(48, 96, 240), b);
            case 4: // warmth takes blue down
                return Color.blue(b) < Color.blue(blue) - 30 && Color.red(b) >= Color.red(blue);
            case 5: // sharpen changes the photo's edges, not its flat parts
                // Sharpen leaves both flat samples within 4, yet must move over 50 pixels by more
                // than 20.
                return near(blue, b) && near(skin, s) && differing(plain, canvas, 20) > 50;
            default: // vignette darkens the corners, not the middle
                return luma(canvas.getPixel(w - 3, h - 3)) < luma(plain.getPixel(w - 3, h - 3)) - 40 && near(skin, s);
        }
    }

    private Bitmap committed() {
        // Throws if photoView's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photoView)).getDrawable()).getBitmap();
    }

    private View canvasView() {
        return editor.findViewById(R.id.squareMainView);
    }

    /** The canvas as it shows. */
    private Bitmap canvas() {
        View view = canvasView();
        // Draws at the view's current size, so the canvas must be laid out with a size other than
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int panels() {
        // Counts both toolbars, since some panels open in the lower one and others in the
        // full-height one.
        return ((ViewGroup) editor.findViewById(R.id.layout_sub_toolbar)).getChildCount()
                + ((ViewGroup) editor.findViewById(R.id.layout_sub_full_toolbar)).getChildCount();
    }

    private View panel() {
        // Null when no panel is open in the lower toolbar.
        return ((ViewGroup) editor.findViewById(R.id.layout_sub_toolbar)).getChildAt(0);
    }

    private void save() {
        tap(editor.findViewById(R.id.btn_confirm));
    }

    private void back() {
        // Sends both the down and the up, since an Activity acts on back only once the key is
        // released.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The index-th item of the list in or at the view, scrolled into sight as a finger would. */
    private static View item(View list, int index) {
        // Uses the view itself if it is a RecyclerView, or else the first one found depth-first
        // inside it.
        RecyclerView recycler = all(list, RecyclerView.class).get(0);
        recycler.scrollToPosition(index);
        // Without the idle, the scrolled-to holder is not laid out yet, and
        // findViewHolderForAdapterPosition returns null.
        idle();
        return recycler.findViewHolderForAdapterPosition(index).itemView;
    }

    private static int count(ExpandableLayout group) {
        return ((RecyclerView) group.findViewById(R.id.listView)).getAdapter().getItemCount();
    }

    /**
     * Depth-first and pre-order, with root included, so get(0) is the outermost match.
     */
    private static <T> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A finger down and up on the middle of the view, then the main looper runs on. */
    private void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private void touch(View view, float x, float y) {
        // The down and the up are 50 ms apart at the same point, so views read the pair as a
        // click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Puts the finger on the seek bar where the progress would be and lifts it. */
    private void slide(SeekBar bar, int progress) {
        // Maps progress linearly into the padded track. For example, width 500 with 25 padding on
        // each side leaves a track of 450, so progress 30 on a 0 to 100 bar sits at 25 + 135 =
        // 160.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * (progress - bar.getMin()) / (float) (bar.getMax() - bar.getMin()),
                bar.getHeight() / 2f);
    }

    /** Fingers on the canvas: each row is one moment, with x, y for each finger down. */
    private void fingers(float[][] moments) {
        View canvas = canvasView();
        long now = SystemClock.uptimeMillis();
        // The first row sets the finger count. Only one or two fingers are handled, and every row
        // must carry the same number of values.
        int count = moments[0].length / 2;
        // Puts pointer index 1 into the action, so the down and the up name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        canvas.dispatchTouchEvent(event(now, MotionEvent.ACTION_DOWN, moments[0], 1));
        if (count == 2) {
            canvas.dispatchTouchEvent(event(now, MotionEvent.ACTION_POINTER_DOWN | second, moments[0], 2));
        }
        // The first row is also sent as a move, so a single-row call still moves the fingers once
        // to where they went down.
        for (float[] moment : moments) {
            canvas.dispatchTouchEvent(event(now, MotionEvent.ACTION_MOVE, moment, count));
        }
        float[] last = moments[moments.length - 1];
        if (count == 2) {
            canvas.dispatchTouchEvent(event(now, MotionEvent.ACTION_POINTER_UP | second, last, 2));
        }
        canvas.dispatchTouchEvent(event(now, MotionEvent.ACTION_UP, last, 1));
        idle();
    }

    private static MotionEvent event(long time, int action, float[] xy, int count) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Pointer ids run 0 to count - 1 with pressure 1. Both precisions are 1, and meta state,
        // buttons, device and flags are left at 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void idle() {
        // Runs the main-looper tasks that fall due within 700 ms of clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** A picked photo: black and white stripes 6 px wide, saved where the picker would find it. */
    private Uri stripes() throws Exception {
        // A 300x300 white square with 6 px black stripes every 12 px; the default Paint draws
        // black.
        Bitmap stripes = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        stripes.eraseColor(Color.WHITE);
        for (int x = 0; x < 300; x += 12) {
            new Canvas(stripes).drawRect(x, 0, x + 6, 300, new Paint());
        }
        // Written to the cache directory and handed back as a file Uri, which is what the picker
        // result carries.
        File file = new File(editor.getCacheDir(), "stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The colour in the middle of the square's left band, beside the photo. */
    private static int band(Bitmap canvas) {
        // The band is one sixth of the width, so width/12 is its middle.
        return canvas.getPixel(canvas.getWidth() / 12, canvas.getHeight() / 2);
    }

    /** Darkest to lightest along the middle row of the left band. */
    private static int spread(Bitmap canvas) {
        int min = 255, max = 0;
        // Stops 2 px short of the band's edge so the photo is not sampled. If no column is
        // scanned, the result is 0 - 255 = -255.
        for (int x = 0; x < canvas.getWidth() / 6 - 2; x++) {
            int l = luma(canvas.getPixel(x, canvas.getHeight() / 2));
            min = Math.min(min, l);
            max = Math.max(max, l);
        }
        return max - min;
    }

    /** How much light the flare adds to the plain canvas. */
    private static float light(Bitmap plain, Bitmap canvas) {
        float sum = 0;
        for (int y = 0; y < plain.getHeight(); y++) {
            for (int x = 0; x < plain.getWidth(); x++) {
                // Only brightening counts, and darker pixels add nothing. Both bitmaps must be the
                // size of plain.
                sum += Math.max(0, luma(canvas.getPixel(x, y)) - luma(plain.getPixel(x, y)));
            }
        }
        return sum;
    }

    /** Whether after shows before's picture moved by dx, dy, wherever before had it. */
    private static boolean movedBy(Bitmap before, Bitmap after, int dx, int dy) {
        int off = 0;
        // Compares only where the shifted before overlaps after. With dx 12, x runs from 12 to the
        // width.
        for (int y = Math.max(0, dy); y < Math.min(after.getHeight(), before.getHeight() + dy); y++) {
            for (int x = Math.max(0, dx); x < Math.min(after.getWidth(), before.getWidth() + dx); x++) {
                if (!near(before.getPixel(x - dx, y - dy), after.getPixel(x, y))) {
                    off++;
                }
            }
        }
        // Also requires over 100 pixels to have changed, so that an unmoved flare fails the test.
        return off == 0 && differing(before, after, 4) > 100;
    }

    /** How many pixels differ by more than by in some channel. */
    private static int differing(Bitmap a, Bitmap b, int by) {
        int count = 0;
        // Loops over a's size, so b must be at least as large.
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) > by || Math.abs(Color.green(p) - Color.green(q)) > by
                        || Math.abs(Color.blue(p) - Color.blue(q)) > by) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int middle(Bitmap picture) {
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 4
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 4
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 4;
    }

    private static int luma(int color) {
        // Integer luma with weights 0.3, 0.6 and 0.1. Pure red gives 255 * 3 / 10 = 76.
        return (Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color)) / 10;
    }

    private static boolean grey(int color) {
        // Compares red with blue and red with green, so green and blue may differ by up to 14.
        return Math.abs(Color.red(color) - Color.blue(color)) < 8 && Math.abs(Color.red(color) - Color.green(color)) < 8;
    }

    @Test
    public void anAdjustmentKeptWithOkStaysWhenThePanelClosesLater() {
        open(photo());
        tap(editor.findViewById(R.id.item_adjust));
        Bitmap plain = canvas();
        tap(item(panel().findViewById(R.id.recyclerview), 0));
        slide(editor.findViewById(R.id.seekBar), 100);
        // OK keeps the adjustment, so that closing the panel afterwards must not drop it.
        tap(panel().findViewById(R.id.ok));
        tap(panel().findViewById(R.id.close));
        assertTrue(adjusted(0, plain, canvas()));
    }

    @Test
    public void aFingerOnTheFlaresMiddleLeavesTheFlareShowing() {
        Bitmap grey = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(60, 60, 60));
        open(grey);
        tap(editor.findViewById(R.id.item_flare));
        Bitmap plain = canvas();
        tap(item(panel().findViewById(R.id.recyclerview), 1));
        float cx = plain.getWidth() / 2f, cy = plain.getHeight() / 2f;
        // Places the flare away from the middle first, so the next gesture starts from a known
        // light level.
        fingers(new float[][]{{cx * 1.75f, cy * 1.75f}});
        float before = light(plain, canvas());
        // One finger starting on the flare's middle and moving out must leave its light within 25%
        // of what it was.
        fingers(new float[][]{{cx, cy}, {cx * 1.75f, cy * 1.75f}});
        assertEquals(1, light(plain, canvas()) / before, 0.25);
    }
}
