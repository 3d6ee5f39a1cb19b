/*
 * Looks up the views of the blush pop-up layout by ID and keeps the colour list, seek bar and
 * thumbnail list as fields. inflate builds the layout and then calls bind. bind checks each
 * required ID in turn and fails on the first one that is absent, naming it in the exception.
 */
package meltavik.best.libfacestickercamera.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import meltavik.best.libfacestickercamera.R;

public final class BlushPopviewBinding {
  @NonNull
  public final RecyclerView colorRecyclerview;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RecyclerView thumbRecyclerview;

  private BlushPopviewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changeBlushPopview, @NonNull RecyclerView colorRecyclerview,
      @NonNull SeekBar seekBar, @NonNull RecyclerView thumbRecyclerview) {
    this.colorRecyclerview = colorRecyclerview;
    this.seekBar = seekBar;
    this.thumbRecyclerview = thumbRecyclerview;
  }

  @NonNull
  public static BlushPopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards; with attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.camera_view_base_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlushPopviewBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so breaking out of this block leaves it naming the
    // missing view for the message below.
    missingId: {
      id = R.id.change_blush_popview;
      LinearLayout changeBlushPopview = (LinearLayout) rootView.findViewById(id);
      if (changeBlushPopview == null) {
        break missingId;
      }

      id = R.id.color_recyclerview;
      RecyclerView colorRecyclerview = (RecyclerView) rootView.findViewById(id);
      if (colorRecyclerview == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekBar = (SeekBar) rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.thumb_recyclerview;
      RecyclerView thumbRecyclerview = (RecyclerView) rootView.findViewById(id);
      if (thumbRecyclerview == null) {
        break missingId;
      }

      // The root view itself is cast to LinearLayout, so binding a root of any other type throws
      // ClassCastException.
      return new BlushPopviewBinding((LinearLayout) rootView, changeBlushPopview, colorRecyclerview,
          seekBar, thumbRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
