/*
 * Theme picker panel: it lists theme thumbnails, applies the tapped theme through
 * makeupController, and lets the bottom slider set its intensity. The selection and slider value
 * live in static MakeupStatus.ThemeStatus fields, so they outlast this view and are read back when
 * the list is set up again. When MakeupActiveChecker.hasAnyMakeupSelected() returned true in
 * initHintState, a tap first opens a confirm dialog, and only a confirm reaches selectTheme.
 */
package com.bramerel.editor.makeup.master.libmakeup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvivex.libmakeup.R;
import com.flurry.android.FlurryAgent;
import com.bramerel.editor.makeup.adapter.HairStyleAdapter;
import com.bramerel.editor.makeup.provider.MakeupMaterial;
import com.bramerel.editor.makeup.provider.ThemeMaterial;
import com.bramerel.editor.makeup.stats.LaunchHintHelper;
import com.bramerel.editor.makeup.stats.MakeupActiveChecker;
import com.bramerel.editor.makeup.master.libmakeup.data.MakeupStatus;

import java.util.HashMap;
import java.util.Map;

public class ChangeThemeView extends BaseMakeupItemView {

    /**
     * When true, taps go through showChangeHintDialog instead of applying the theme at once; it is
     * cleared after the user confirms.
     */
    private boolean hintEnabled = false;

    public ChangeThemeView(Context context) {
        super(context);
    }

    @Override
    protected void initHintState() {
        super.initHintState();
        hintEnabled = MakeupActiveChecker.hasAnyMakeupSelected();
    }

    @Override
    protected void initThumbList() {
        super.initThumbList();
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) views.themeList.getLayoutParams();
        linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        linearLayoutParams.gravity = Gravity.CENTER;
        views.themeList.setLayoutParams(linearLayoutParams);

        adapter = new HairStyleAdapter(getContext(), R.layout.item_theme_thumb_list, getBaseRes());
        views.themeList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The array is sized to the material count, and only slots 1 to 4 get name strings; every
        // other slot, including 0, stays 0.
        int[] resIds = new int[ThemeMaterial.getInstance().getCount()];
        resIds[1] = R.string.theme_thumb_name1;
        resIds[2] = R.string.theme_thumb_name2;
        resIds[3] = R.string.theme_thumb_name3;
        resIds[4] = R.string.theme_thumb_name4;
        adapter.setTextResIds(resIds);
        // Item 0 is highlighted when no theme is stored (-1) and also while the hint is pending,
        // so the stored position is shown only when no confirmation is needed.
        if (MakeupStatus.ThemeStatus.sCurSelectThemePos == -1) {
            adapter.setSelected(0);
            views.themeList.scrollToPosition(0);
        } else if (hintEnabled) {
            adapter.setSelected(0);
            views.themeList.scrollToPosition(0);
        } else {
            adapter.setSelected(MakeupStatus.ThemeStatus.sCurSelectThemePos);
            views.themeList.scrollToPosition(MakeupStatus.ThemeStatus.sCurSelectThemePos);
        }
    }

    @Override
    MakeupMaterial getBaseRes() {
        return ThemeMaterial.getInstance();
    }

    @Override
    public void onItemClick(int position, String name) {
        // Only direct taps show the loading hint; a tap that goes through the dialog ends in
        // selectTheme alone.
        if (hintEnabled) {
            showChangeHintDialog(position, name);
        } else {
            selectTheme(position, name);
            showLoadingView();
        }
    }

    private void selectTheme(int position, String name) {
        // Every new selection restarts the intensity at 60, and getBottomSeekBarProgress then
        // reports that value.
        MakeupStatus.ThemeStatus.sCurThemeProgress = 60;
        adapter.setSelected(position);

        // Item 0 clears the theme: the position is stored as -1, the slider and label are hidden,
        // and -1 goes to applyEffect.
        if (position == 0) {
            MakeupStatus.ThemeStatus.sCurSelectThemePos = -1;
            views.seekBar.setVisibility(View.INVISIBLE);
            views.valueText.setVisibility(View.INVISIBLE);
            makeupController.applyEffect(true, -1);
        } else {
            MakeupStatus.ThemeStatus.sCurSelectThemePos = position;
            // The slider and label are shown again here because choosing item 0 earlier hides
            // them.
            if (!views.seekBar.isShown()) {
                views.seekBar.setVisibility(View.VISIBLE);
                views.valueText.setVisibility(View.VISIBLE);
            }
            makeupController.applyEffect(true, position);
        }

        // Storing the name and sending analytics happen inside a catch-all, so any failure there
        // is printed and dropped after the effect has already been applied.
        try {
            MakeupStatus.ThemeStatus.sCurSelectThemeName = name;
            if (!TextUtils.isEmpty(name)) {
                Map<String, String> param = new HashMap<>();
                param.put("Click", name);
                FlurryAgent.logEvent("makeup_theme", param);
            }
            logEvent("A_MakeupMain_Theme_Click", "theme");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showChangeHintDialog(int position, String name) {
        final Dialog changeDialog = new Dialog(getContext(), R.style.CustomHintDialog);
        changeDialog.setContentView(R.layout.dialog_change_theme_hint);
        // Back presses and outside taps do not close it, so only the two buttons do; cancel leaves
        // hintEnabled true, and the next tap asks again.
        changeDialog.setCancelable(false);
        changeDialog.show();

        View cancel = changeDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> changeDialog.dismiss());
        View confirm = changeDialog.findViewById(R.id.confirm);
        confirm.setOnClickListener(v -> {
            changeDialog.dismiss();
            // Cleared before applying, so later taps in this view skip the dialog.
            hintEnabled = false;
            selectTheme(position, name);
        });
    }

    private void showLoadingView() {
        Context context = getContext();
        // Does nothing unless the view sits in an Activity whose layout has loading_container as a
        // ViewGroup.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View mainContainer = activity.findViewById(R.id.loading_container);
            if (mainContainer instanceof ViewGroup) {
                LaunchHintHelper.showFirstLaunchHint(context, (ViewGroup) mainContainer);
            }
        }
    }

    @Override
    protected int getBottomSeekBarProgress() {
        return MakeupStatus.ThemeStatus.sCurThemeProgress;
    }

    @Override
    protected void onBottomSeekChanged(int progress) {
        super.onBottomSeekChanged(progress);
        // Stored so that a rebuilt view restores the same slider position.
        MakeupStatus.ThemeStatus.sCurThemeProgress = progress;
        makeupController.applyIntensity(true, progress);
    }

    @Override
    int getThumbSelectedPos() {
        return MakeupStatus.ThemeStatus.sCurSelectThemePos;
    }

    /**
     * Updates only the slider and its label text; ThemeStatus and the applied effect stay as they
     * are.
     */
    public void setSeekProgress(int progress) {
        views.seekBar.setProgress(progress);
        views.valueText.setText(String.valueOf(progress));
    }
}
