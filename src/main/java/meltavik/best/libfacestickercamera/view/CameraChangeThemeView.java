/*
 * Theme picker panel. It swaps in a labelled HairStyleAdapter and restores the saved theme from
 * SmoothDefaults. On a click it either asks for confirmation in a dialog, when DataFlagChecker
 * reports stored data, or applies the theme at once. Applying goes through selectTheme, which
 * resets intensity to 50, shows the seek bar only for themes other than item 0, saves the choice
 * and reports it.
 */
package meltavik.best.libfacestickercamera.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.data.SmoothDefaults;
import meltavik.best.libfacestickercamera.imageutil.DataFlagChecker;
import meltavik.best.libfacestickercamera.preview.CameraActivity;

import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.stats.LaunchHintHelper;

public class CameraChangeThemeView extends BaseThumbSelectorView {
  public CameraChangeThemeView(Context context) {
    super(context);
  }

  @Override
  public void onItemClick(int position, String materialId) {
    // The dialog path applies the theme only on confirm and never shows the loading container. The
    // direct path does both.
    if (DataFlagChecker.hasAnyDataSet()) {
      showThemeHintDialog(position);
    } else {
      selectTheme(position);
      showLoadingContainer();
    }
  }

  @Override
  protected void initViews() {
    super.initViews();

    // Index 0 keeps resource id 0, so item 0 gets no label. The four writes need getCount() to be
    // at least 5, or an ArrayIndexOutOfBoundsException is thrown.
    int[] themeNames = new int[ThemeMaterial.getInstance().getCount()];
    themeNames[1] = R.string.theme_thumb_name1;
    themeNames[2] = R.string.theme_thumb_name2;
    themeNames[3] = R.string.theme_thumb_name3;
    themeNames[4] = R.string.theme_thumb_name4;
    // Replaces the adapter the base class set up, so the click listener is attached again below.
    thumbAdapter = new HairStyleAdapter(getContext(), R.layout.item_theme_thumb_list, getBaseRes());
    thumbAdapter.setTextResIds(themeNames);
    thumbAdapter.setTextColor(Color.WHITE);
    binding.thumbRecyclerview.setAdapter(thumbAdapter);
    thumbAdapter.setOnItemClickListener(this);

    // Item 0 is selected with the seek bar hidden both when no theme is saved (-1) and when stored
    // data exists. Only otherwise is the saved position restored.
    if (SmoothDefaults.eyeLevel == -1) {
      binding.seekBar.setVisibility(View.INVISIBLE);
      thumbAdapter.setSelected(0);
      binding.thumbRecyclerview.scrollToPosition(0);
    } else {
      if (DataFlagChecker.hasAnyDataSet()) {
        binding.seekBar.setVisibility(View.INVISIBLE);
        thumbAdapter.setSelected(0);
        binding.thumbRecyclerview.scrollToPosition(0);
      } else {
        binding.seekBar.setVisibility(View.VISIBLE);
        thumbAdapter.setSelected(SmoothDefaults.eyeLevel);
        binding.thumbRecyclerview.scrollToPosition(SmoothDefaults.eyeLevel);
      }
    }
  }

  @Override
  MakeupMaterial getBaseRes() {
    return ThemeMaterial.getInstance();
  }

  @Override
  protected int getSeekBarProgress() {
    return SmoothDefaults.smoothLevel;
  }

  @Override
  int getThumbSelectedPos() {
    return SmoothDefaults.eyeLevel;
  }

  private void showThemeHintDialog(final int position) {
    final Dialog dialog = new Dialog(getContext(), R.style.CustomHintDialog);
    dialog.setContentView(R.layout.dialog_change_theme_hint);
    // Not cancelable, so only the cancel and confirm buttons close it. Cancel leaves the current
    // theme unchanged.
    dialog.setCancelable(false);
    dialog.show();

    dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());

    dialog.findViewById(R.id.confirm).setOnClickListener(view -> {
      dialog.dismiss();

      selectTheme(position);
    });
  }

  private void selectTheme(int position) {
    CameraActivity.themeSelected = true;
    // Each new theme starts at intensity 50, both in the bar and in the SmoothDefaults.smoothLevel
    // that getSeekBarProgress returns.
    binding.seekBar.setProgress(50);
    SmoothDefaults.smoothLevel = 50;
    thumbAdapter.setSelected(position);
    if (position == 0) {
      binding.seekBar.setVisibility(View.INVISIBLE);
      callback.applyEffect(true, -1);
    } else {
      binding.seekBar.setVisibility(View.VISIBLE);
      callback.applyEffect(true, position);
    }
    // Item 0 is stored as -1, which initViews treats as no saved theme.
    SmoothDefaults.eyeLevel = position == 0 ? -1 : position;
    reportEvent("A_CameraMakeup_Theme_Click", "theme");
  }

  @Override
  public void onProgress(int progress, int total) {
    if (downloadAdListener != null) {
      downloadAdListener.onProgress(progress, total);
    }
  }

  private void showLoadingContainer() {
    Context context = getContext();
    // The hint is shown only when the context is an Activity whose loading_container is a
    // ViewGroup. Otherwise nothing happens.
    if (context instanceof Activity) {
      final View view = ((Activity) context).findViewById(R.id.loading_container);
      if (view instanceof ViewGroup) {
        LaunchHintHelper.showFirstLaunchHint(context, (ViewGroup) view);
      }
    }
  }
}
