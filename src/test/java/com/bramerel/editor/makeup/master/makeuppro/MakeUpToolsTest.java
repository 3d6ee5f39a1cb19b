/*
 * Exercises each bottom-bar tool of the makeup editor on a synthetic 400x600 face. A test opens a
 * tool's panel, picks an item or drags a slider or the picture, waits until the rendered preview
 * changes in the tool's region while a control region stays the same, and then reopens the panel
 * to check the choice was kept. Every comparison goes through changed, which scales fixed photo
 * rectangles to the rendered width and counts sampled pixels that differ by more than 6.
 * awaitChange polls that count against a snapshot until it reaches 20 and then lets the picture
 * settle, while pass keeps idling the main looper for real time so work from the app's threads can
 * land. openEditor sets up the editor, picture view and panel container for each test, and
 * EditorStart.leave releases them.
 */
package com.bramerel.editor.makeup.master.makeuppro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.camera.R;
import com.bramerel.editor.makeup.facetransform.FaceRegionTransform;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.filter2.BlushFilter;
import com.bramerel.editor.makeup.filter2.BrowFilter;
import com.bramerel.editor.makeup.filter2.EyeContactFilter;
import com.bramerel.editor.makeup.filter2.EyelashFilter;
import com.bramerel.editor.makeup.filter2.EyelidWarpFilter;
import com.bramerel.editor.makeup.filter2.EyelineMakeupFilter;
import com.bramerel.editor.makeup.filter2.EyeshadowFilter;
import com.bramerel.editor.makeup.filter2.FaceRatioFilter;
import com.bramerel.editor.makeup.filter2.FoundationFilter;
import com.bramerel.editor.makeup.filter2.HairColorFilter;
import com.bramerel.editor.makeup.filter2.LipstickFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.filter2.PouchRemoveFilter;
import com.bramerel.editor.makeup.filter2.SkinColorFilter;
import com.bramerel.editor.makeup.filter2.SmoothFilter;
import com.bramerel.editor.makeup.filter2.StereoFaceFilter;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.detector.FaceInfoManager;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyStickerView;
import com.bramerel.editor.makeup.master.libbeautycommon.view.SgImageView;
import com.bramerel.editor.makeup.master.libmakeup.view.GestureHelpView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The bottom bar's tools, stickers and fine-tuning, from the editor's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeUpToolsTest {
    // Regions of the 400x600 photo (TestFaces.face): a face at (200, 300), 240x320.
    private static final Rect FACE = new Rect(90, 150, 310, 450);
    private static final Rect EYES = new Rect(130, 255, 270, 300);
    private static final Rect BROWS = new Rect(130, 225, 270, 258);
    private static final Rect MOUTH = new Rect(150, 365, 250, 410);
    private static final Rect SHINE = new Rect(170, 165, 230, 215);
    /**
     * Reaches from the top margin down to 10 pixels into the face, whose top is at 150; this is
     * where hats, wigs and hair colour show.
     */
    private static final Rect ABOVE_HEAD = new Rect(100, 60, 300, 160);
    private static final Rect AROUND_MOUTH = new Rect(110, 350, 260, 440);
    private static final Rect BESIDE_TEMPLE = new Rect(70, 160, 105, 225);
    private static final Rect CHEEK = new Rect(125, 330, 175, 360);
    private static final Rect FOREHEAD = new Rect(150, 175, 250, 210);
    /**
     * Below the face, which ends at 450; the gap up to 462 keeps the chin itself out of the
     * region.
     */
    private static final Rect UNDER_CHIN = new Rect(100, 462, 300, 600);
    private static final Rect EARS = new Rect(20, 250, 380, 480);
    /**
     * A strip at the left edge that no face tool may touch; most tests use it as the region that
     * must stay unchanged.
     */
    private static final Rect LEFT_EDGE = new Rect(0, 0, 60, 600);

    /**
     * Set by openEditor before each test, and set again when a test reopens the editor with a
     * photo of its own.
     */
    private MakeUpActivity editor;
    private BeautyStickerView image;
    private ViewGroup panels;

    /** The test face with bright teeth and a shine on the forehead. */
    private static Bitmap photo() {
        Bitmap photo = TestFaces.face();
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(238, 232, 205));
        // The teeth bar, 172..228 by 380..393, lies inside MOUTH.
        canvas.drawRect(172, 380, 228, 393, paint);
        paint.setColor(Color.rgb(255, 236, 222));
        // The shine, centred at (200, 190) with radius 16, lies inside SHINE.
        canvas.drawCircle(200, 190, 16, paint);
        return photo;
    }

    @Before
    public void openEditor() {
        openEditor(photo());
    }

    private void openEditor(Bitmap photo) {
        editor = EditorStart.open("makeup", photo).get();
        image = editor.findViewById(R.id.beauty_view_group);
        panels = editor.findViewById(R.id.bottom_makeup_view_container);
        // The automatic one-key fair lands first.
        TestFaces.waitFor(() -> BmpData.sFairBmp != BmpData.sSrcBmp);
        // Extra settling time, so later snapshots do not catch the tail of the fair step.
        pass(500);
    }

    @After
    public void leaveEditor() {
        EditorStart.leave();
    }

    /** What the image view shows, stickers included. */
    private Bitmap shown() {
        // The copy is a new bitmap, so a snapshot kept across later renders keeps its pixels.
        return image.renderToBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Sampled pixels of the region (photo coordinates) that differ between the two pictures. */
    private static int changed(Bitmap a, Bitmap b, Rect region) {
        return changed(a, b, region, 400);
    }

    /** The same for a photo of the width given. */
    private static int changed(Bitmap a, Bitmap b, Rect region, int photoWidth) {
        // s maps photo coordinates to the rendered bitmap: with an 800-wide render s = 2, so
        // FACE's x range 90..310 becomes 180..620, sampled every second pixel in each direction
        // with the same threshold of 6 as the editor test.
        float s = a.getWidth() / (float) photoWidth;
        int n = 0;
        for (int y = (int) (region.top * s); y < region.bottom * s; y += 2) {
            for (int x = (int) (region.left * s); x < region.right * s; x += 2) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 6) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The change is as large left of the face's middle (x 200) as right of it, within a third. */
    private static void assertCentred(String what, Bitmap a, Bitmap b, Rect region) {
        // Splits the region at x 200. With 90 changed on the left and 60 on the right, |30| ≤ 90 /
        // 3 = 30 passes; 91 and 60 would fail.
        int left = changed(a, b, new Rect(region.left, region.top, 200, region.bottom));
        int right = changed(a, b, new Rect(200, region.top, region.right, region.bottom));
        assertTrue(what + " is off the middle: " + left + " pixels changed left of it, " + right + " right",
                Math.abs(left - right) <= Math.max(left, right) / 3);
    }

    /** Lets the app's threads and the main looper run for a while. */
    private static void pass(long millis) {
        // The loop ends on wall-clock time from System.currentTimeMillis, so it runs for real
        // milliseconds whatever SystemClock does under Robolectric.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Waits for the preview to change in the region and settle; fails with what was done. */
    private Bitmap awaitChange(String what, Bitmap before, Rect region) {
        // Polls for up to 10 seconds until at least 20 sampled pixels differ. The comparison is
        // with the given snapshot, so a change that landed before this call counts at once.
        // Another 300 ms then pass before the returned snapshot is taken, so later frames have
        // settled.
        long end = System.currentTimeMillis() + 10000;
        while (changed(before, shown(), region) < 20) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what + " left the picture as it was");
            }
            pass(20);
        }
        pass(300);
        return shown();
    }

    /** Taps a bottom-bar button and waits for its panel. */
    private View open(int button) {
        return open(button, 300);
    }

    /** Taps a bottom-bar button, waits for its panel and then the milliseconds given. */
    private View open(int button, long settle) {
        // The old panel is remembered so the wait ends only when a different view fills the
        // container; reopening a tool therefore waits for its panel to be rebuilt.
        View old = panels.getChildAt(0);
        editor.findViewById(button).performClick();
        TestFaces.waitFor(() -> panels.getChildCount() > 0 && panels.getChildAt(0) != old);
        // The loading dialog covers the screen while the tool prepares its filter.
        TestFaces.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The settle time lets the panel finish restoring its state; a caller can pass 0 to act as
        // soon as the panel shows.
        pass(settle);
        return panels.getChildAt(0);
    }

    private static View item(View panel, int list, int position) {
        // Uses the bound view holder at the adapter position, so the position must already be laid
        // out in the list; otherwise the holder is null.
        return ((RecyclerView) panel.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View panel, int list, int position) {
        item(panel, list, position).findViewById(R.id.iv_thumb_list_item).performClick();
    }

    private static boolean shownSelected(View panel, int list, int position) {
        // An item counts as selected when its selection flag view is visible.
        return item(panel, list, position).findViewById(R.id.view_selected_flag).getVisibility() == View.VISIBLE;
    }

    /** The first slider the panel shows. */
    private static SeekBar slider(View view) {
        // Depth-first search that returns the first shown SeekBar. It does not descend into
        // RecyclerViews, so list items are never searched, and it returns null when the panel has
        // no shown slider.
        if (view instanceof SeekBar && view.isShown()) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar bar = slider(((ViewGroup) view).getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /** Drags the slider's thumb to the progress, as a finger does. */
    private static void slide(SeekBar bar, int progress) {
        // The x position of the progress along the track between the paddings: with padding 16 on
        // each side, width 432 and max 100, progress 10 lands at 16 + 400 × 10 / 100 = 56.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving 20 pixels out and back gives the bar a real drag before the finger lifts exactly
        // at the target x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Object slot(int index) {
        // Returns the entry at this index in the makeup filter group's list; the tool tables give
        // the index each tool is expected to fill.
        return MakeupFilterGroup.InstanceHolder.get().getFilters().get(index);
    }

    /**
     * A tool with a list of materials or colours: button, list, item to pick, its region, its
     * filter and slot, and for the wig its colour list and colour.
     */
    private static final Object[][] MATERIAL_TOOLS = {
            {R.id.btn_smear_foundation, R.id.thumb_list, 2, FACE, FoundationFilter.class, 5},
            {R.id.btn_stereo_face, R.id.thumb_list, 2, FACE, StereoFaceFilter.class, 14},
            {R.id.btn_smear_lipstick, R.id.thumb_list, 2, MOUTH, LipstickFilter.class, 12},
            {R.id.btn_eyeshadow, R.id.thumb_list, 2, EYES, EyeshadowFilter.class, 6},
            {R.id.btn_eyelid, R.id.thumb_list, 2, EYES, EyelidWarpFilter.class, 9},
            {R.id.btn_eyelash, R.id.thumb_list, 2, EYES, EyelashFilter.class, 7},
            {R.id.btn_eyeline, R.id.thumb_list, 2, EYES, EyelineMakeupFilter.class, 8},
            {R.id.btn_blush, R.id.thumb_list, 1, FACE, BlushFilter.class, 10},
            {R.id.btn_brow, R.id.thumb_list, 2, BROWS, BrowFilter.class, 0},
            {R.id.btn_eyecontact, R.id.thumb_list, 2, EYES, EyeContactFilter.class, 4},
            {R.id.btn_hair_color, R.id.thumb_list, 2, ABOVE_HEAD, HairColorFilter.class, 11},
            {R.id.btn_change_wig, R.id.theme_list, 2, ABOVE_HEAD, GPUImageBrightnessFilter.class, 15, R.id.wig_list, 3},
    };

    /** A tool with only an intensity slider. */
    private static final Object[][] PROGRESS_TOOLS = {
            {R.id.btn_noseshadow, FACE, FaceRatioFilter.class, 13},
            {R.id.btn_whitetooth, MOUTH, SmoothFilter.class, 1},
            {R.id.btn_degloss, SHINE, SkinColorFilter.class, 3},
    };

    @Test
    public void eachToolAppliesItsPickAndSliderToItsRegionAndReopensWithThem() {
        // Records the progress set for each tool, which the second loop expects to find after
        // reopening.
        int[] progress = new int[MATERIAL_TOOLS.length];
        for (int i = 0; i < MATERIAL_TOOLS.length; i++) {
            Object[] tool = MATERIAL_TOOLS[i];
            String name = editor.getResources().getResourceEntryName((int) tool[0]);
            View panel = open((int) tool[0]);
            Rect region = (Rect) tool[3];
            // Tools that work above the head use the mouth as the region that must stay unchanged;
            // every other tool uses the left edge.
            Rect kept = region == ABOVE_HEAD ? MOUTH : LEFT_EDGE;
            Bitmap before = shown();
            tap(panel, (int) tool[1], (int) tool[2]);
            // Only the wig row has the two extra entries. Its first pick already changes the
            // picture, so the baseline is moved past it before the colour is tapped.
            if (tool.length > 6) {
                // The wig's colour list.
                before = awaitChange(name + " pick", before, region);
                tap(panel, (int) tool[6], (int) tool[7]);
            }
            Bitmap picked = awaitChange(name + " pick", before, region);
            SeekBar bar = slider(panel);
            // Moves the slider well away from where it stands: from 50 or more it goes to 10, and
            // from below 50 it goes to 90, so the progress changes by at least 40.
            progress[i] = bar.getProgress() >= 50 ? 10 : 90;
            slide(bar, progress[i]);
            Bitmap after = awaitChange(name + " slider", picked, region);
            // The check is against the picture before the pick, so neither the pick nor the slider
            // may reach the kept region.
            assertEquals(name, 0, changed(before, after, kept));
            // After the tool is used, its expected filter class must fill its slot in the group.
            assertTrue(name, ((Class<?>) tool[4]).isInstance(slot((int) tool[5])));
        }
        // Second pass over the same tools, after all of them have been used: each panel must
        // reopen with its own pick selected and its own slider value.
        for (int i = 0; i < MATERIAL_TOOLS.length; i++) {
            Object[] tool = MATERIAL_TOOLS[i];
            String name = editor.getResources().getResourceEntryName((int) tool[0]);
            View panel = open((int) tool[0]);
            assertTrue(name, shownSelected(panel, (int) tool[1], (int) tool[2]));
            assertEquals(name, progress[i], slider(panel).getProgress());
        }
    }

    @Test
    public void sliderToolsApplyTheirIntensityToTheirRegionAndReopenWithIt() {
        for (Object[] tool : PROGRESS_TOOLS) {
            String name = editor.getResources().getResourceEntryName((int) tool[0]);
            View panel = open((int) tool[0]);
            Bitmap before = shown();
            slide(slider(panel), 80);
            Bitmap after = awaitChange(name, before, (Rect) tool[1]);
            assertEquals(name, 0, changed(before, after, LEFT_EDGE));
            assertTrue(name, ((Class<?>) tool[2]).isInstance(slot((int) tool[3])));
        }
        for (Object[] tool : PROGRESS_TOOLS) {
            // Every slider tool must still read 80 after all of them have been used.
            assertEquals(80, slider(open((int) tool[0])).getProgress());
        }
    }

    /** How far the bag pixels of the portrait stand from its cheek in the picture, summed over their channels. */
    private static long bagsFromSkin(Bitmap portrait, Bitmap shown) {
        // s scales portrait coordinates to the rendered picture. The skin reference is the
        // rendered pixel at portrait point (184, 400).
        float s = shown.getWidth() / (float) portrait.getWidth();
        int skin = shown.getPixel((int) (184 * s), (int) (400 * s));
        int[] pixels = new int[portrait.getWidth() * portrait.getHeight()];
        portrait.getPixels(pixels, 0, portrait.getWidth(), 0, 0, portrait.getWidth(), portrait.getHeight());
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            // Only pixels exactly equal to TestFaces.PORTRAIT_BAG in the portrait are summed.
            // Index i maps to (i % width, i / width), so for a 480-wide portrait i = 1000 is (40,
            // 2) before scaling by s.
            if (pixels[i] == TestFaces.PORTRAIT_BAG) {
                int p = shown.getPixel((int) (i % portrait.getWidth() * s), (int) (i / portrait.getWidth() * s));
                sum += Math.abs(Color.red(p) - Color.red(skin)) + Math.abs(Color.green(p) - Color.green(skin))
                        + Math.abs(Color.blue(p) - Color.blue(skin));
            }
        }
        return sum;
    }

    /** Eye-bag removal lifts both bags of a portrait toward its skin tone, and nothing away from them. */
    @Test
    public void eyeBagRemovalLiftsTheBagsTowardTheSkinAndReopensWithItsIntensity() {
        Bitmap portrait = TestFaces.portrait();
        // Replaces the editor opened by @Before with one showing the portrait.
        openEditor(portrait);
        // The slider is moved as soon as the panel shows, as a quick hand does.
        View panel = open(R.id.btn_removepouch, 0);
        Bitmap before = shown();
        long bags = bagsFromSkin(portrait, before);
        slide(slider(panel), 85);
        // A bag left as it was, or half of each, keeps the sum above a third.
        TestFaces.waitFor(() -> bagsFromSkin(portrait, shown()) < bags / 3);
        pass(300);
        Bitmap after = shown();
        // Nothing may change above row 315 or below row 400 of the 480-wide portrait; only the
        // band between them may change.
        assertEquals(0, changed(before, after, new Rect(0, 0, 480, 315), 480));
        assertEquals(0, changed(before, after, new Rect(0, 400, 480, 640), 480));
        assertTrue(slot(2) instanceof PouchRemoveFilter);
        // Opening another tool first makes the next opening of eye-bag removal a real reopen,
        // which must restore 85.
        open(R.id.btn_degloss);
        assertEquals(85, slider(open(R.id.btn_removepouch)).getProgress());
    }

    @Test
    public void themeOneKeyFairAndBrowHeightApplyAndReopenWithWhatWasChosen() {
        // The theme panel is the editor's first.
        View panel = panels.getChildAt(0);
        Bitmap before = shown();
        tap(panel, R.id.theme_list, 2);
        Bitmap picked = awaitChange("theme pick", before, FACE);
        slide(slider(panel), 10);
        awaitChange("theme slider", picked, FACE);
        // Picking a theme must also fill the lipstick slot.
        assertTrue(slot(12) instanceof LipstickFilter);

        panel = open(R.id.btn_one_key_fair);
        before = shown();
        panel.findViewById(R.id.switch_beauty_white_black).performClick();
        picked = awaitChange("black fair", before, FACE);
        slide(slider(panel), 90);
        awaitChange("fair slider", picked, FACE);

        panel = open(R.id.btn_change_theme);
        assertTrue(shownSelected(panel, R.id.theme_list, 2));
        assertEquals(10, slider(panel).getProgress());
        panel = open(R.id.btn_one_key_fair);
        // The switch must not show as selected when the panel reopens after being clicked once.
        assertFalse(panel.findViewById(R.id.switch_beauty_white_black).isSelected());
        assertEquals(90, slider(panel).getProgress());

        // A second tap on the chosen brow moves it to another height.
        panel = open(R.id.btn_brow);
        before = shown();
        tap(panel, R.id.thumb_list, 2);
        picked = awaitChange("brow pick", before, BROWS);
        tap(panel, R.id.thumb_list, 2);
        awaitChange("brow height", picked, BROWS);
    }

    /** Draws the image view as a screen frame does: a selected sticker lays out its icons, face points their spots. */
    private void frame() {
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private StickerBase sticker(Class<? extends StickerBase> type) {
        frame();
        // Draws a frame first, so the sticker's icons have been laid out before the caller reads
        // their rects.
        return (StickerBase) StickerTouchManager.getInstance(editor).findLayer(type);
    }

    /** A finger on the image view from the first point through the others. */
    private void touch(float... xy) {
        // xy holds x, y pairs and needs at least one. The down goes at the first pair, a move at
        // each later pair, and the up at the last one, with times stepping forward; a single pair
        // is therefore a tap. Afterwards 100 ms pass.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int last = xy.length - 2;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        pass(100);
    }

    @Test
    public void accessoriesSitOnTheFaceAndTheGlassesCanBeFadedMirroredMovedZoomedAndDeleted() {
        // Each accessory is the list's item 1; its change must be centred on the face within its
        // own region.
        Object[][] placed = {{R.id.btn_hat, ABOVE_HEAD}, {R.id.btn_necklace, UNDER_CHIN}, {R.id.btn_earring, EARS}};
        for (Object[] accessory : placed) {
            String name = editor.getResources().getResourceEntryName((int) accessory[0]);
            View panel = open((int) accessory[0]);
            Bitmap before = shown();
            tap(panel, R.id.list_sticker, 1);
            assertCentred(name, before, awaitChange(name, before, (Rect) accessory[1]), (Rect) accessory[1]);
        }

        View panel = open(R.id.btn_eyewear);
        Bitmap before = shown();
        tap(panel, R.id.list_sticker, 2);
        Bitmap glasses = awaitChange("eyewear", before, EYES);
        // The glasses must not reach the mouth.
        assertEquals(0, changed(before, glasses, MOUTH));
        slide(slider(panel), 40);
        Bitmap faded = awaitChange("eyewear opacity", glasses, EYES);

        // The test taps the centre of the region's clip rect to mirror; the frame rect and the
        // bounds rect are later tapped or dragged to delete and to zoom.
        RectF mirror = sticker(FaceRegionTransform.class).getController().getRegion().getClip();
        touch(mirror.centerX(), mirror.centerY());
        Bitmap mirrored = awaitChange("mirror", faded, EYES);

        RectF delete = sticker(FaceRegionTransform.class).getController().getRegion().getFrame();
        RectF zoom = sticker(FaceRegionTransform.class).getController().getRegion().getBounds();
        // Grabs a point midway between the centres of the delete and zoom rects and drags it 90
        // pixels down in 30-pixel steps, far enough to change the mouth region.
        float x = (delete.centerX() + zoom.centerX()) / 2;
        float y = (delete.centerY() + zoom.centerY()) / 2;
        touch(x, y, x, y + 30, x, y + 60, x, y + 90);
        Bitmap moved = awaitChange("move", mirrored, MOUTH);

        // The rects are read again after the move, because they travel with the sticker.
        zoom = sticker(FaceRegionTransform.class).getController().getRegion().getBounds();
        touch(zoom.centerX(), zoom.centerY(), zoom.centerX() + 20, zoom.centerY() + 10, zoom.centerX() + 40, zoom.centerY() + 20);
        Bitmap zoomed = awaitChange("zoom", moved, FACE);
        // After zooming, the glasses must change more of the face than they did after the move.
        assertTrue(changed(before, zoomed, FACE) > changed(before, moved, FACE));

        delete = sticker(FaceRegionTransform.class).getController().getRegion().getFrame();
        touch(delete.centerX(), delete.centerY());
        awaitChange("delete", zoomed, FACE);
        // After the delete, the face must be exactly as it was before the glasses, and the list
        // must mark item 0 as chosen.
        assertEquals(0, changed(before, shown(), FACE));
        assertTrue(shownSelected(panel, R.id.list_sticker, 0));
    }

    /** Where a face point shows on the image view. */
    private float[] onScreen(float[] point) {
        SgImageView.ImageLocation location = image.getImageLocation();
        // The location is refreshed from the current image matrix before mapping, so the result
        // matches the frame just drawn.
        location.updateMatrix(image.getImageMatrix());
        float[] at = new float[2];
        image.getPointMap().mapWithViewBounds(point, at, location);
        return at;
    }

    /** Opens the fine-tuning of the open tool and returns its panel. */
    private View openTrim() {
        editor.findViewById(R.id.btn_trim).performClick();
        // Waits half a second and then takes the first child of the fine-tuning container as the
        // panel.
        pass(500);
        return ((ViewGroup) editor.findViewById(R.id.bottom_trim_view_container)).getChildAt(0);
    }

    @Test
    public void facePointsDragWithUndoRedoAndTheMouthSwitchAndCancelPutsThemBackWhileConfirmKeepsThem() {
        View panel = open(R.id.btn_smear_lipstick);
        Bitmap before = shown();
        tap(panel, R.id.thumb_list, 2);
        Bitmap lipstick = awaitChange("lipstick", before, MOUTH);
        View trim = openTrim();

        // The left mouth corner, dragged down and out.
        FacePoints points = FaceInfoManager.getInstance().getMainFace().facePoints;
        // Cloned so the opening value is kept for the exact comparisons after cancel and confirm.
        float[] corner = points.getPoint(84).clone();
        frame();
        float[] at = onScreen(corner);
        // Drags the point 16 pixels left and 16 down in two steps.
        touch(at[0], at[1], at[0] - 8, at[1] + 8, at[0] - 16, at[1] + 16);
        Bitmap dragged = awaitChange("point drag", lipstick, AROUND_MOUTH);
        assertTrue(points.getPoint(84)[1] > corner[1]);

        // Cancel puts back the points fine-tuning opened with, and the picture drawn on them.
        trim.findViewById(R.id.btn_cancel).performClick();
        awaitChange("cancel", dragged, AROUND_MOUTH);
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.bottom_trim_view_container)).getChildCount());
        // Cancel must restore the point exactly, with zero tolerance.
        assertArrayEquals(corner, points.getPoint(84), 0f);
        assertEquals(0, changed(lipstick, shown(), AROUND_MOUTH));

        trim = openTrim();
        frame();
        touch(at[0], at[1], at[0] - 8, at[1] + 8, at[0] - 16, at[1] + 16);
        // Repeating the same drag from the restored points must reproduce the first dragged
        // picture exactly.
        assertEquals(0, changed(dragged, awaitChange("point drag", lipstick, AROUND_MOUTH), AROUND_MOUTH));

        trim.findViewById(R.id.btn_undo).performClick();
        Bitmap undone = awaitChange("undo", dragged, AROUND_MOUTH);
        assertEquals(0, changed(lipstick, undone, AROUND_MOUTH));
        trim.findViewById(R.id.btn_redo).performClick();
        awaitChange("redo", lipstick, AROUND_MOUTH);
        assertEquals(0, changed(dragged, shown(), AROUND_MOUTH));

        trim.findViewById(R.id.switch_open_mouth).performClick();
        // The mouth switch must change the picture around the mouth and set the points' open-mouth
        // state.
        Bitmap open = awaitChange("mouth switch", dragged, AROUND_MOUTH);
        assertTrue(points.isOpenMouth());

        trim.findViewById(R.id.btn_confirm).performClick();
        pass(1000);
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.bottom_trim_view_container)).getChildCount());
        // Confirm must keep both the picture and the dragged point.
        assertEquals(0, changed(open, shown(), AROUND_MOUTH));
        assertTrue(points.getPoint(84)[1] > corner[1]);
    }

    /** A finger drawn over the photo from one point to another (photo coordinates). */
    private void smear(float x0, float y0, float x1, float y1) {
        frame();
        // Photo coordinates become fractions of the 400x600 photo before mapping. Eleven evenly
        // spaced points follow; for smear(85, 170, 90, 215) the sixth point is the midpoint (87.5,
        // 192.5) in the photo.
        float[] from = onScreen(new float[]{x0 / 400, y0 / 600});
        float[] to = onScreen(new float[]{x1 / 400, y1 / 600});
        float[] path = new float[22];
        for (int i = 0; i <= 10; i++) {
            path[2 * i] = from[0] + (to[0] - from[0]) * i / 10;
            path[2 * i + 1] = from[1] + (to[1] - from[1]) * i / 10;
        }
        touch(path);
    }

    private static boolean helpShown(View trim) {
        // Only the panel's direct children are checked for the help view.
        for (int i = 0; i < ((ViewGroup) trim).getChildCount(); i++) {
            if (((ViewGroup) trim).getChildAt(i) instanceof GestureHelpView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void foundationIsSmearedWithItsBrushesAndEraserWithUndoRedoAndHelpOnce() {
        View panel = open(R.id.btn_smear_foundation);
        Bitmap before = shown();
        // Picks item 4 and sets full intensity, so a later smear stands out.
        tap(panel, R.id.thumb_list, 4);
        slide(slider(panel), 100);
        Bitmap foundation = awaitChange("foundation", before, FACE);
        View trim = openTrim();
        ViewGroup trims = editor.findViewById(R.id.bottom_trim_view_container);
        // The help view must show the first time fine-tuning opens.
        assertTrue(helpShown(trim));

        // The biggest brush spreads the foundation onto the background beside the temple.
        trim.findViewById(R.id.btn_trim_paint5).performClick();
        // The stroke from (85, 170) to (90, 215) lies inside BESIDE_TEMPLE, which spans 70..105 by
        // 160..225.
        smear(85, 170, 90, 215);
        Bitmap smeared = awaitChange("brush", foundation, BESIDE_TEMPLE);
        trim.findViewById(R.id.btn_undo).performClick();
        awaitChange("undo", smeared, BESIDE_TEMPLE);
        assertEquals(0, changed(foundation, shown(), BESIDE_TEMPLE));
        trim.findViewById(R.id.btn_redo).performClick();
        awaitChange("redo", foundation, BESIDE_TEMPLE);
        assertEquals(0, changed(smeared, shown(), BESIDE_TEMPLE));

        // The eraser takes it off the cheek.
        trim.findViewById(R.id.btn_eraser).performClick();
        // The eraser stroke from (130, 340) to (170, 350) lies inside CHEEK; the temple smear must
        // survive it.
        smear(130, 340, 170, 350);
        Bitmap erased = awaitChange("eraser", smeared, CHEEK);
        assertEquals(0, changed(smeared, erased, BESIDE_TEMPLE));

        trim.findViewById(R.id.btn_confirm).performClick();
        pass(500);
        assertEquals(0, trims.getChildCount());
        // When fine-tuning opens again, the help view must not be shown.
        assertFalse(helpShown(openTrim()));
    }

    @Test
    public void hairColourIsBrushedOnAndTheWigIsDraggedWithUndoRedo() {
        View panel = open(R.id.btn_hair_color);
        Bitmap before = shown();
        tap(panel, R.id.thumb_list, 2);
        Bitmap hair = awaitChange("hair colour", before, ABOVE_HEAD);
        View trim = openTrim();
        // The brush stroke crosses the forehead at y 190..195, inside FOREHEAD.
        smear(150, 190, 250, 195);
        Bitmap brushed = awaitChange("hair brush", hair, FOREHEAD);
        trim.findViewById(R.id.btn_undo).performClick();
        awaitChange("hair undo", brushed, FOREHEAD);
        assertEquals(0, changed(hair, shown(), FOREHEAD));
        trim.findViewById(R.id.btn_confirm).performClick();
        pass(500);

        panel = open(R.id.btn_change_wig);
        before = shown();
        tap(panel, R.id.theme_list, 2);
        Bitmap wig = awaitChange("wig", before, ABOVE_HEAD);
        trim = openTrim();
        // The wig's fine-tuning panel has no eraser.
        assertEquals(View.GONE, trim.findViewById(R.id.btn_eraser).getVisibility());
        // Drags from (200, 110) up to (200, 60), within ABOVE_HEAD, which moves the wig.
        smear(200, 110, 200, 60);
        Bitmap dragged = awaitChange("wig drag", wig, ABOVE_HEAD);
        trim.findViewById(R.id.btn_undo).performClick();
        awaitChange("wig undo", dragged, ABOVE_HEAD);
        assertEquals(0, changed(wig, shown(), ABOVE_HEAD));
        trim.findViewById(R.id.btn_redo).performClick();
        awaitChange("wig redo", wig, ABOVE_HEAD);
        assertEquals(0, changed(dragged, shown(), ABOVE_HEAD));
    }
}
