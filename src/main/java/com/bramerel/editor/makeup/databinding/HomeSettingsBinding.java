/*
 * Resolves the settings screen's views by id once and stores them in final fields for the screen's
 * code to use. inflate builds R.layout.home_settings and passes the tree to bind, and bind looks
 * up each id with find and gives the results to the private constructor. versionText and titleText
 * come back typed as TextView, so their text can be set without a cast.
 */
package com.bramerel.editor.makeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bramerel.editor.makeup.camera.R;

/**
 * Binding for R.layout.home_settings: the title, the version label and the settings buttons.
 */
public final class HomeSettingsBinding {
    private final View rootView;

    public final View contactButton;
    public final View shareHelperButton;
    public final View shareTextButton;
    public final View backButton;
    public final View documentButton;
    public final TextView versionText;
    public final TextView titleText;

    private HomeSettingsBinding(View rootView, View contactButton, View shareHelperButton,
            View shareTextButton, View backButton, View documentButton, TextView versionText,
            TextView titleText) {
        this.rootView = rootView;
        this.contactButton = contactButton;
        this.shareHelperButton = shareHelperButton;
        this.shareTextButton = shareTextButton;
        this.backButton = backButton;
        this.documentButton = documentButton;
        this.versionText = versionText;
        this.titleText = titleText;
    }

    public View getRoot() {
        return rootView;
    }

    public static HomeSettingsBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches getRoot itself.
        return bind(inflater.inflate(R.layout.home_settings, null, false));
    }

    /**
     * Throws a NullPointerException naming the first id the view tree lacks.
     */
    public static HomeSettingsBinding bind(View rootView) {
        return new HomeSettingsBinding(rootView,
                find(rootView, R.id.contact_button),
                find(rootView, R.id.share_helper_button),
                find(rootView, R.id.share_text_button),
                find(rootView, R.id.back_button),
                find(rootView, R.id.document_button),
                find(rootView, R.id.version_text),
                find(rootView, R.id.title_text));
    }

    /**
     * T is inferred from the constructor parameter the result is passed to. If the found view is
     * not of that type, the cast at the call in bind throws a ClassCastException.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
