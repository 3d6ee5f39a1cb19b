/*
 * Camera tools strip. It inflates view_camera_tools, binds its tool layouts and icons to public
 * fields, and fills a horizontal RecyclerView with a RadioViewAdapter built from
 * RadioResourceProvider's resource list. Clicks on that list pass through to a
 * CameraRadioViewItemClickListener that callers set after construction.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.view.radioview.RadioResourceProvider;
import meltavik.best.libfacestickercamera.view.radioview.RadioViewAdapter;

import org.obvivex.lib.resource.WBImageRes;

public class CameraToolsView extends FrameLayout {


    /**
     * Public so callers reach the inflated views directly. Every constructor runs initView, so
     * each holds whatever findViewById finds in the layout once the view exists.
     */
    public FrameLayout flashlightLayout;
    public FrameLayout countdownLayout;
    public FrameLayout vignetteLayout;
    public FrameLayout gridlineLayout;
    public FrameLayout touchLayout;
    public FrameLayout settingLayout;
    public ImageView flashlightImage;
    public ImageView countdownImage;
    public ImageView vignetteImage;
    public ImageView gridlineImage;
    public ImageView touchImage;
    /**
     * The constructor's context, the same object getContext returns, kept for building the list
     * pieces.
     */
    private Context context;
    private CameraRadioViewItemClickListener itemClickListener;


    private void initView(Context context) {

        // Inflation must come first, because every findViewById below searches the children it
        // adds.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_camera_tools, this, true);

        this.context = context;

        flashlightLayout = findViewById(R.id.ly_camera_tools_flashlight);
        countdownLayout = findViewById(R.id.ly_camera_tools_countdown);
        vignetteLayout = findViewById(R.id.ly_camera_tools_vignette);
        gridlineLayout = findViewById(R.id.ly_camera_tools_gridline);
        touchLayout = findViewById(R.id.ly_camera_tools_touch);
        settingLayout = findViewById(R.id.ly_camera_tools_setting);
        flashlightImage = findViewById(R.id.img_camera_tools_flashlight);
        countdownImage = findViewById(R.id.img_camera_tools_countdown);
        vignetteImage = findViewById(R.id.img_camera_tools_vignette);
        gridlineImage = findViewById(R.id.img_camera_tools_gridline);
        touchImage = findViewById(R.id.img_camera_tools_touch);
        ImageView settingImage = findViewById(R.id.img_camera_tools_setting);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        RadioResourceProvider rrp = new RadioResourceProvider(this.context);
        RadioViewAdapter radioViewAdapter = new RadioViewAdapter(this.context, rrp.getResList(), 0, false);
        // The list scrolls horizontally and animates item changes with the default animator.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(radioViewAdapter);
        // The lambda reads itemClickListener at click time, so a listener set after construction
        // still gets clicks. Clicks before any listener is set are dropped.
        radioViewAdapter.setOnItemClickListener((view, position, wbImageRes) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position, wbImageRes);
            }
        });
    }

    public CameraToolsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CameraToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraToolsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding.
     */
    public void setOnCameraRadioViewItemClickListener(CameraRadioViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback for the radio list, given the clicked view, its position and the WBImageRes behind
     * it.
     */
    public interface CameraRadioViewItemClickListener {

        void onItemClick(View view, int position, WBImageRes res);
    }
}
