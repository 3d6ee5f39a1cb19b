/*
 * Binds the makeup panel layout to ten typed fields: the two sliders with their text views, two
 * RecyclerViews, a background view, and a hint container with its image and text. inflate builds
 * the layout without attaching it, adds it to the parent only on request, and then calls bind on
 * the inflated root. bind looks up each id in a fixed order, casts the view to its field type, and
 * stops at the first id that is absent by throwing a NullPointerException that names it. The
 * private constructor is reached only after every lookup succeeds, so each public final field is
 * non-null for the binding's whole life.
 */
package com.obvivex.libmakeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obvivex.libmakeup.R;

/**
 * View binding for R.layout.makeup_panel: the two sliders with their labels, the thumbnail and
 * colour lists, and the brow height hint. The root is not stored.
 */
public final class MakeupPanelBinding {
  @NonNull
  public final SeekBar topSeekBar;

  @NonNull
  public final TextView topProgressText;

  @NonNull
  public final SeekBar bottomSeekBar;

  @NonNull
  public final TextView bottomProgressText;

  @NonNull
  public final RecyclerView thumbList;

  @NonNull
  public final RecyclerView colorList;

  /**
   * This field and hintLayout are typed as plain View, so bind does not cast them, and any view
   * class is accepted under those ids.
   */
  @NonNull
  public final View colorListBackground;

  @NonNull
  public final View hintLayout;

  @NonNull
  public final ImageView hintImage;

  @NonNull
  public final TextView hintText;

  private MakeupPanelBinding(@NonNull SeekBar topSeekBar, @NonNull TextView topProgressText,
      @NonNull SeekBar bottomSeekBar, @NonNull TextView bottomProgressText,
      @NonNull RecyclerView thumbList, @NonNull RecyclerView colorList,
      @NonNull View colorListBackground, @NonNull View hintLayout, @NonNull ImageView hintImage,
      @NonNull TextView hintText) {
    this.topSeekBar = topSeekBar;
    this.topProgressText = topProgressText;
    this.bottomSeekBar = bottomSeekBar;
    this.bottomProgressText = bottomProgressText;
    this.thumbList = thumbList;
    this.colorList = colorList;
    this.colorListBackground = colorListBackground;
    this.hintLayout = hintLayout;
    this.hintImage = hintImage;
    this.hintText = hintText;
  }

  @NonNull
  public static MakeupPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent is added to only once. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.makeup_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups begin at the inflated root, so views with the same ids elsewhere in the parent
    // are never matched.
    return bind(root);
  }

  @NonNull
  public static MakeupPanelBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so the message after the block names the one that is
    // missing.
    missingId: {
      id = R.id.top_seek_bar;
      // A view under this id that is not a SeekBar fails here with a ClassCastException, not with
      // the missing-view message; the same holds for every other cast in this block.
      SeekBar topSeekBar = (SeekBar) rootView.findViewById(id);
      if (topSeekBar == null) {
        break missingId;
      }

      id = R.id.top_progress_text;
      TextView topProgressText = (TextView) rootView.findViewById(id);
      if (topProgressText == null) {
        break missingId;
      }

      id = R.id.bottom_seek_bar;
      SeekBar bottomSeekBar = (SeekBar) rootView.findViewById(id);
      if (bottomSeekBar == null) {
        break missingId;
      }

      id = R.id.bottom_progress_text;
      TextView bottomProgressText = (TextView) rootView.findViewById(id);
      if (bottomProgressText == null) {
        break missingId;
      }

      id = R.id.thumb_list;
      RecyclerView thumbList = (RecyclerView) rootView.findViewById(id);
      if (thumbList == null) {
        break missingId;
      }

      id = R.id.color_list;
      RecyclerView colorList = (RecyclerView) rootView.findViewById(id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.color_list_background;
      // Not cast, so any view with this id is accepted.
      View colorListBackground = rootView.findViewById(id);
      if (colorListBackground == null) {
        break missingId;
      }

      id = R.id.hint_layout;
      View hintLayout = rootView.findViewById(id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.hint_image;
      ImageView hintImage = (ImageView) rootView.findViewById(id);
      if (hintImage == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // The ten views are passed in the same order they were looked up.
      return new MakeupPanelBinding(topSeekBar, topProgressText, bottomSeekBar,
          bottomProgressText, thumbList, colorList, colorListBackground, hintLayout, hintImage,
          hintText);
    }
    // id still holds the lookup that returned null. If eight views are found but hint_image is
    // missing, the message names hint_image, and hint_text is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
