/*
 * Binds the square_activity_main layout, a FrameLayout root holding twelve required descendants
 * looked up by id, and exposes eight of them through public fields. inflate creates the layout and
 * passes its root to bind. bind checks each id in a fixed order and throws naming the first one
 * absent. The root itself is also handed to the constructor as rootLayout, without a lookup.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.CSSquareUiMainToolBarView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.TopBarStyle;
import com.bramerel.editor.makeup.master.libsquareinstalens.view.CSSquareView;
import com.melralin.libsquare.R;

import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.instatextview.textview.InstaTextView3;

public final class SquareActivityMainBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InstaTextView instaTextView;

  @NonNull
  public final InstaTextView3 instaTextView3;

  @NonNull
  public final RelativeLayout fullToolbarLayout;

  @NonNull
  public final RelativeLayout subToolbarLayout;

  @NonNull
  public final CSSquareUiMainToolBarView mainToolBarView;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final CSSquareView squareMainView;

  @NonNull
  public final TopBarStyle topBar;

  private SquareActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adBanner, @NonNull FrameLayout highbarlayout,
      @NonNull InstaTextView instaTextView, @NonNull InstaTextView3 instaTextView3,
      @NonNull ConstraintLayout layoutContainer, @NonNull FrameLayout layoutEditorContainer,
      @NonNull RelativeLayout fullToolbarLayout, @NonNull RelativeLayout subToolbarLayout,
      @NonNull FrameLayout rootLayout, @NonNull CSSquareUiMainToolBarView mainToolBarView,
      @NonNull ImageView photoView, @NonNull CSSquareView squareMainView,
      @NonNull TopBarStyle topBar) {
    this.rootView = rootView;
    this.instaTextView = instaTextView;
    this.instaTextView3 = instaTextView3;
    this.fullToolbarLayout = fullToolbarLayout;
    this.subToolbarLayout = subToolbarLayout;
    this.mainToolBarView = mainToolBarView;
    this.photoView = photoView;
    this.squareMainView = squareMainView;
    this.topBar = topBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SquareActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SquareActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching happens through addView so bind still
    // gets the layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.square_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SquareActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it identifies the missing view in the
    // exception message.
    int id;
    missingId: {
      // Each lookup in this block is required, so bind fails if ad_banner is absent even though no
      // public field refers to it.
      id = R.id.ad_banner;
      FrameLayout adBanner = (FrameLayout) rootView.findViewById(id);
      if (adBanner == null) {
        break missingId;
      }

      id = R.id.highbarlayout;
      FrameLayout highbarlayout = (FrameLayout) rootView.findViewById(id);
      if (highbarlayout == null) {
        break missingId;
      }

      id = R.id.instaTextView;
      InstaTextView instaTextView = (InstaTextView) rootView.findViewById(id);
      if (instaTextView == null) {
        break missingId;
      }

      id = R.id.instaTextView3;
      InstaTextView3 instaTextView3 = (InstaTextView3) rootView.findViewById(id);
      if (instaTextView3 == null) {
        break missingId;
      }

      id = R.id.layout_container;
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView.findViewById(id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.layout_editor_container;
      FrameLayout layoutEditorContainer = (FrameLayout) rootView.findViewById(id);
      if (layoutEditorContainer == null) {
        break missingId;
      }

      // Field names and ids differ here: fullToolbarLayout is found under layout_sub_full_toolbar,
      // and subToolbarLayout under layout_sub_toolbar.
      id = R.id.layout_sub_full_toolbar;
      RelativeLayout fullToolbarLayout = (RelativeLayout) rootView.findViewById(id);
      if (fullToolbarLayout == null) {
        break missingId;
      }

      id = R.id.layout_sub_toolbar;
      RelativeLayout subToolbarLayout = (RelativeLayout) rootView.findViewById(id);
      if (subToolbarLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is not updated and this step cannot reach
      // the missing-id path. A root that is not a FrameLayout throws ClassCastException here
      // instead.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // The result is cast to the toolbar view type, which throws ClassCastException if the layout
      // puts a different view class under this id.
      id = R.id.mainToolBarView;
      CSSquareUiMainToolBarView mainToolBarView =
          (CSSquareUiMainToolBarView) rootView.findViewById(id);
      if (mainToolBarView == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = (ImageView) rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.squareMainView;
      CSSquareView squareMainView = (CSSquareView) rootView.findViewById(id);
      if (squareMainView == null) {
        break missingId;
      }

      id = R.id.topBar;
      TopBarStyle topBar = (TopBarStyle) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point, and the root is passed both as rootView
      // and, already cast, as rootLayout.
      return new SquareActivityMainBinding((FrameLayout) rootView, adBanner, highbarlayout,
          instaTextView, instaTextView3, layoutContainer, layoutEditorContainer, fullToolbarLayout,
          subToolbarLayout, rootLayout, mainToolBarView, photoView, squareMainView, topBar);
    }
    // If the first eleven lookups succeed and topBar is absent, id holds R.id.topBar and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
