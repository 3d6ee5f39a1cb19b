/*
 * Binds the square_view layout, a LinearLayout root with ten required descendants: a colour
 * recycler, a plain recycler, a seek bar, a RelativeLayout and six image views. Either inflate
 * overload creates the layout and passes its root to bind. bind checks each id in a fixed order
 * and throws naming the first one absent. Otherwise it stores all ten through the private
 * constructor.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.ColorRecyclerView;
import com.melralin.libsquare.R;

public final class SquareViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColorRecyclerView colorRecyclerView;

  @NonNull
  public final ImageView itemBg1;

  @NonNull
  public final ImageView itemBg2;

  @NonNull
  public final ImageView itemBlurry;

  @NonNull
  public final ImageView itemColour;

  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final RelativeLayout photoLayout;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView shadowImage;

  private SquareViewBinding(@NonNull LinearLayout rootView,
      @NonNull ColorRecyclerView colorRecyclerView, @NonNull ImageView itemBg1,
      @NonNull ImageView itemBg2, @NonNull ImageView itemBlurry, @NonNull ImageView itemColour,
      @NonNull ImageView photoImage, @NonNull RelativeLayout photoLayout,
      @NonNull BaseRecyclerView recyclerView, @NonNull SeekBar seekBar,
      @NonNull ImageView shadowImage) {
    this.rootView = rootView;
    this.colorRecyclerView = colorRecyclerView;
    this.itemBg1 = itemBg1;
    this.itemBg2 = itemBg2;
    this.itemBlurry = itemBlurry;
    this.itemColour = itemColour;
    this.photoImage = photoImage;
    this.photoLayout = photoLayout;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.shadowImage = shadowImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SquareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SquareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView does the attaching so the returned view stays
    // the layout root for bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.square_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SquareViewBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup so the code after the block can report which id was missing.
    int id;
    missingId: {
      // The cast assumes the view under this id is a ColorRecyclerView; any other class throws
      // ClassCastException rather than the missing-id exception.
      id = R.id.colorRecyclerview;
      ColorRecyclerView colorRecyclerView = (ColorRecyclerView) rootView.findViewById(id);
      if (colorRecyclerView == null) {
        break missingId;
      }

      id = R.id.item_bg1;
      ImageView itemBg1 = (ImageView) rootView.findViewById(id);
      if (itemBg1 == null) {
        break missingId;
      }

      id = R.id.item_bg2;
      ImageView itemBg2 = (ImageView) rootView.findViewById(id);
      if (itemBg2 == null) {
        break missingId;
      }

      id = R.id.item_blurry;
      ImageView itemBlurry = (ImageView) rootView.findViewById(id);
      if (itemBlurry == null) {
        break missingId;
      }

      id = R.id.item_colour;
      ImageView itemColour = (ImageView) rootView.findViewById(id);
      if (itemColour == null) {
        break missingId;
      }

      id = R.id.photoImage;
      ImageView photoImage = (ImageView) rootView.findViewById(id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.photoLayout;
      RelativeLayout photoLayout = (RelativeLayout) rootView.findViewById(id);
      if (photoLayout == null) {
        break missingId;
      }

      // The same recyclerview id is looked up by other bindings in this package; each resolves it
      // only within its own root, because findViewById searches the given view and its
      // descendants.
      id = R.id.recyclerview;
      BaseRecyclerView recyclerView = (BaseRecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.shadowImage;
      ImageView shadowImage = (ImageView) rootView.findViewById(id);
      if (shadowImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all ten lookups succeed.
      return new SquareViewBinding((LinearLayout) rootView, colorRecyclerView, itemBg1, itemBg2,
          itemBlurry, itemColour, photoImage, photoLayout, recyclerView, seekBar, shadowImage);
    }
    // If every lookup through seekBar succeeds but shadowImage does not, id still holds
    // R.id.shadowImage here, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
