/*
 * Looks up the home screen's views by id once and keeps them in final fields, so callers reach
 * them without further findViewById calls. inflate builds the tree from R.layout.home and passes
 * it to bind, which resolves each id through find and hands the results to the private
 * constructor, the only way an instance is made. A missing id ends binding with a
 * NullPointerException.
 */
package com.bramerel.editor.makeup.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bramerel.editor.makeup.camera.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for R.layout.home: the banner pager and its tabs, the four entries, settings and pro.
 */
public final class HomeBinding {
    private final View rootView;

    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final View makeupButton;
    public final View hairButton;
    public final View cameraButton;
    public final View decorateButton;
    public final View settingsButton;
    public final View proButton;

    private HomeBinding(View rootView, TabLayout tabLayout, ViewPager viewPager, View makeupButton,
            View hairButton, View cameraButton, View decorateButton, View settingsButton, View proButton) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.makeupButton = makeupButton;
        this.hairButton = hairButton;
        this.cameraButton = cameraButton;
        this.decorateButton = decorateButton;
        this.settingsButton = settingsButton;
        this.proButton = proButton;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * No parent is passed, so the root view is attached nowhere and the layout attributes it would
     * take from a parent are not applied; the caller must add getRoot to a window or container
     * itself.
     */
    public static HomeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.home, null, false));
    }

    /**
     * Throws a NullPointerException naming the first id the view tree lacks.
     */
    public static HomeBinding bind(View rootView) {
        // A view found under one of these ids whose widget type does not match the constructor
        // parameter, such as a non-TabLayout under tab_layout, fails here with a
        // ClassCastException.
        return new HomeBinding(rootView,
                find(rootView, R.id.tab_layout),
                find(rootView, R.id.view_pager),
                find(rootView, R.id.makeup_button),
                find(rootView, R.id.hair_button),
                find(rootView, R.id.camera_button),
                find(rootView, R.id.decorate_button),
                find(rootView, R.id.settings_button),
                find(rootView, R.id.pro_button));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
