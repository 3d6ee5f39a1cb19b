package com.bramerel.editor.makeup.master.libmakeup.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.editor.makeup.TestFaces;
import com.bramerel.editor.makeup.face.process.ContextHolder;
import com.bramerel.editor.makeup.filter2.BlushFilter;
import com.bramerel.editor.makeup.filter2.MakeupFilterGroup;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.presenter.BlushPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.lib.filter.gpu.father.GPUImageFilter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlushPanelTest {

    /** What the editor screen is told; MakeUpActivity plays this part in the app. */
    static class EditorScreen implements BeautyEditListener {
        final List<GPUImageFilter> applied = new ArrayList<>();

        public void onMakeupItemChanged(StickerLayer layer, boolean clear) {
        }

        public void onReset() {
        }

        public void onDismiss() {
        }

        public void onBitmapPreview(Bitmap bitmap) {
        }

        public void onBitmapSaved(Bitmap bitmap) {
        }

        public void onLoadingChanged(boolean applied) {
        }

        public void onProgressChanged(int progress) {
        }

        public void onCancel() {
        }

        public void onFilterSelected(GPUImageFilter filter, View editor) {
        }

        public void onFilterDeselected(GPUImageFilter filter, View editor) {
        }

        public void onFilterApplied(GPUImageFilter filter) {
            applied.add(filter);
        }
    }

    @Test
    public void tappingABlushThumbPutsTheBlushIntoItsSlot() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContextHolder.getInstance().init(activity.getApplication());
        Bitmap photo = TestFaces.face();
        FacePoints points = TestFaces.detect(photo)[0].facePoints;
        BmpData.sSrcBmp = photo;
        MakeupFilterGroup.InstanceHolder.reset();
        EditorScreen screen = new EditorScreen();

        ChangeBlushView panel = new ChangeBlushView(activity);
        BlushPresenter presenter = new BlushPresenter(activity, screen, points);
        panel.bindController(presenter);
        presenter.start();
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();
        panel.binding.thumbList.getChildAt(1).findViewById(com.obvivex.libmakeup.R.id.iv_thumb_list_item).performClick();

        GPUImageFilter inSlot = MakeupFilterGroup.InstanceHolder.get().getFilters().get(10);
        assertTrue(inSlot instanceof BlushFilter);
        assertEquals(1, screen.applied.size());
    }
}
