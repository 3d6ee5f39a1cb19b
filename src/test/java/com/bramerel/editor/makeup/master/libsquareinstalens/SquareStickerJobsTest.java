package com.bramerel.editor.makeup.master.libsquareinstalens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libuiinstalens.xlbsticker.onlinestore.CSOnlineStoreActivity;
import com.melralin.libsquare.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The square editor's sticker jobs as a user does them, from the example's start: a photo in
 * BmpData.sCameraBmp, CSSquareMainActivity started, then touches on the screen where its views
 * show. Stickers are found on the canvas, or in the committed and saved pictures, by their colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class SquareStickerJobsTest {
    /** The first sticker of the second built-in group (assets xlbsticker/02_squares/1.png). */
    private static final int PURPLE = 0xFFAF52DE;
    /** The first sticker of the first built-in group (assets xlbsticker/01_circles/1.png). */
    private static final int RED = 0xFFFF3B30;
    private static final int GREEN = 0xFF00C853;

    private Activity editor;

    @Before
    public void openTheEditor() {
        BmpData.sCameraBmp = TestFaces.face();
        editor = Robolectric.buildActivity(CSSquareMainActivity.class).setup().get();
        idle();
    }

    @Test
    public void thePanelShowsTheGroupsAndATappedStickerAppearsOnThePhotoUpToEight() throws Exception {
        tap(editor.findViewById(R.id.item_sticker));
        ViewGroup tabs = editor.findViewById(R.id.sticker_group_list);
        assertEquals(editor.getAssets().list("xlbsticker").length, tabs.getChildCount());
        assertEquals(RED, middle(item(0)));
        tap(tabs.getChildAt(1));
        assertEquals(3, ((ViewGroup) editor.findViewById(R.id.fl_stickerlistview)).getChildCount());
        assertEquals(PURPLE, middle(item(0)));

        tap(item(0));
        assertNotNull(find(canvas(), PURPLE));
        for (int i = 1; i < 8; i++) {
            tap(item(0));
        }
        assertNull(ShadowToast.getLatestToast());
        tap(item(0));
        assertEquals(editor.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStickerIsMovedTurnedScaledAndDeletedOnTheCanvas() {
        tap(editor.findViewById(R.id.item_sticker));
        tap(((ViewGroup) editor.findViewById(R.id.sticker_group_list)).getChildAt(1));
        tap(item(0));
        Rect placed = find(canvas(), PURPLE);
        int side = placed.width();

        drag(placed.exactCenterX(), placed.exactCenterY(), placed.exactCenterX() + 40, placed.exactCenterY() + 30);
        Rect moved = find(canvas(), PURPLE);
        assertEquals(placed.left + 40, moved.left, 2);
        assertEquals(placed.top + 30, moved.top, 2);

        // The scale-and-rotate handle, on the bottom-right corner, taken to straight below the
        // centre and 1.25 times as far out: an eighth of a turn, so the square stands on a corner,
        // and 1.25 times as large.
        float cx = moved.exactCenterX(), cy = moved.exactCenterY();
        float corner = (float) Math.hypot(moved.right - cx, moved.bottom - cy);
        drag(moved.right, moved.bottom, cx, cy + corner * 1.25f);
        Rect turned = find(canvas(), PURPLE);
        assertEquals(side * 1.25f * Math.sqrt(2), turned.width(), side * 0.08f);
        assertTrue(near(canvas().getPixel((int) cx, (int) cy), PURPLE));
        assertFalse(near(canvas().getPixel(turned.left + turned.width() / 6, turned.top + turned.height() / 6), PURPLE));

        // The delete handle sits on the former top-left corner, now the top one.
        touch(cx, turned.top);
        assertNull(find(canvas(), PURPLE));
    }

    @Test
    public void leavingThePanelPutsTheStickersInThePictureWithoutTheirFrameAndSaveKeepsThem() throws Exception {
        tap(editor.findViewById(R.id.item_sticker));
        tap(item(0));
        Rect onCanvas = find(canvas(), RED);
        float scale = 400f / canvasView().getWidth();

        tap(editor.findViewById(R.id.ly_done));
        Bitmap committed = committed();
        Rect inPicture = find(committed, RED);
        assertNotNull(inPicture);
        assertEquals(onCanvas.exactCenterX() * scale, inPicture.exactCenterX(), 3 * scale);
        assertEquals(onCanvas.exactCenterY() * scale, inPicture.exactCenterY(), 3 * scale);
        // The corners of the sticker's picture, where its frame and handles show on screen, show
        // the photo.
        Bitmap photo = TestFaces.face();
        assertEquals(photo.getPixel(inPicture.left + 2, inPicture.top + 2), committed.getPixel(inPicture.left + 2, inPicture.top + 2));
        assertEquals(photo.getPixel(inPicture.right - 3, inPicture.bottom - 3),
                committed.getPixel(inPicture.right - 3, inPicture.bottom - 3));
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.layout_sub_full_toolbar)).getChildCount());

        tap(editor.findViewById(R.id.item_sticker));
        tap(((ViewGroup) editor.findViewById(R.id.sticker_group_list)).getChildAt(1));
        tap(item(0));
        Rect square = find(canvas(), PURPLE);
        drag(square.exactCenterX(), square.exactCenterY(), square.exactCenterX() + 50, square.exactCenterY() + 50);
        tap(editor.findViewById(R.id.btn_confirm));
        assertNotNull(find(committed(), PURPLE));
        tap(editor.findViewById(R.id.btn_confirm));
        TestFaces.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(editor).getNextStartedActivityForResult().intent;
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(share.getStringExtra("keyShareBmpPath"))) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertNotNull(find(saved, RED));
        assertNotNull(find(saved, PURPLE));
    }

    @Test
    public void theStoreButtonOpensTheStoreAndTheStickersItReturnsAreAdded() throws Exception {
        tap(editor.findViewById(R.id.item_sticker));
        tap(editor.findViewById(R.id.img_morestore));
        ShadowActivity.IntentForResult store = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CSOnlineStoreActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(273, store.requestCode);

        File pack = new File(editor.getFilesDir(), "pack42");
        pack.mkdirs();
        Bitmap sticker = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(pack, "1.data"))) {
            sticker.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(store.intent, Activity.RESULT_OK,
                new Intent().putExtra("sticker_extra", pack.getPath()));
        idle();
        ViewGroup tabs = editor.findViewById(R.id.sticker_group_list);
        assertEquals(editor.getAssets().list("xlbsticker").length + 1, tabs.getChildCount());
        assertEquals(GREEN, middle(item(0)));
        tap(item(0));
        assertNotNull(find(canvas(), GREEN));
    }

    @Test
    public void aDeletedStickerFreesItsPlaceUnderTheLimit() {
        tap(editor.findViewById(R.id.item_sticker));
        for (int i = 0; i < 8; i++) {
            tap(item(0));
        }
        // The newest sticker is the current one; its delete handle is on its top-left corner.
        Rect top = find(canvas(), RED);
        touch(top.left, top.top);
        tap(item(0));
        assertNull(ShadowToast.getLatestToast());
        tap(item(0));
        assertEquals(editor.getString(R.string.max_sticker_toast), ShadowToast.getTextOfLatestToast());
    }

    private View canvasView() {
        return editor.findViewById(R.id.squareMainView);
    }

    /** The canvas as it shows on screen, with the stickers and the current one's frame. */
    private Bitmap canvas() {
        View view = canvasView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Bitmap committed() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.photoView)).getDrawable()).getBitmap();
    }

    /** The sticker at index in the bar's row of the chosen group. */
    private View item(int index) {
        return ((ViewGroup) editor.findViewById(R.id.fl_stickerlistview)).getChildAt(index);
    }

    /** The colour in the middle of an item's picture. */
    private static int middle(View item) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) item).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** The bounds of the pixels of a colour, or null when none has it. */
    private static Rect find(Bitmap bitmap, int color) {
        Rect found = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), color)) {
                    if (found == null) {
                        found = new Rect(x, y, x + 1, y + 1);
                    } else {
                        found.union(x, y);
                        found.union(x + 1, y + 1);
                    }
                }
            }
        }
        return found;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    /** A tap on the middle of a view, as the finger reaches it through the window. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        send(MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        send(MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        idle();
    }

    /** A tap on the canvas at a point of the canvas. */
    private void touch(float x, float y) {
        drag(x, y, x, y);
    }

    /** A finger put down on the canvas at (x0, y0), moved in steps to (x1, y1) and lifted. */
    private void drag(float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        canvasView().getLocationInWindow(at);
        send(MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0);
        for (int step = 1; step <= 5; step++) {
            send(MotionEvent.ACTION_MOVE, at[0] + x0 + (x1 - x0) * step / 5, at[1] + y0 + (y1 - y0) * step / 5);
        }
        send(MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1);
        idle();
    }

    private void send(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        editor.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
