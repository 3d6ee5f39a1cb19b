/*
 * Manages a necklace sticker, drawn by an EyeAlignTransform layer in the shared
 * StickerTouchManager. start reuses such a layer if the manager already holds one, or prepares a
 * new transform. applyEffect loads the selected necklace image and adds the layer on first use,
 * and applyIntensity sets its alpha. Removal, either by selecting -1 or by tapping the sticker,
 * takes the layer out, reports what remains (null when the manager is empty) and drops the
 * transform. necklaceApplied records whether the layer is in the manager, so it is added only
 * once.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.facetransform.EyeAlignTransform;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.NecklaceMaterials;

import java.util.HashMap;
import java.util.Map;

/**
 * Necklace
 */
public class NecklaceMakeup implements GestureController {
  private final Context context;
  private final BeautyEditListener view;
  private final FacePoints facePoints;

  private EyeAlignTransform necklaceFilter;
  private StickerTouchManager filterManager;
  private boolean necklaceApplied = false;

  public NecklaceMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
    this.context = context;
    this.view = view;
    this.facePoints = facePoints;
  }

  private void createNecklaceFilter() {
    // The transform is created only when none is held; later selections reuse it.
    if (necklaceFilter == null) {
      necklaceFilter = new EyeAlignTransform(context, facePoints);
      attachListener();
    }
  }

  private void detachNecklaceFilter() {
    if (necklaceFilter != null) {
      // The listener is unhooked before the reference is dropped, so a released transform no
      // longer triggers removals.
      necklaceFilter.setListener(null);
      necklaceFilter = null;
    }
  }

  private void attachListener() {
    necklaceFilter.setListener(new StickerBase.OnTapListener() {
      @Override
      public void onTap(StickerBase sticker) {
        // Tapping the sticker stores selection -1 and progress 100, then removes the necklace as a
        // user action.
        MakeupStatus.NecklaceStatus.sCurSelectNecklacePos = -1;
        MakeupStatus.NecklaceStatus.sCurNecklaceProgress = 100;
        onNecklaceDone(true, true);
      }
    });
  }

  private void onNecklaceDone(boolean apply, boolean fromUser) {
    // apply decides whether the listener is notified; filterManager must already be set by start.
    necklaceApplied = false;
    filterManager.removeLayer(EyeAlignTransform.class);
    if (apply) {
      if (filterManager.isEmpty()) {
        view.onMakeupItemChanged(null, fromUser);
      } else {
        view.onMakeupItemChanged(filterManager, fromUser);
      }
    }
    detachNecklaceFilter();
  }

  @Override
  public void applyEffect(boolean fromUser, int... params) {
    // flurry
    Map<String, String> pDataParams = new HashMap<>();
    // Sends an analytics event with the selected index on every call, including -1.
    pDataParams.put("A_MakeupMain_Necklace_Click", "necklace(" + params[0] + ")");
    FlurryAgent.logEvent("A_MakeupMain_Necklace_Click", pDataParams);
    if (params[0] == -1) {
      // Removal notifies the listener only when fromUser is true, and passes false as its fromUser
      // flag.
      onNecklaceDone(fromUser, false);
    } else {
      createNecklaceFilter();
      Bitmap bmp = NecklaceMaterials.getInstance().getImage(params[0]);
      // A missing or recycled image leaves the current necklace as it is.
      if (bmp != null && bmp.isRecycled() == false) {
        necklaceFilter.setBitmap(bmp);
        // Only the first successful selection adds the layer and makes it the active sticker;
        // later selections just swap the bitmap.
        if (!necklaceApplied) {
          necklaceApplied = true;
          filterManager.addLayer(necklaceFilter);
          filterManager.setStickers(necklaceFilter);
        }
        if (fromUser) {
          view.onMakeupItemChanged(filterManager, false);
        }
      }
    }
  }

  @Override
  public void stop() {
    // Only the tap listener is detached; the necklace layer stays in the manager.
    if (necklaceFilter != null) {
      necklaceFilter.setListener(null);
    }
  }

  @Override
  public void applyIntensity(boolean fromUser, int... params) {
    if (necklaceFilter != null) {
      // Alpha is mapProgress of the progress with bounds 0 and 255. Nothing happens until a
      // transform exists.
      necklaceFilter.setAlpha((int) GeometryUtil.mapProgress(params[0], 0, 255));
      if (fromUser) {
        view.onMakeupItemChanged(filterManager, false);
      }
    }
  }

  @Override
  public void start() {
    filterManager = StickerTouchManager.getInstance(context);
    // An existing necklace layer is reused, marked as applied and made the active sticker.
    StickerLayer layer = filterManager.findLayer(EyeAlignTransform.class);
    if (layer instanceof EyeAlignTransform) {
      necklaceFilter = (EyeAlignTransform) layer;
      attachListener();
      necklaceApplied = true;
      filterManager.setStickers(necklaceFilter);
    } else {
      necklaceApplied = false;
      createNecklaceFilter();
      attachListener();
    }
  }
}
