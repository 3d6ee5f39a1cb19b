/*
 * Binds the square_ui_main_toolbar_view layout: a FrameLayout root with six required ToolBarView
 * children, one each under the item ids for adjust, edit, filter, flare, square and sticker, each
 * exposed as a public field. inflate creates the layout and hands its root to bind, which checks
 * the ids in that order and throws naming the first one absent.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.ToolBarView;
import com.melralin.libsquare.R;

public final class SquareUiMainToolbarViewBinding {
  @NonNull
  public final ToolBarView adjustItem;

  @NonNull
  public final ToolBarView editItem;

  @NonNull
  public final ToolBarView filterItem;

  @NonNull
  public final ToolBarView flareItem;

  @NonNull
  public final ToolBarView squareItem;

  @NonNull
  public final ToolBarView stickerItem;

  private SquareUiMainToolbarViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull ToolBarView adjustItem,
      @NonNull ToolBarView editItem, @NonNull ToolBarView filterItem, @NonNull ToolBarView flareItem,
      @NonNull ToolBarView squareItem, @NonNull ToolBarView stickerItem) {
    this.adjustItem = adjustItem;
    this.editItem = editItem;
    this.filterItem = filterItem;
    this.flareItem = flareItem;
    this.squareItem = squareItem;
    this.stickerItem = stickerItem;
  }

  @NonNull
  public static SquareUiMainToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to addView so that bind receives the
    // layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.square_ui_main_toolbar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SquareUiMainToolbarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException before id is assigned. No break can happen on this step, which keeps id
      // assigned on every path that reaches the error message.
      FrameLayout rootLayout = (FrameLayout) rootView;

      // Lookups run in the order adjust, edit, filter, flare, square, sticker. This order fixes
      // which id is reported when several are absent: with both item_edit and item_sticker
      // missing, item_edit is named.
      id = R.id.item_adjust;
      ToolBarView adjustItem = (ToolBarView) rootView.findViewById(id);
      if (adjustItem == null) {
        break missingId;
      }

      id = R.id.item_edit;
      ToolBarView editItem = (ToolBarView) rootView.findViewById(id);
      if (editItem == null) {
        break missingId;
      }

      id = R.id.item_filter;
      ToolBarView filterItem = (ToolBarView) rootView.findViewById(id);
      if (filterItem == null) {
        break missingId;
      }

      id = R.id.item_flare;
      ToolBarView flareItem = (ToolBarView) rootView.findViewById(id);
      if (flareItem == null) {
        break missingId;
      }

      id = R.id.item_square;
      ToolBarView squareItem = (ToolBarView) rootView.findViewById(id);
      if (squareItem == null) {
        break missingId;
      }

      id = R.id.item_sticker;
      ToolBarView stickerItem = (ToolBarView) rootView.findViewById(id);
      if (stickerItem == null) {
        break missingId;
      }

      // rootView and rootLayout are the same view, passed once uncast here and once as the earlier
      // cast.
      return new SquareUiMainToolbarViewBinding((FrameLayout) rootView, rootLayout, adjustItem,
          editItem, filterItem, flareItem, squareItem, stickerItem);
    }
    // Builds the message from the full resource name of the last id assigned, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
