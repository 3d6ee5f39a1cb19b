/*
 * Bottom panel for choosing the square background: the photo together with a blur level, a solid
 * color, or a bitmap from one of two asset folders. Four tab views decide which controls are
 * shown. onTabSelected keeps exactly one tab selected and refills the shared displayedBitmaps list
 * that the background list reads. Changes leave through SquareListener: the seek bar's blur level,
 * the shadow toggle, and a Drawable for color, asset or photo backgrounds. initContent must run
 * before initData, because initData uses the binding3 that initContent creates.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bramerel.editor.makeup.master.libsquareinstalens.CSSquareMainActivity;
import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.SquareViewBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.util.ScreenInfoUtil;

public class SquareView extends BaseBottomView {
    private SquareViewBinding binding3;
    private SquareListener listener3;
    /**
     * Backing list for the background list. onTabSelected refills it with bg1Bitmaps or
     * bg2Bitmaps, so the provider always reads from this one list.
     */
    private final List<Bitmap> displayedBitmaps = new ArrayList<>();
    /**
     * Decoded once in loadBackgroundAssets and kept for the panel's lifetime.
     */
    private final List<Bitmap> bg1Bitmaps = new ArrayList<>();
    private final List<Bitmap> bg2Bitmaps = new ArrayList<>();
    /**
     * Photo shown in photoImage; release recycles it and setBitmap replaces it.
     */
    private Bitmap bitmap;

    public SquareView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /**
     * Decodes every file under square/bg1 and square/bg2 into memory. AssetManager.list returns
     * bare names, hence the folder prefix. An IOException stops all further loading, so a failure
     * in bg1 leaves bg2 empty too.
     */
    private void loadBackgroundAssets() {
        try {
            for (String s : getContext().getAssets().list("square/bg1")) {
                Bitmap decodedBitmap = AssetBitmapLoader.load(getResources(), "square/bg1/".concat(s));
                bg1Bitmaps.add(decodedBitmap);
            }

            for (String s : getContext().getAssets().list("square/bg2")) {
                Bitmap decodedBitmap = AssetBitmapLoader.load(getResources(), "square/bg2/".concat(s));
                bg2Bitmaps.add(decodedBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void onTabSelected(View selectedView) {
        // Tapping the tab that is already active does nothing, so the list is not refilled.
        if (selectedView.isSelected()) return;

        binding3.itemBlurry.setSelected(false);
        binding3.itemColour.setSelected(false);
        binding3.itemBg1.setSelected(false);
        binding3.itemBg2.setSelected(false);
        selectedView.setSelected(true);

        // All four panels are hidden first and then only the chosen tab's panel is shown, so no
        // two panels are visible together.
        binding3.photoLayout.setVisibility(GONE);
        binding3.seekBar.setVisibility(GONE);
        binding3.recyclerView.setVisibility(GONE);
        binding3.colorRecyclerView.setVisibility(GONE);

        if (selectedView.equals(binding3.itemBlurry)) {
            binding3.photoLayout.setVisibility(VISIBLE);
            binding3.seekBar.setVisibility(VISIBLE);
        } else if (binding3.itemColour.equals(selectedView)) {
            binding3.colorRecyclerView.setVisibility(VISIBLE);
        } else if (binding3.itemBg1.equals(selectedView)) {
            binding3.recyclerView.setVisibility(VISIBLE);
            // Copies references from the preloaded list and rebinds, so switching tabs does not
            // decode anything again.
            displayedBitmaps.clear();
            displayedBitmaps.addAll(bg1Bitmaps);
            binding3.recyclerView.refreshAll();
        } else if (binding3.itemBg2.equals(selectedView)) {
            binding3.recyclerView.setVisibility(VISIBLE);
            displayedBitmaps.clear();
            displayedBitmaps.addAll(bg2Bitmaps);
            binding3.recyclerView.refreshAll();
        }
    }

    @Override
    protected void initContent(Context context, FrameLayout header, FrameLayout content) {
        super.initContent(context, header, content);
        binding3 = SquareViewBinding.inflate(LayoutInflater.from(context));
        content.addView(binding3.getRoot());
        // A color of 0 gives a transparent background.
        content.setBackgroundColor(0);

        binding3.photoImage.setOnClickListener(v -> {
            // Acts only when hosted by CSSquareMainActivity; in any other context the tap is
            // ignored.
            if (getContext() instanceof CSSquareMainActivity) {
                ((CSSquareMainActivity) getContext()).pickImage();
            }
        });

        binding3.shadowImage.setOnClickListener(v -> {
            // Toggles the view's own selected state and reports the new value. For example,
            // tapping while off reports true.
            boolean selected = !binding3.shadowImage.isSelected();
            binding3.shadowImage.setSelected(selected);

            if (listener3 != null) {
                listener3.onShadowChanged(selected);
            }
        });

        binding3.itemBlurry.setOnClickListener(this::onTabSelected);
        binding3.itemColour.setOnClickListener(this::onTabSelected);
        binding3.itemBg1.setOnClickListener(this::onTabSelected);
        binding3.itemBg2.setOnClickListener(this::onTabSelected);

        binding3.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener3 != null) {
                    // Divides progress by 5 and truncates: progress 47 gives 9.4, which is
                    // reported as 9, and progress 0 to 4 all report 0.
                    listener3.onBlurChanged((int)((float) progress / 5.0f));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // The cast in onItemConfirmed assumes the item is a Drawable, matching ColorRecyclerView's
        // Drawable type parameter.
        binding3.colorRecyclerView.setListener(new Listener() {

            @Override
            public void onItemConfirmed(Object item) {
                onBackgroundConfirmed((Drawable) item);
            }

            public void onBackgroundConfirmed(Drawable item) {
                if (listener3 != null) {
                    listener3.onBackgroundChanged(item);
                }
            }

            // The remaining callbacks have nothing to do here and go to ListenerHelper's no-op
            // methods.
            @Override
            public void onConfirmed() {
                ListenerHelper.onConfirmed(this);
            }

            @Override
            public void onCancelled() {
                ListenerHelper.onCancelled(this);
            }

            @Override
            public void onSelectionChanged(Object item) {
                ListenerHelper.onSelectionChanged(this, item);
            }
        });

        // Makes blur the default tab; this call also hides the other panels.
        onTabSelected(binding3.itemBlurry);
    }

    @Override
    protected void initData() {
        super.initData();

        // Shows a center-cropped thumbnail of the photo in the blur panel.
        Glide.with(getContext()).load(bitmap).transform(new CenterCrop()).into(binding3.photoImage);

        setPosition(-1);
        binding3.recyclerView.setOrientation(RecyclerView.HORIZONTAL);
        binding3.recyclerView.setSpace(0, ScreenInfoUtil.dip2px(getContext(), 15));
        binding3.recyclerView.setSource(new BaseRecyclerView.ItemHolder.ItemProvider() {
            @Override
            public int getCount() {
                // Returns zero until a bg tab is picked, since displayedBitmaps starts empty and
                // the blur tab is active first.
                return displayedBitmaps.size();
            }

            @Override
            public int getLayoutId() {
                return R.layout.square_background_view;
            }

            @Override
            public BaseRecyclerView.ItemHolder createHolder(View view) {
                return new BaseRecyclerView.ItemHolder(view) {
                    ImageView imageView, selectView;

                    @Override
                    protected void initViews() {
                        imageView = itemView.findViewById(R.id.imageView);
                        selectView = itemView.findViewById(R.id.selectView);
                    }

                    @Override
                    protected void bind(int position) {
                        Glide.with(getContext()).load(displayedBitmaps.get(position)).transform(new CenterCrop()).into(imageView);
                    }

                    @Override
                    protected void onItemClicked(int position) {
                        if (listener3 != null) {
                            // Sends a mutable ARGB_8888 copy, so the receiver gets its own bitmap
                            // and the cached asset bitmap is not affected by changes to it.
                            listener3.onBackgroundChanged(new BitmapDrawable(getResources(), displayedBitmaps.get(position).copy(Bitmap.Config.ARGB_8888, true)));
                        }
                    }

                    @Override
                    protected void onSelected() {
                        selectView.setVisibility(VISIBLE);
                    }

                    @Override
                    protected void onDeselected() {
                        // INVISIBLE keeps the marker's layout space, so items do not shift when
                        // the selection changes.
                        selectView.setVisibility(INVISIBLE);
                    }
                };
            }
        });

        // Decodes synchronously on the calling thread, after the list source has been set.
        loadBackgroundAssets();
    }

    public void release() {
        // The guard means a second call, or a call after setBitmap(null), leaves the photo alone.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        // The asset bitmaps are only dereferenced here, not recycled.
        displayedBitmaps.clear();
        bg1Bitmaps.clear();
        bg2Bitmaps.clear();
    }

    /**
     * Hands the new photo itself to the listener, without the copy that asset picks get.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        Glide.with(getContext()).load(bitmap).transform(new CenterCrop()).into(binding3.photoImage);
        if (listener3 != null) {
            listener3.onBackgroundChanged(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    protected void onSelectedPosition(int position) { }

    public void setListener(SquareListener listener) {
        this.listener3 = listener;
    }

    public interface SquareListener {
        void onShadowChanged(boolean enabled);
        void onBackgroundChanged(Drawable drawable);
        void onBlurChanged(int progress);
    }

    /**
     * Changes only the visual state; unlike a tap, it does not call onShadowChanged.
     */
    public void setShadowSelected(boolean showLine) {
        binding3.shadowImage.setSelected(showLine);
    }
}
