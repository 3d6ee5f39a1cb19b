/*
 * Resolves the share screen's views by id once and holds them in final fields: the back, home and
 * make-another buttons, one button per share target, the preview container and both preview
 * images. inflate builds R.layout.share_layout and passes the tree to bind, which looks up every
 * id with find and hands the results to the private constructor. A binding therefore exists only
 * when all eleven views are present.
 */
package com.bramerel.editor.makeup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.editor.makeup.camera.R;

/**
 * Binding for R.layout.share_layout: the navigation and share buttons, the preview, and the
 * overlay with the enlarged preview.
 */
public final class ShareLayoutBinding {
    private final View rootView;

    public final View btnBack;
    public final View btnBackHome;
    public final View btnMakeAnother;
    public final View btnShareInstagram;
    public final View btnShareInstagramAlt;
    public final View btnShareFacebook;
    public final View btnShareWhatsApp;
    public final View btnShareMore;
    /**
     * Typed as View, so only View methods such as visibility are available on it without a cast.
     */
    public final View layoutPreview;
    public final ImageView imgSharePreview;
    public final ImageView imgLargePreview;

    private ShareLayoutBinding(View rootView, View btnBack, View btnBackHome, View btnMakeAnother,
            View btnShareInstagram, View btnShareInstagramAlt, View btnShareFacebook,
            View btnShareWhatsApp, View btnShareMore, View layoutPreview, ImageView imgSharePreview,
            ImageView imgLargePreview) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnBackHome = btnBackHome;
        this.btnMakeAnother = btnMakeAnother;
        this.btnShareInstagram = btnShareInstagram;
        this.btnShareInstagramAlt = btnShareInstagramAlt;
        this.btnShareFacebook = btnShareFacebook;
        this.btnShareWhatsApp = btnShareWhatsApp;
        this.btnShareMore = btnShareMore;
        this.layoutPreview = layoutPreview;
        this.imgSharePreview = imgSharePreview;
        this.imgLargePreview = imgLargePreview;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout parameters from the XML are not applied until the
     * caller adds getRoot to a container.
     */
    public static ShareLayoutBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.share_layout, null, false));
    }

    /**
     * Throws a NullPointerException naming the first id the view tree lacks.
     */
    public static ShareLayoutBinding bind(View rootView) {
        return new ShareLayoutBinding(rootView,
                find(rootView, R.id.btn_back),
                find(rootView, R.id.btn_back_home),
                find(rootView, R.id.btn_make_another),
                find(rootView, R.id.btn_share_instagram),
                find(rootView, R.id.btn_share_instagram_alt),
                find(rootView, R.id.btn_share_facebook),
                find(rootView, R.id.btn_share_whats_app),
                find(rootView, R.id.btn_share_more),
                find(rootView, R.id.layout_preview),
                find(rootView, R.id.img_share_preview),
                find(rootView, R.id.img_large_preview));
    }

    /**
     * Shared lookup for every id in bind. The generic result type is checked only by the cast
     * where the result meets an ImageView parameter, so a non-ImageView under img_share_preview or
     * img_large_preview throws a ClassCastException there.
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
