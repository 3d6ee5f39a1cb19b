/*
 * Draws earrings as two sticker layers on the shared StickerTouchManager: a CheekTransform with
 * the chosen material and a NoseAlignTransform with a shade bitmap made from that material.
 * start() must run first, because it fetches the manager that applyEffect, the tap listeners and
 * the detach helpers use. It takes over layers the manager already holds, or else creates new
 * effects that are not yet attached. applyEffect picks a material by index or removes both layers
 * for -1, and applyIntensity sets both alphas. Every visible change goes to the view through
 * onMakeupItemChanged.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.face.process.BitmapUtil;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.facetransform.CheekTransform;
import com.bramerel.editor.makeup.facetransform.NoseAlignTransform;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.provider.EarringMaterial;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

import java.util.HashMap;
import java.util.Map;

public class EarringMakeup implements GestureController {
    private final Context context;
    private final BeautyEditListener makeupView;
    private final FacePoints facePoints;
    private StickerTouchManager manager;
    private CheekTransform earringEffect;
    private NoseAlignTransform earringShadeEffect;

    /**
     * Each flag is true only while its effect is a layer in the manager. The flags stop a layer
     * from being added twice and stop removeLayer from being called for a layer that was never
     * added.
     */
    private boolean earringAttached = false;
    private boolean shadeAttached = false;

    public EarringMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
        this.context = context;
        this.makeupView = view;
        this.facePoints = facePoints;
    }

    /**
     * Builds the earring effect and its tap listener only when none exists, so repeated selections
     * reuse one instance until it is released.
     */
    private void ensureEarringEffect() {
        if (earringEffect == null) {
            earringEffect = new CheekTransform(context, facePoints);
            setupEarringListener();
        }
    }

    private void ensureShadeEffect() {
        if (earringShadeEffect == null) {
            earringShadeEffect = new NoseAlignTransform(context, facePoints);
            setupShadeListener();
        }
    }

    /**
     * The listener is cleared before the reference is dropped, so a released sticker can no longer
     * call back into this presenter. The next ensureEarringEffect builds a fresh effect.
     */
    private void releaseEarringEffect() {
        if (earringEffect != null) {
            earringEffect.setListener(null);
            earringEffect = null;
        }
    }

    private void releaseShadeEffect() {
        if (earringShadeEffect != null) {
            earringShadeEffect.setListener(null);
            earringShadeEffect = null;
        }
    }

    /**
     * A tap on the earring sticker removes only the earring layer and leaves the shade. Only when
     * neither layer remains does it reset the stored selection to -1 and progress to 100 and force
     * a render, so the panel shows nothing selected.
     */
    private void setupEarringListener() {
        earringEffect.setListener(new StickerBase.OnTapListener() {
            @Override
            public void onTap(StickerBase sticker) {
                detachEarring();
                boolean forceRender = false;
                if (!earringAttached && !shadeAttached) {
                    MakeupStatus.EarringStatus.sCurSelectEarringPos = -1;
                    MakeupStatus.EarringStatus.sCurEarringProgress = 100;
                    forceRender = true;
                }
                makeupView.onMakeupItemChanged(manager, forceRender);
            }
        });
    }

    /**
     * Same as the earring listener, but it resets only the stored selection and leaves the stored
     * progress as it is.
     */
    private void setupShadeListener() {
        earringShadeEffect.setListener(new StickerBase.OnTapListener() {
            @Override
            public void onTap(StickerBase sticker) {
                detachShade();
                boolean forceRender = false;
                if (!earringAttached && !shadeAttached) {
                    MakeupStatus.EarringStatus.sCurSelectEarringPos = -1;
                    forceRender = true;
                }
                makeupView.onMakeupItemChanged(manager, forceRender);
            }
        });
    }

    /**
     * The layer is removed only if it was attached, but the effect is always released, so the next
     * selection starts with a new CheekTransform.
     */
    private void detachEarring() {
        if (earringAttached) {
            earringAttached = false;
            manager.removeLayer(CheekTransform.class);
        }
        releaseEarringEffect();
    }

    private void detachShade() {
        if (shadeAttached) {
            shadeAttached = false;
            manager.removeLayer(NoseAlignTransform.class);
        }
        releaseShadeEffect();
    }

    /**
     * params[0] is the material index, or -1 for none. It is logged to Flurry before anything else
     * happens.
     */
    @Override
    public void applyEffect(boolean force, int... params) {
        Map<String, String> map = new HashMap<>();
        map.put("A_MakeupMain_Earrings_Click", "earrings(" + params[0] + ")");
        FlurryAgent.logEvent("A_MakeupMain_Earrings_Click", map);
        // -1 removes both layers. With force, the view gets null when the manager has no layers
        // left; otherwise it gets the manager so the other items still render.
        if (params[0] == -1) {
            detachEarring();
            detachShade();
            if (force) {
                if (manager.isEmpty()) {
                    makeupView.onMakeupItemChanged(null, false);
                } else {
                    makeupView.onMakeupItemChanged(manager, false);
                }
            }
        } else {
            ensureEarringEffect();
            ensureShadeEffect();
            // Each layer and sticker is added only once. Choosing another material later only
            // swaps the bitmaps below.
            if (!earringAttached) {
                earringAttached = true;
                manager.addLayer(earringEffect);
                manager.addSticker(earringEffect);
            }

            if (!shadeAttached) {
                shadeAttached = true;
                manager.addLayer(earringShadeEffect);
                manager.addSticker(earringShadeEffect);
            }

            Bitmap material = EarringMaterial.getInstance().getImage(params[0]);
            // A missing or recycled material leaves the layers attached with their old bitmaps and
            // does not notify the view.
            if (material != null && !material.isRecycled()) {
                // The shade is built from the same material bitmap, so it always matches the
                // earring being shown.
                Bitmap shadeMap = BitmapUtil.createShade(material, false);
                earringEffect.setBitmap(material);
                earringShadeEffect.setBitmap(shadeMap);

                if (force) {
                    makeupView.onMakeupItemChanged(manager, false);
                }
            }
        }
    }


    @Override
    public void stop() {
        if (earringEffect != null) {
            earringEffect.setListener(null);
        }
        if (earringShadeEffect != null) {
            earringShadeEffect.setListener(null);
        }
    }

    @Override
    public void applyIntensity(boolean force, int... params) {
        // changed becomes true when at least one effect exists, so the view is redrawn only if
        // there was something to fade.
        boolean changed = false;
        if (earringEffect != null) {
            changed = true;
            // The same progress, mapped onto 0–255, sets the alpha of both stickers. For example,
            // 50 becomes 127.
            earringEffect.setAlpha((int) GeometryUtil.mapProgress(params[0], 0.0f, 255.0f));
        }

        if (earringShadeEffect != null) {
            changed = true;
            earringShadeEffect.setAlpha((int) GeometryUtil.mapProgress(params[0], 0.0f, 255.0f));
        }

        if (changed && force) {
            makeupView.onMakeupItemChanged(manager, false);
        }
    }

    @Override
    public void start() {
        // Stickers from any earlier tool are cleared first. Each layer that is found is then
        // re-registered as a sticker and marked attached; a missing layer gets a new effect that
        // stays unattached until applyEffect.
        this.manager = StickerTouchManager.getInstance(context);
        manager.clearStickers();
        StickerLayer earringLayer = manager.findLayer(CheekTransform.class);
        StickerLayer shadeLayer = manager.findLayer(NoseAlignTransform.class);

        if (earringLayer != null && earringLayer instanceof CheekTransform) {
            earringEffect = (CheekTransform) earringLayer;
            setupEarringListener();
            earringAttached = true;
            manager.addSticker(earringEffect);
        } else {
            ensureEarringEffect();
            setupEarringListener();
        }

        if (shadeLayer != null && shadeLayer instanceof NoseAlignTransform) {
            earringShadeEffect = (NoseAlignTransform) shadeLayer;
            setupShadeListener();
            shadeAttached = true;
            manager.addSticker(earringShadeEffect);
        } else {
            ensureShadeEffect();
            setupShadeListener();
        }
    }

}
