/*
 * Binds the view_crop layout, a FrameLayout root with five required descendants, and exposes three
 * of them: the crop image view, the recycler list and the top bar. inflate creates the layout and
 * passes its root to bind. bind checks ids in a fixed order and throws naming the first one
 * absent.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.TopBarStyle;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.cropview.CropImageView;
import com.melralin.libsquare.R;

public final class ViewCropBinding {
  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final TopBarStyle topBar;

  private ViewCropBinding(@NonNull FrameLayout rootView, @NonNull CropImageView cropImageView,
      @NonNull FrameLayout lyImgaeArea, @NonNull FrameLayout operationBar,
      @NonNull BaseRecyclerView recyclerView, @NonNull TopBarStyle topBar) {
    this.cropImageView = cropImageView;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
  }

  @NonNull
  public static ViewCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; addView handles attaching so bind always gets the
    // layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCropBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The crop view is found under img_display, not under an id matching its field name, and
      // must be a CropImageView or the cast throws.
      id = R.id.img_display;
      CropImageView cropImageView = (CropImageView) rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      // ly_imgae_area and operationBar must both be present for bind to succeed, even though no
      // field holds them.
      id = R.id.ly_imgae_area;
      FrameLayout lyImgaeArea = (FrameLayout) rootView.findViewById(id);
      if (lyImgaeArea == null) {
        break missingId;
      }

      id = R.id.operationBar;
      FrameLayout operationBar = (FrameLayout) rootView.findViewById(id);
      if (operationBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      BaseRecyclerView recyclerView = (BaseRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBarStyle topBar = (TopBarStyle) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only once every lookup has succeeded.
      return new ViewCropBinding((FrameLayout) rootView, cropImageView, lyImgaeArea, operationBar,
          recyclerView, topBar);
    }
    // If the first four lookups succeed and topBar is absent, id holds R.id.topBar and the
    // exception names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
