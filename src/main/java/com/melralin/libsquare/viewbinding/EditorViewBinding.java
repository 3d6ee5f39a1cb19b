/*
 * Binds the editor_view layout, a FrameLayout root with five required ImageView children whose ids
 * are crop, mirror_horizontal, mirror_vertical, rotate_left and rotate_right. The inflate
 * overloads build the layout and pass its root to bind. bind finds each child by id in that order
 * and stops at the first one absent, throwing an exception that names it. Otherwise it builds the
 * binding through the private constructor.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melralin.libsquare.R;

public final class EditorViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cropImage;

  @NonNull
  public final ImageView mirrorHorizontal;

  @NonNull
  public final ImageView mirrorVertical;

  @NonNull
  public final ImageView rotateLeft;

  @NonNull
  public final ImageView rotateRight;

  private EditorViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView cropImage,
      @NonNull ImageView mirrorHorizontal, @NonNull ImageView mirrorVertical,
      @NonNull ImageView rotateLeft, @NonNull ImageView rotateRight) {
    this.rootView = rootView;
    this.cropImage = cropImage;
    this.mirrorHorizontal = mirrorHorizontal;
    this.mirrorVertical = mirrorVertical;
    this.rotateLeft = rotateLeft;
    this.rotateRight = rotateRight;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done separately by addView, so
    // the returned view is always the layout root that bind expects. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.editor_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which is read after the labelled block to report
    // which view was missing.
    int id;
    missingId: {
      id = R.id.crop;
      ImageView cropImage = (ImageView) rootView.findViewById(id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.mirror_horizontal;
      ImageView mirrorHorizontal = (ImageView) rootView.findViewById(id);
      if (mirrorHorizontal == null) {
        break missingId;
      }

      id = R.id.mirror_vertical;
      ImageView mirrorVertical = (ImageView) rootView.findViewById(id);
      if (mirrorVertical == null) {
        break missingId;
      }

      id = R.id.rotate_left;
      ImageView rotateLeft = (ImageView) rootView.findViewById(id);
      if (rotateLeft == null) {
        break missingId;
      }

      id = R.id.rotate_right;
      ImageView rotateRight = (ImageView) rootView.findViewById(id);
      if (rotateRight == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new EditorViewBinding((FrameLayout) rootView, cropImage, mirrorHorizontal,
          mirrorVertical, rotateLeft, rotateRight);
    }
    // If crop, mirror_horizontal and mirror_vertical are found but rotate_left is not, id still
    // holds R.id.rotate_left here, so only that id is reported even when rotate_right is also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
