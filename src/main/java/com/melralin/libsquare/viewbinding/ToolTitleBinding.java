/*
 * Binds an already-inflated view, cast to FrameLayout, to six required descendants: close and ok
 * image views, a title text view and three FrameLayouts. Only bind is offered, so callers inflate
 * the layout themselves and pass its root in. bind checks ids in the order close, content, ok,
 * title, toolTitle, topContent and throws naming the first one absent.
 */
package com.melralin.libsquare.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melralin.libsquare.R;

public final class ToolTitleBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView okButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout toolTitleLayout;

  @NonNull
  public final FrameLayout topContentLayout;

  private ToolTitleBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
      @NonNull FrameLayout contentLayout, @NonNull ImageView okButton, @NonNull TextView titleText,
      @NonNull FrameLayout toolTitleLayout, @NonNull FrameLayout topContentLayout) {
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.okButton = okButton;
    this.titleText = titleText;
    this.toolTitleLayout = toolTitleLayout;
    this.topContentLayout = topContentLayout;
  }

  @NonNull
  public static ToolTitleBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that, after a break, the exception can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.close;
      ImageView closeButton = (ImageView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // This is the library's own R.id.content, not android.R.id.content, and it is searched only
      // within rootView and its descendants.
      id = R.id.content;
      FrameLayout contentLayout = (FrameLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageView okButton = (ImageView) rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolTitle;
      FrameLayout toolTitleLayout = (FrameLayout) rootView.findViewById(id);
      if (toolTitleLayout == null) {
        break missingId;
      }

      id = R.id.topContent;
      FrameLayout topContentLayout = (FrameLayout) rootView.findViewById(id);
      if (topContentLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout after all six lookups succeed; any other root type throws
      // ClassCastException.
      return new ToolTitleBinding((FrameLayout) rootView, closeButton, contentLayout, okButton,
          titleText, toolTitleLayout, topContentLayout);
    }
    // For example, if close, content and ok are found but title is not, id holds R.id.title and
    // the message ends with its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
