/*
 * Runs a crop screen made of a crop image view, a horizontal strip of aspect-ratio choices and a
 * top bar. setBitmap stores the picture and reloads it into the crop view with the ratio reset to
 * 0. Tapping a strip item, handled in RatioViewHolder, changes the crop ratio. Save hands the
 * result of getCropImage to the registered ResultListener, and back calls its onCancel. Both
 * callbacks are skipped while no listener is set, so register one before the user acts.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.TopBarStyle;
import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.ViewCropBinding;

import org.obvivex.lib.util.ScreenInfoUtil;

import java.util.Arrays;
import java.util.List;

public class CropView extends FrameLayout {
    /**
     * Receives the outcome of the screen: the cropped bitmap when save is pressed, or onCancel
     * when back is pressed.
     */
    public interface ResultListener {
        void onResultBitmap(Bitmap result);

        void onCancel();
    }

    /**
     * Left package-private so RatioViewHolder can reach cropImageView when a ratio is tapped.
     */
    ViewCropBinding binding;

    private ResultListener resultListener;
    /**
     * Source picture that resetCrop wraps in a new BitmapDrawable; it is null until setBitmap is
     * called.
     */
    private Bitmap bitmap;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors chain here, so the layout is inflated and the listeners are
        // wired once per instance.
        setupViews();
    }

    /**
     * Reloads the held bitmap and passes 0 to setFloatRationWH, the value the Free entry carries.
     */
    private void resetCrop() {
        binding.cropImageView.setDrawable(new BitmapDrawable(getResources(), bitmap), 0, 0);
        binding.cropImageView.setFloatRationWH(0);
    }

    private void setupViews() {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        binding = ViewCropBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // Each ratio is width over height: 3:4 gives 0.75 and 16:9 about 1.78. Free passes 0 (no
        // fixed ratio) and Origin -1, which CropImageView reads as the picture's own ratio.
        List<RatioItem> list = Arrays.asList(
                new RatioItem(R.drawable.btn_crop_ratio_origin, "Origin", -1),
                new RatioItem(R.drawable.btn_crop_ratio_free, "Free", 0),
                new RatioItem(R.drawable.btn_crop_ratio_golden, "Golden", 1.618f),
                new RatioItem(R.drawable.btn_crop_ratio_1_1, "1:1", 1f),
                new RatioItem(R.drawable.btn_crop_ratio_3_4, "3:4", 3f / 4),
                new RatioItem(R.drawable.btn_crop_ratio_4_3, "4:3", 4f / 3),
                new RatioItem(R.drawable.btn_crop_ratio_9_16, "9:16", 9f / 16),
                new RatioItem(R.drawable.btn_crop_ratio_16_9, "16:9", 16f / 9)
        );

        binding.recyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
        // dip2px converts 15dp to pixels for this screen's density before the value goes to the
        // list.
        binding.recyclerView.setSpace(0, ScreenInfoUtil.dip2px(getContext(), 15));
        // The adapter gets this view so that its holders can reach the binding.
        binding.recyclerView.setSource(new RatioAdapter(this, list));
        binding.topBar.setListener(new TopBarStyle.TopBarListener() {
            // Reset and bitmap-restored events are ignored; only back and save reach the listener.
            @Override
            public void onReset() {

            }

            @Override
            public void onBack() {
                if (resultListener != null) {
                    resultListener.onCancel();
                }
            }

            @Override
            public void onSave() {
                if (resultListener != null) {
                    // The crop is taken only when save is pressed, not when a ratio is picked.
                    resultListener.onResultBitmap(binding.cropImageView.getCropImage());
                }
            }

            @Override
            public void onBitmapRestored(Bitmap bitmap) {

            }
        });
    }

    /**
     * Each call replaces the picture and overwrites any ratio picked so far by setting it back to
     * 0.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCrop();
    }

    /**
     * Replaces any earlier listener; passing null makes back and save do nothing.
     */
    public void setOnResultBmpListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Fixed entry for the ratio strip: an icon resource, a visible label, and the
     * width-over-height value sent to the crop view when the entry is tapped.
     */
    static class RatioItem {
        private final int resId;
        private final String label;
        private final float ratio;

        public RatioItem(int resId, String label, float ratio) {
            this.resId = resId;
            this.label = label;
            this.ratio = ratio;
        }

        public int getResId() {
            return resId;
        }

        public String getLabel() {
            return label;
        }

        public float getRatio() {
            return ratio;
        }
    }
}
