/*
 * Runs the crop screen. init inflates the layout, registers this view as the bottom bar's click
 * listener, and shows BmpData.sSrcBmp in the CropImageView with free crop. Bar taps set an aspect
 * ratio. Accept passes the cropped image to the listener, writes it back to BmpData along with the
 * face and hair region bitmaps cropped through cropImageView, and then finishes. Back finishes
 * without changes. Both constructors run init, so BmpData.sSrcBmp must be set before this view is
 * created.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obvivex.libbeautycommon.R;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview.CropImageView;

import org.obvivex.lib.resource.view.ResImageLayout;

/**
 * Takes bottom-bar taps through onItemClick(), where the position passed in is the item id set in
 * CropItemList.
 */
public class CropView extends FrameLayout implements ResImageLayout.OnItemClickListener {

    private CropImageView cropImageView;
    private CropBottomBar bottomBar;

    private View acceptButton;
    private View backButton;

    /**
     * Holds the source bitmap as read during init; case 1 of onItemClick reads its size.
     */
    private Bitmap bitmap;

    /**
     * Stays null until setOnResultBmpListener is called; accept skips the callback while it is
     * null.
     */
    private OnResultBmpListener resultListener;

    public CropView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout must provide views with these ids and these types, or the casts and listener
        // calls below fail.
        inflate(getContext(), R.layout.view_crop_flip, this);
        cropImageView = (CropImageView) findViewById(R.id.img_display);
        bottomBar = (CropBottomBar) findViewById(R.id.crop_bottom_bar);
        bottomBar.show();
        bottomBar.setItemClickListener(this);

        acceptButton = findViewById(R.id.overlayAccept);
        acceptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bitmap cropbmp = cropImageView.getCropImage();
                if (resultListener != null) {
                    // The listener runs before BmpData is updated, so code inside onResult that
                    // reads BmpData still sees the uncropped source and masks.
                    resultListener.onResult(cropbmp);
                }

                // Apply the same crop to the region masks so they stay aligned with the source
                BmpData.sSrcBmp = cropbmp;
                BmpData.sFaceRegionBmp = cropImageView.cropBitmap(BmpData.sFaceRegionBmp);
                BmpData.sHairRegionBmp = cropImageView.cropBitmap(BmpData.sHairRegionBmp);

                finishCrop();
            }
        });
        backButton = findViewById(R.id.overlayBack);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finishCrop();
            }
        });

        bitmap = BmpData.sSrcBmp;

        // With no source bitmap, the screen closes and returns before any drawable is set.
        if (bitmap == null) {
            finishCrop();
            return;
        }

        cropImageView.setDrawable(new BitmapDrawable(getResources(), bitmap), 0, 0);
        // Ratio 0 means free crop, matching id 2.
        cropImageView.setFloatRationWH(0);
    }

    // Sets the crop aspect ratio (width / height) for the selected item id; 0 means free crop
    @Override
    public void onItemClick(View view, int position, String text) {
        switch (position) {
            case 1:
                // Keeps the source proportions: a 1200x800 bitmap gives 1.5. The float cast
                // matters, because integer division would give 1.
                cropImageView.setFloatRationWH((float) bitmap.getWidth() / bitmap.getHeight());
                break;
            case 2:
                cropImageView.setFloatRationWH(0);
                break;
            case 3:
                cropImageView.setFloatRationWH(1.0f);
                break;
            case 4:
                cropImageView.setFloatRationWH(4.0f / 3);
                break;
            case 5:
                cropImageView.setFloatRationWH(3.0f / 4);
                break;
            case 6:
                cropImageView.setFloatRationWH(16.0f / 9);
                break;
            case 7:
                cropImageView.setFloatRationWH(9.0f / 16);
                break;
            case 8:
                // Unlike the other ratios, this is a portrait shape, since width is 0.618 of
                // height.
                cropImageView.setFloatRationWH(0.618f);
                break;
            default:
                break;
        }
    }

    public void finishCrop() {
        if (bottomBar != null) {
            bottomBar.hide();
        }
        Context mContext = getContext();

        // If the context is not an Activity, only the bar is hidden and the view stays on screen.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Used for inflation from XML and runs the same init as the single-argument constructor.
     */
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnResultBmpListener(OnResultBmpListener listener) {
        resultListener = listener;
    }

    public interface OnResultBmpListener {
        void onResult(Bitmap bmp);
    }
}
