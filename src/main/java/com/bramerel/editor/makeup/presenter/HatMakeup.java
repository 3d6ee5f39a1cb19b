/*
 * Manages a hat sticker layer inside the shared StickerTouchManager. start reuses an existing
 * HatTransform layer or prepares a new one. applyEffect loads the chosen hat image and its JSON
 * parameters and adds the layer the first time, and applyIntensity sets the sticker's alpha.
 * Removing the hat, either by selecting -1 or by tapping the sticker, drops the layer, reports the
 * remaining stickers (or null when none are left) and releases the transform. hatApplied tracks
 * whether the layer is currently in the manager, so it is added only once.
 */
package com.bramerel.editor.makeup.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.bramerel.editor.makeup.control.GestureController;
import com.bramerel.editor.makeup.face.process.GeometryUtil;
import com.bramerel.editor.makeup.facetransform.HatTransform;
import com.bramerel.editor.makeup.facetransform.StickerTouchManager;
import com.bramerel.editor.makeup.layers.StickerBase;
import com.bramerel.editor.makeup.layers.StickerLayer;
import com.bramerel.editor.makeup.master.libbeautycommon.data.FacePoints;
import com.bramerel.editor.makeup.master.libbeautycommon.view.BeautyEditListener;
import com.bramerel.editor.makeup.master.libmakeup.data.HatParam;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;
import com.bramerel.editor.makeup.provider.HatMaterials;

import java.util.HashMap;
import java.util.Map;

/**
 * Hat
 */
public class HatMakeup implements GestureController {
  private final Context context;
  private final BeautyEditListener view;
  private final FacePoints facePoints;

  private HatTransform hatFilter;
  private StickerTouchManager filterManager;
  private boolean hatApplied = false;

  public HatMakeup(Context context, BeautyEditListener view, FacePoints facePoints) {
    this.context = context;
    this.view = view;
    this.facePoints = facePoints;
  }

  private void createHatFilter() {
    // Builds a transform only when none is held, so repeated selections reuse the same layer
    // object.
    if (hatFilter == null) {
      hatFilter = new HatTransform(context, facePoints);
      attachListener();
    }
  }

  private void detachHatFilter() {
    if (hatFilter != null) {
      // The listener is cleared before the reference is dropped, so a released transform can no
      // longer call back into this class.
      hatFilter.setListener(null);
      hatFilter = null;
    }
  }

  private void attachListener() {
    hatFilter.setListener(new StickerBase.OnTapListener() {
      @Override
      public void onTap(StickerBase sticker) {
        // A tap on the sticker resets the saved selection to -1 and the progress to 100, then
        // removes the hat as a user action.
        MakeupStatus.HatStatus.sCurSelectHatPos = -1;
        MakeupStatus.HatStatus.sCurHatProgress = 100;
        onHatDone(true, true);
      }
    });
  }

  private void onHatDone(boolean apply, boolean fromUser) {
    // apply decides whether the listener is told at all; filterManager must already be set by
    // start.
    hatApplied = false;
    filterManager.removeLayer(HatTransform.class);
    if (apply) {
      if (filterManager.isEmpty()) {
        view.onMakeupItemChanged(null, fromUser);
      } else {
        view.onMakeupItemChanged(filterManager, fromUser);
      }
    }
    detachHatFilter();
  }

  @Override
  public void applyEffect(boolean fromUser, int... params) {
    // flurry
    Map<String, String> pDataParams = new HashMap<>();
    // Records an analytics event with the selected index for every selection, including -1.
    pDataParams.put("A_MakeupMain_Hat_Click", "hat(" + params[0] + ")");
    com.flurry.android.FlurryAgent.logEvent("A_MakeupMain_Hat_Click", pDataParams);
    if (params[0] == -1) {
      // Removal notifies the listener only when fromUser is true, and passes false as its fromUser
      // flag.
      onHatDone(fromUser, false);
    } else {
      createHatFilter();
      Bitmap bmp = HatMaterials.getInstance().getImage(params[0]);
      String paramText = HatMaterials.getInstance().getParamText(params[0]);
      // The hat changes only when the image is live and its parameter text exists; otherwise the
      // current state stays.
      if (bmp != null && bmp.isRecycled() == false && paramText != null) {
        HatParam tmpHatParam = null;
        try {
          // A parse failure is printed and handled like missing parameters: the method returns and
          // the previous hat stays.
          tmpHatParam = JSON.parseObject(paramText, HatParam.class);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        if (tmpHatParam == null) return;
        hatFilter.setHatParam(tmpHatParam);
        hatFilter.setBitmap(bmp);
        // The first successful selection adds the layer and makes it the active sticker; later
        // selections only swap the image and the parameters.
        if (!hatApplied) {
          hatApplied = true;
          filterManager.addLayer(hatFilter);
          filterManager.setStickers(hatFilter);
        }
        if (fromUser) {
          view.onMakeupItemChanged(filterManager, false);
        }
      }
    }
  }

  @Override
  public void stop() {
    // Only the tap listener is cleared; the hat layer stays in the manager.
    if (hatFilter != null) {
      hatFilter.setListener(null);
    }
  }

  @Override
  public void applyIntensity(boolean fromUser, int... params) {
    if (hatFilter != null) {
      // Alpha comes from mapProgress with bounds 0 and 255. Nothing happens until a transform
      // exists.
      hatFilter.setAlpha((int) GeometryUtil.mapProgress(params[0], 0, 255));
      if (fromUser) {
        view.onMakeupItemChanged(filterManager, false);
      }
    }
  }

  @Override
  public void start() {
    filterManager = StickerTouchManager.getInstance(context);
    // A hat layer found in the manager is reused, marked as applied and made the active sticker.
    StickerLayer layer = filterManager.findLayer(HatTransform.class);
    if (layer instanceof HatTransform) {
      hatFilter = (HatTransform) layer;
      attachListener();
      hatApplied = true;
      filterManager.setStickers(hatFilter);
    } else {
      hatApplied = false;
      createHatFilter();
      attachListener();
    }
  }
}
