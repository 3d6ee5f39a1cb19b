/*
 * Binds the top bar layout to typed fields. inflate builds the layout detached, adds it to the
 * parent when asked, and then passes the root to bind. bind looks up the five TextViews by id in a
 * fixed order and builds the binding only when all of them are found. The first id that is absent
 * ends the lookup with a NullPointerException that names that id, so a binding that exists always
 * holds five non-null views from one inflated layout.
 */
package com.melralin.libsquare.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melralin.libsquare.R;

/**
 * Binding for R.layout.top_bar_style: the five buttons of the editor's top bar, all required.
 * The root must be a LinearLayout.
 */
public final class TopBarStyleBinding {
  /**
   * Kept private and returned by getRoot; it is typed LinearLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView redoButton;

  @NonNull
  public final TextView undoButton;

  private TopBarStyleBinding(@NonNull LinearLayout rootView, @NonNull TextView closeButton,
      @NonNull TextView confirmButton, @NonNull TextView exitButton, @NonNull TextView redoButton,
      @NonNull TextView undoButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.exitButton = exitButton;
    this.redoButton = redoButton;
    this.undoButton = undoButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.top_bar_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the inflated root, not the parent, so lookups stay within this layout even when it
    // has been attached.
    return bind(root);
  }

  @NonNull
  public static TopBarStyleBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the thrown message names the view that was absent.
    missingId: {
      id = R.id.btn_back;
      // The closeButton field is filled from the view with id R.id.btn_back.
      TextView closeButton = (TextView) rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView confirmButton = (TextView) rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      TextView exitButton = (TextView) rootView.findViewById(id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      TextView redoButton = (TextView) rootView.findViewById(id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      TextView undoButton = (TextView) rootView.findViewById(id);
      if (undoButton == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout fails here
      // with a ClassCastException instead of the missing-view error.
      return new TopBarStyleBinding((LinearLayout) rootView, closeButton, confirmButton,
          exitButton, redoButton, undoButton);
    }
    // Reached only by a break, so id still holds the id that returned null; if btn_exit is absent,
    // the message ends in id/btn_exit and btn_redo and btn_undo are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
