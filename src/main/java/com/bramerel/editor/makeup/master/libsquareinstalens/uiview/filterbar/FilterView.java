/*
 * Bottom panel that lays out filter groups side by side in a horizontal scroll view, each an
 * ExpandableLayout built in selectLater from matching entries of GROUP_NAMES and groupIcons. One
 * listener object receives every group's callbacks. Opening a group collapses all groups
 * immediately and may shift the scroll, and expanding frames scroll toward the group. Filter
 * clicks go to selectItem, and any like change reloads group 0, the likes group, so it shows the
 * new set.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.bramerel.editor.makeup.master.libsquareinstalens.uiview.BaseBottomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.util.ScreenInfoUtil;

public class FilterView extends BaseBottomView<FilterRes> {
    /**
     * Indexes line up with groupIcons and with the group index passed to loadFilters, so all three
     * must keep the same order and length.
     */
    private final String[] GROUP_NAMES = {
            "like",
            "Fresh",
            "Season",
            "Classic",
            "Sweet",
            "Lomo",
            "Film",
            "Fade",
            "B&W"};

    /**
     * Loaded when the field initialisers run, once per instance.
     */
    private final List<Bitmap> groupIcons = Arrays.asList(
            AssetBitmapLoader.load(getResources(), "filter/group/like.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/fresh.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/season.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/classic.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/sweet.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/lomo.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/film.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/fade.png"),
            AssetBitmapLoader.load(getResources(), "filter/group/bw.png")
    );

    private final List<ExpandableLayout> expandableLayouts = new ArrayList<>();
    private HorizontalScrollView scrollView;
    /**
     * itemWidthDp matches the 80 dp item width ExpandableLayout uses; lastPosition is the index of
     * the group opened most recently.
     */
    private int itemWidthDp = 80, lastPosition = 0;

    ExpandableLayout.ExpandableLayoutListener groupListener = new ExpandableLayout.ExpandableLayoutListener() {
        @Override
        public void onExpanding(int groupIndex) {
            scrollToGroup(groupIndex);
        }

        @Override
        public void onGroupClicked(int groupIndex, int filterCount) {
            onGroupOpened(groupIndex, filterCount);
        }

        @Override
        public void onFilterClicked(FilterRes item, int itemIndex, int groupIndex, String savedLikes) {
            selectItem(item, itemIndex);
        }

        @Override
        public void onLikeChanged() {
            // Group 0 holds the liked filters, and reloading rebuilds its list from the saved
            // likes.
            expandableLayouts.get(0).loadFilters(0);
        }
    };


    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectedPosition(int position) {
    }

    @Override
    protected void initContent(Context context, FrameLayout header, FrameLayout content) {
        // The scroll view is created only here, and selectLater fills it, so this must run first.
        super.initContent(context, header, content);

        scrollView = new HorizontalScrollView(context);
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        scrollView.setHorizontalScrollBarEnabled(false);
        content.addView(scrollView);

        content.setPadding(0, ScreenInfoUtil.dip2px(context, 27), 0, 0);
    }

    @Override
    protected void selectLater() {
        super.selectLater();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setGravity(Gravity.CENTER);
        rootView.setOrientation(LinearLayout.HORIZONTAL);

        int vMargin = ScreenInfoUtil.dip2px(getContext(), 10);
        rootView.setPadding(0, vMargin, 0, vMargin);
        rootView.setLayoutParams(params);

        for(Bitmap groupIcon : groupIcons) {
            ExpandableLayout expandableLayout = new ExpandableLayout(getContext());

            // The icon's position in the list gives the group index used for the name and for the
            // filters loaded.
            int groupIndex = groupIcons.indexOf(groupIcon);

            expandableLayout.setGroupName(GROUP_NAMES[groupIndex]);
            expandableLayout.setGroupIcon(groupIcon);
            expandableLayout.loadFilters(groupIndex);
            expandableLayout.setonExpandableLayoutListener(groupListener);
            expandableLayouts.add(expandableLayout);
            rootView.addView(expandableLayout);
        }

        scrollView.addView(rootView);
    }

    /**
     * Collapsing every group also reaches the one being opened, which is still collapsed, so that
     * call returns at once.
     */
    protected void onGroupOpened(int groupIndex, int itemCount) {
        // scroll to see whole collapsed group
        for(ExpandableLayout expandableLayout : expandableLayouts) {
            expandableLayout.collapseImmediately();
        }
        // Opening a group to the right of the last one scrolls left by that group's item count ×
        // 80 dp; 10 filters scroll back 800 dp.
        if(groupIndex > lastPosition) {
            scrollView.scrollBy(ScreenInfoUtil.dip2px(getContext(), -itemWidthDp * itemCount),0);
        }
        lastPosition = groupIndex;
    }

    public void clearGroups() {
        // Empties only the tracked list; views already added stay in the row.
        expandableLayouts.clear();
    }

    protected void scrollToGroup(int groupIndex) {
        // The scroll target is groupIndex × 80 dp; group 3 on a density-2 screen gives 480 px.
        int iconsWidth = ScreenInfoUtil.dip2px(getContext(), itemWidthDp) * groupIndex;

        scrollView.smoothScrollTo(iconsWidth, 0);
    }
}
