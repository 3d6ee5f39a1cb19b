/*
 * Draws eyewear as one FaceRegionTransform layer on the shared StickerTouchManager. start() must
 * run first: it fetches the manager and either takes over an existing eyewear layer or prepares a
 * new, unattached effect. applyEffect sets the image or removes it for -1, applyIntensity sets its
 * alpha, and a tap on the sticker removes it. Changes reach the view through onMakeupItemChanged.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.facetransform.FaceRegionTransform;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.provider.EyewearMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

import java.util.HashMap;
import java.util.Map;

public class EyewearMakeup implements GestureController {
    private final Context context;
    private final BeautyEditListener makeupView;
    private final FacePoints facePoints;
    private StickerTouchManager manager;
    private FaceRegionTransform eyewearEffect;
    /**
     * True while the eyewear effect is a layer in the manager, so it is added at most once per
     * attach.
     */
    private boolean attached = false;

    public EyewearMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.makeupView = view;
        this.facePoints = facePoints;
    }

    private void ensureEyewearEffect() {
        if (eyewearEffect == null) {
            eyewearEffect = new FaceRegionTransform(context, facePoints);
            setupEyewearListener();
        }
    }

    private void releaseEyewearEffect() {
        if (eyewearEffect != null) {
            eyewearEffect.setListener(null);
            eyewearEffect = null;
        }
    }

    /**
     * A tap resets the stored selection to -1 and progress to 100, then removes the layer and
     * forces a view update.
     */
    private void setupEyewearListener() {
        eyewearEffect.setListener(sticker -> {
            MakeupStatus.EyewearStatus.sCurSelectEyewearPos = -1;
            MakeupStatus.EyewearStatus.sCurEyewearProgress = 100;
            detachEyewear(true, true);
        });
    }

    /**
     * force decides whether the view is told at all; remove is passed on as the second argument of
     * onMakeupItemChanged. The view gets null when no layers remain. The effect is always
     * released, so the next selection builds a new one.
     */
    private void detachEyewear(boolean force, boolean remove) {
        attached = false;
        manager.removeLayer(FaceRegionTransform.class);
        if (force) {
            if (manager.isEmpty()) {
                makeupView.onMakeupItemChanged(null, remove);
            } else {
                makeupView.onMakeupItemChanged(manager, remove);
            }
        }
        releaseEyewearEffect();
    }

    @Override
    public void applyEffect(boolean force, int... params) {
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_Eyewear_Click", "eyewear(" + params[0] + ")");
        FlurryAgent.logEvent("A_MakeupMain_Eyewear_Click", map);
        if (params[0] == -1) {
            // Choosing none passes false as the second argument, unlike a sticker tap, which
            // passes true.
            detachEyewear(force, false);
        } else {
            ensureEyewearEffect();
            Bitmap material = EyewearMaterial.getInstance().getImage(params[0]);
            // A missing or recycled image leaves everything as it was and does not notify the
            // view.
            if (material != null && !material.isRecycled()) {
                eyewearEffect.setBitmap(material);

                // The layer and sticker are registered only on the first valid image; later
                // selections just replace the bitmap.
                if (!attached) {
                    attached = true;
                    manager.addLayer(eyewearEffect);
                    manager.setStickers(eyewearEffect);
                }

                if (force) {
                    makeupView.onMakeupItemChanged(manager, false);
                }
            }
        }
    }

    @Override
    public void stop() {
        // Only the listener is cleared; the layer stays in the manager for the next start().
        if (eyewearEffect != null) {
            eyewearEffect.setListener(null);
        }
    }

    @Override
    public void applyIntensity(boolean force, int... params) {
        if (eyewearEffect != null) {
            // Progress 0–100 maps onto alpha 0–255.
            eyewearEffect.setAlpha((int) GeometryUtil.mapProgress(params[0], 0.0f, 255.0f));
            if (force) {
                makeupView.onMakeupItemChanged(manager, false);
            }
        }
    }

    @Override
    public void start() {
        // A FaceRegionTransform layer that is already present is taken over as attached. Otherwise
        // a new effect is prepared but not added until applyEffect gets a valid image.
        this.manager = StickerTouchManager.getInstance(context);
        StickerLayer eyewearLayer = manager.findLayer(FaceRegionTransform.class);
        if (eyewearLayer instanceof FaceRegionTransform) {
            eyewearEffect = (FaceRegionTransform) eyewearLayer;
            setupEyewearListener();
            attached = true;
            manager.setStickers(eyewearEffect);
        } else {
            attached = false;
            ensureEyewearEffect();
            setupEyewearListener();
        }
    }
}
