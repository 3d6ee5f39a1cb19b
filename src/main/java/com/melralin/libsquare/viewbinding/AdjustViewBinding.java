/*
 * Holds typed references to the views of the adjust_view layout, whose root must be a
 * LinearLayout. Either inflate overload creates the layout and hands its root to bind. bind looks
 * up four required children by id in a fixed order, then either returns a binding or throws naming
 * the first id it could not find. Each reference is final and set once by the private constructor,
 * so a binding exists only when all four children were found.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;

public final class AdjustViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView progressTxt;

  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView shadowImageView;

  private AdjustViewBinding(@NonNull LinearLayout rootView, @NonNull TextView progressTxt,
      @NonNull BaseRecyclerView recyclerView, @NonNull SeekBar seekBar,
      @NonNull ImageView shadowImageView) {
    this.rootView = rootView;
    this.progressTxt = progressTxt;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.shadowImageView = shadowImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdjustViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdjustViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // returned view as the layout root itself rather than the parent, which is what bind needs.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.adjust_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdjustViewBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so when a lookup breaks out of the labelled block it
    // still names the missing view. For example, if progressTxt is found but recyclerview is not,
    // the message ends with the resource name of R.id.recyclerview.
    int id;
    missingId: {
      id = R.id.progressTxt;
      TextView progressTxt = (TextView) rootView.findViewById(id);
      if (progressTxt == null) {
        break missingId;
      }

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

      id = R.id.shadowImageView;
      ImageView shadowImageView = (ImageView) rootView.findViewById(id);
      if (shadowImageView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here instead of the missing-id exception.
      return new AdjustViewBinding((LinearLayout) rootView, progressTxt, recyclerView, seekBar,
          shadowImageView);
    }
    // getResourceName gives the full name in package:type/entry form, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
