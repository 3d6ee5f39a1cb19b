/*
 * A crop-and-turn editor that takes the shared source bitmap from BmpData, shows it in a
 * CropImageView and reacts to bottom-bar item positions. Some positions add a rotation or flip to
 * the turn matrix and redisplay the turned source; others set the crop frame's width-to-height
 * ratio. On accept, the cropped image goes to the result listener and replaces BmpData.sSrcBmp,
 * and the face and hair region bitmaps get the same turn and crop as the source. Accept and back
 * both hide the bar and finish the host activity.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.view.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obvivex.libbeautycommon.R;
import com.bramerel.editor.makeup.master.libbeautycommon.data.BmpData;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview.CropImageView;

import org.obvivex.lib.resource.view.ResImageLayout;

public class CropAndFlipView extends FrameLayout implements ResImageLayout.OnItemClickListener {

    private CropImageView imageView;
    private CropBottomBar bottomBar;

    private View acceptButton;
    private View backButton;
    private Bitmap sourceBitmap;
    /** The turns and flips chosen so far, applied to the source and to the region bitmaps on accept. */
    private final Matrix turn = new Matrix();
    private ResultBitmapListener resultListener;

    public CropAndFlipView(Context context) {
        super(context);
        initViews();
    }

    public CropAndFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.view_crop_flip, this);

        imageView = (CropImageView) findViewById(R.id.img_display);
        bottomBar = (CropBottomBar) findViewById(R.id.crop_bottom_bar);
        bottomBar.show();
        bottomBar.setItemClickListener(this);

        acceptButton = findViewById(R.id.overlayAccept);
        acceptButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The crop is taken before BmpData is overwritten, and the listener sees it first.
                Bitmap bmp = imageView.getCropImage();
                if (resultListener != null) {
                    resultListener.onResultBitmap(bmp);
                }
                BmpData.sSrcBmp = bmp;
                // Region bitmaps are turned before cropping, because the crop frame lies over the
                // turned image on screen.
                BmpData.sFaceRegionBmp = imageView.cropBitmap(turned(BmpData.sFaceRegionBmp));
                BmpData.sHairRegionBmp = imageView.cropBitmap(turned(BmpData.sHairRegionBmp));
                CropAndFlipView.this.closeEditor();
            }
        });
        backButton = findViewById(R.id.overlayBack);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CropAndFlipView.this.closeEditor();
            }
        });

        sourceBitmap = BmpData.sSrcBmp;
        // With no source the activity is closed; the click listeners are already wired at this
        // point.
        if (sourceBitmap == null) {
            closeEditor();
            return;
        }

        imageView.setDrawable(new BitmapDrawable(getResources(), sourceBitmap), 0, 0);
        imageView.setFloatRationWH(0);
    }

    @Override
    public void onItemClick(View view, int pos, String name) {
        switch (pos) {
            case 9:
                turn.reset();
                showTurned();
                break;
            case 16:
                // Post operations apply each new turn after the earlier ones, so rotating -90 and
                // then mirroring differs from the reverse order. Each redisplay turns the
                // untouched source again instead of the shown bitmap.
                turn.postRotate(-90);
                showTurned();
                break;
            case 17:
                turn.postRotate(90);
                showTurned();
                break;
            case 18:
                turn.postScale(-1, 1);
                showTurned();
                break;
            case 19:
                turn.postScale(1, -1);
                showTurned();
                break;
            case 1:
                // Uses the source's own width and height, so 4000 by 3000 sets about 1.333.
                imageView.setFloatRationWH((float) sourceBitmap.getWidth() / (float) sourceBitmap.getHeight());
                break;
            case 2:
                imageView.setFloatRationWH(0);
                break;
            case 3:
                imageView.setFloatRationWH(1); //1:1
                break;
            case 4:
                imageView.setFloatRationWH(4.f / 3); //4:3
                break;
            case 5:
                imageView.setFloatRationWH(3.f / 4); //3:4
                break;
            case 6:
                imageView.setFloatRationWH(16.f / 9); //16:9
                break;
            case 7:
                imageView.setFloatRationWH(9.f / 16); //9:16
                break;
            case 8:
                imageView.setFloatRationWH(0.618f);
                break;

        }
    }


    /** The source with the chosen turns and flips, shown with a free frame. */
    private void showTurned() {
        imageView.setDrawable(new BitmapDrawable(getResources(), turned(sourceBitmap)), 0, 0);
    }

    private Bitmap turned(Bitmap bitmap) {
        // Returns the same instance, without copying, when there is nothing to turn; otherwise a
        // 90-degree turn gives a bitmap with width and height swapped, filtered while resampling.
        if (bitmap == null || turn.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
    }

    /**
     * 关闭编辑器方法
     */
    public void closeEditor() {
        if (bottomBar != null) {
            bottomBar.hide();
        }
        Context mContext = getContext();
        // A non-Activity context only gets the bar hidden.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }


    public void setOnResultBmpListener(ResultBitmapListener listener) {
        this.resultListener = listener;
    }


    public interface ResultBitmapListener {
        public void onResultBitmap(Bitmap bitmap);
    }

}
