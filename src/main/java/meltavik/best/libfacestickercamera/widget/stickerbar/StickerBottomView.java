package meltavik.best.libfacestickercamera.widget.stickerbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.controller.StickerController;
import meltavik.best.libfacestickercamera.data.DefaultsZ;
import meltavik.best.libfacestickercamera.stickerprovider.StickerMaterialProvider;

import com.bramerel.editor.makeup.adapter.HairStyleAdapter;

/**
 * Face-sticker panel: a grid of the sticker thumbs, the bundled ones first and then the online
 * ones (downloaded on their first tap). Thumb 0 is "no sticker". A tap on a thumb hands its index
 * to the sticker controller, -1 for thumb 0.
 */
public class StickerBottomView extends FrameLayout implements HairStyleAdapter.OnItemClickListener {

    private static final int COLUMNS = 5;

    private final HairStyleAdapter adapter;
    private StickerController stickerController;

    /**
     * @param barHeight height in pixels of the panel's content
     */
    public StickerBottomView(Context context, int barHeight) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_sticker_bottom, this, true);
        LayoutParams lp = (LayoutParams) findViewById(R.id.ly_container).getLayoutParams();
        lp.height = barHeight;

        RecyclerView grid = findViewById(R.id.sticker_gridView);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        adapter = new HairStyleAdapter(context, R.layout.item_download_thumb_list, StickerMaterialProvider.getInstance());
        adapter.setOnItemClickListener(this);
        grid.setAdapter(adapter);
        // DefaultsZ.zIndex holds the sticker in use, -1 for none, which shows as thumb 0.
        adapter.setSelected(Math.max(DefaultsZ.zIndex, 0));
    }

    /**
     * Taps before a controller is set only move the highlight.
     */
    public void setStickerController(StickerController stickerController) {
        this.stickerController = stickerController;
    }

    @Override
    public void onItemClick(int position, String name) {
        adapter.setSelected(position);
        if (stickerController != null) {
            stickerController.applyEffect(true, position == 0 ? -1 : position);
        }
    }

    @Override
    public void onProgress(int position, int progress) {
        // The adapter shows its own loading mark while a sticker downloads.
    }
}
