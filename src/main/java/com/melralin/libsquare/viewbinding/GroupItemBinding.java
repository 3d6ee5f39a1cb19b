/*
 * Binds an already-inflated view, cast to LinearLayout, to five required descendants: two
 * FrameLayouts, a rounded-corner image, a text view and a recycler list. Only bind is offered, so
 * callers inflate the layout themselves and pass its root in. bind walks the ids in a fixed order
 * and throws naming the first one missing. The private constructor stores the views only when all
 * five are present.
 */
package com.melralin.libsquare.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar.RoundedCornerImageView;
import com.melralin.libsquare.R;

public final class GroupItemBinding {
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RoundedCornerImageView groupIcon;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final BaseRecyclerView listView;

  private GroupItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull RoundedCornerImageView groupIcon, @NonNull TextView groupName,
      @NonNull FrameLayout headerLayout, @NonNull BaseRecyclerView listView) {
    this.contentLayout = contentLayout;
    this.groupIcon = groupIcon;
    this.groupName = groupName;
    this.headerLayout = headerLayout;
    this.listView = listView;
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path after the block can name the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.contentLayout;
      FrameLayout contentLayout = (FrameLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.groupIcon;
      // If the view under this id is not a RoundedCornerImageView, the cast throws
      // ClassCastException, a different failure from the NullPointerException thrown for a missing
      // id.
      RoundedCornerImageView groupIcon = (RoundedCornerImageView) rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = (TextView) rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = (FrameLayout) rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      BaseRecyclerView listView = (BaseRecyclerView) rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast even though every child was found.
      return new GroupItemBinding((LinearLayout) rootView, contentLayout, groupIcon, groupName,
          headerLayout, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
