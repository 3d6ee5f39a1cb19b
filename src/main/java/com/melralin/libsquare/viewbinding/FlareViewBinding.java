/*
 * Binds the flare_view layout, whose root is cast to FrameLayout, and exposes its recycler list
 * and seek bar. inflate creates the layout and passes its root to bind. bind looks up both
 * children by id and throws naming the first one not found.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseRecyclerView;
import com.melralin.libsquare.R;

public final class FlareViewBinding {
  @NonNull
  public final BaseRecyclerView recyclerView;

  @NonNull
  public final SeekBar seekBar;

  private FlareViewBinding(@NonNull FrameLayout rootView,
      @NonNull BaseRecyclerView recyclerView, @NonNull SeekBar seekBar) {
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
  }

  @NonNull
  public static FlareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done by addView so bind receives the layout
    // root. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.flare_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlareViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The recycler is looked up first, so when both ids are absent the error names recyclerview.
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

      // The root is cast to FrameLayout only after both lookups succeed; any other root type
      // throws ClassCastException.
      return new FlareViewBinding((FrameLayout) rootView, recyclerView, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
