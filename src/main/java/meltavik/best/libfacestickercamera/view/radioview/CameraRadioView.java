package meltavik.best.libfacestickercamera.view.radioview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;

import org.obvivex.lib.resource.WBImageRes;

/**
 * Picture-shape menu shown in a popup under the ratio button: the aspect ratios, then the collage
 * frames, in one scrolling row with their names (positions as in RadioResourceProvider).
 */
public class CameraRadioView extends FrameLayout {

    /**
     * Receives the tapped item view, its position and its resource.
     */
    public interface OnCameraRadioViewItemClickListener {
        void onItemClick(View view, int position, WBImageRes res);
    }

    private OnCameraRadioViewItemClickListener itemClickListener;

    public CameraRadioView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_camera_radio, this, true);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RadioViewAdapter adapter = new RadioViewAdapter(context, new RadioResourceProvider(context).getResList(), 0, true);
        recyclerView.setAdapter(adapter);
        // Read at click time, so the listener can be set after construction.
        adapter.setOnItemClickListener((view, position, res) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position, res);
            }
        });
    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    public void setOnCameraRadioViewItemClickListener(OnCameraRadioViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
