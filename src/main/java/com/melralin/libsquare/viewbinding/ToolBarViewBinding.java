/*
 * Binds the tool_bar_view layout, a LinearLayout root holding one ImageView and one TextView, both
 * required. inflate creates the layout and passes its root to bind. bind finds the image first and
 * the text second, and throws naming the first of them that is absent.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melralin.libsquare.R;

public final class ToolBarViewBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private ToolBarViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public static ToolBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done by addView so bind receives the layout
    // root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ToolBarViewBinding((LinearLayout) rootView, imageView, textView);
    }
    // When the image and the text are both absent, only imageView is named, since its lookup
    // breaks out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
