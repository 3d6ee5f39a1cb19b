package com.bramerel.editor.makeup.provider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bramerel.editor.makeup.face.process.ContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;

/**
 * Lipstick thumbnails. Item 0 is "no lipstick" (the bundled makeup/thumb_00.png); item p is a
 * 100x100 filled circle of BlushPalette colour p, the colour the lipstick filters apply for
 * position p. Thumbnails are drawn once, at construction.
 */
public class LipRes extends MakeupMaterial {

    private static LipRes instance;

    private final List<Bitmap> thumbs = new ArrayList<>();

    private LipRes() {
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.drawOval(0.0f, 0.0f, 100.0f, 100.0f, paint);
            thumbs.add(bitmap);
        }
        thumbs.set(0, AssetBitmapLoader.load(ContextHolder.getInstance().getContext().getResources(), "makeup/thumb_00.png"));
    }

    public static LipRes getInstance() {
        if (instance == null) {
            synchronized (LipRes.class) {
                if (instance == null) {
                    instance = new LipRes();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getThumb(int index) {
        return thumbs.get(index);
    }

    /**
     * The BlushPalette colours, position for position.
     */
    @Override
    protected int[] getDefaultColors() {
        BlushPalette palette = BlushPalette.getInstance();
        int[] paletteColors = new int[palette.getCount()];
        for (int i = 0; i < paletteColors.length; i++) {
            paletteColors[i] = palette.getColor(i);
        }
        return paletteColors;
    }
}
