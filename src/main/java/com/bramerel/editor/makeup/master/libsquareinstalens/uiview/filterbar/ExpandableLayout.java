/*
 * A filter group cell: a clickable header plus a horizontal strip of filter items whose width is
 * animated between 0 and itemCount × itemWidth to expand or collapse it. loadFilters must run
 * before expanding, because it sets itemCount and itemWidth and fills the strip through a
 * FilterGroupAdapter. A header click reports onGroupClicked before expanding, so the listener can
 * collapse other groups first, and every expand frame reports onExpanding. Liked filters are kept
 * as one comma-joined preference string shared by all groups, and toggling a like notifies
 * onLikeChanged. A static icon version, refreshed from the app version code in loadFilters, lets
 * item holders invalidate cached icons.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.filterbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bramerel.editor.makeup.lib.filter.resource.FilterListProvider;
import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.GroupItemBinding;

import java.io.File;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.util.PreferenceUtil;
import org.obvivex.lib.util.ScreenInfoUtil;

public class ExpandableLayout extends LinearLayout {
    /**
     * Callbacks toward the owning view; all are optional, as every call site checks the listener
     * for null.
     */
    public interface ExpandableLayoutListener {
        void onFilterClicked(FilterRes item, int position, int groupIndex, String savedLikes);
        void onLikeChanged();
        void onExpanding(int groupIndex);
        void onGroupClicked(int groupIndex, int filterCount);
    }

    GroupItemBinding binding;

    /**
     * Shared by every instance and read by FilterItemViewHolder. loadFilters overwrites it with
     * versionCode × 10 (version 7 gives 70), and it keeps its last value if the package lookup
     * fails.
     */
    public static int filterIconVersion = 5;
    ExpandableLayoutListener listener;

    /**
     * This turns true or false as soon as an animation starts. Starting one animation cancels the
     * other if it is still running.
     */
    private Boolean expanded = false;
    private int itemCount, itemWidth, groupIndex;
    /**
     * Stays null in edit mode, where initView returns before setting it.
     */
    private Integer animDuration;

    /**
     * Animates the selected item's selector height. It is shared by all items in this group, so a
     * new selection cancels the previous one.
     */
    ValueAnimator sizeAnimator;

    /**
     * The expand or collapse animator in use; cancelRunningAnimation reads its position so
     * reversing mid-way does not jump.
     */
    private ValueAnimator widthAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context,
                            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each like is stored as the key "name,type,iconFile", and keys are appended to the stored
     * string with commas. Removal strips the key together with one neighbouring comma, trying the
     * leading comma first so the remaining keys stay comma-separated: "A,B" with key B matches
     * ",B" and leaves "A". The item's like flag is updated to match before saving.
     */
    final void toggleFilterLike(FilterRes item) {
        String key = String.format("%s,%s,%s", item.getName(), item.getFilterType().toString(), item.getIconFileName());
        String allLikes = PreferenceUtil.get(getContext(), "FilterLike", "IsFilterLike");

        // A missing or empty store makes this key the whole string.
        if((allLikes == null) || allLikes.isEmpty()) {
            allLikes = key;
            item.setIsShowLikeIcon(true);
        }
        else {
            if(allLikes.contains(key)) {
                allLikes = allLikes.replace(","+key, "").replace(key+",", "").replace(key, "");

                item.setIsShowLikeIcon(false);
            }
            else {
                allLikes = allLikes+","+key;
                item.setIsShowLikeIcon(true);
            }
        }

        PreferenceUtil.put(getContext(), "FilterLike", "IsFilterLike", allLikes);

        // Called after saving, so a reload triggered by the listener sees the new value.
        if(listener != null) {
            listener.onLikeChanged();
        }
    }

    /**
     * Cancels a width animation that is still running and returns the width it had reached, so
     * the next animation starts from there; without one, returns fromWidth.
     */
    private int cancelRunningAnimation(int fromWidth) {
        if (widthAnimator != null && widthAnimator.isRunning()) {
            int reached = (Integer) widthAnimator.getAnimatedValue();
            widthAnimator.cancel();
            return reached;
        }
        return fromWidth;
    }

    /**
     * Starts from the reached width when an expand is interrupted, otherwise from the full strip
     * width.
     */
    private void animateCollapse() {
        // The content is only hidden once the animated width reaches 0.
        int start = cancelRunningAnimation(itemWidth * itemCount);
        // Set before the animation runs, so a header click during the collapse counts as collapsed
        // and starts an expand from the current width.
        expanded = false;
        ValueAnimator mAnimator = ValueAnimator.ofInt(start, 0);
        widthAnimator = mAnimator;

        mAnimator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            binding.contentLayout.getLayoutParams().width = value;
            binding.contentLayout.requestLayout();
            // The strip is hidden only on the final 0 frame; a cancelled collapse leaves it
            // visible at its partial width.
            if (value == 0) {
                expanded = false;
                binding.contentLayout.setVisibility(View.GONE);
            }
        });

        mAnimator.setDuration(animDuration);
        mAnimator.start();
    }

    /**
     * Depth-first: children are deleted before their directory, since a non-empty directory cannot
     * be deleted. A null listing falls through to a plain delete attempt on the directory.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if(files == null || (files.length == 0)) {
                file.delete();
            }
            else {
                for (final File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
        }
    }

    private void animateExpand() {
        // Made visible before the first frame so the growing width can be seen.
        binding.contentLayout.setVisibility(View.VISIBLE);
        int start = cancelRunningAnimation(0);
        expanded = true;
        ValueAnimator animator = ValueAnimator.ofInt(start, itemWidth * itemCount);
        widthAnimator = animator;

        animator.addUpdateListener((ValueAnimator valueAnimator) -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            binding.contentLayout.getLayoutParams().width = value;
            binding.contentLayout.requestLayout();
            if (value == (itemWidth * itemCount)) {
                expanded = true;
            }
            // Fires on every frame, so the owner's scroll follows the growing strip.
            if (listener != null) {
                listener.onExpanding(groupIndex);
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }


    private void initView() {
        // Inflates into this layout and binds the child views; in the layout editor only the
        // inflated views exist, with no listeners or duration.
        View view = inflate(getContext(), R.layout.view_expandable, this);
        binding = GroupItemBinding.bind(view);
        if (isInEditMode()) {
            return;
        }
        animDuration = 500;

        // onGroupClicked runs before expand so the owner can collapse other groups; this group is
        // still collapsed at that point, so its own immediate collapse returns at once.
        binding.headerLayout.setOnClickListener(view1 -> {
            if (isExpanded()) {
                collapse();
            } else {
                if(listener != null) {
                    listener.onGroupClicked(groupIndex, itemCount);
                }
                expand();
            }
        });

        // Starts hidden, matching expanded = false.
        binding.contentLayout.setVisibility(View.GONE);
    }


    public FrameLayout getContentLayout() {
        return binding.contentLayout;
    }

    public FrameLayout getHeaderLayout() {
        return binding.headerLayout;
    }

    public void collapse() {
        if (!isExpanded()) {
            return;
        }
        animateCollapse();
    }

    /**
     * Jumps straight to collapsed without animating, as when another group opens, and cancels any
     * running expand or collapse first.
     */
    public void collapseImmediately() {
        if (!isExpanded()) {
            return;
        }
        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
        binding.contentLayout.getLayoutParams().width = 0;
        binding.contentLayout.invalidate();
        binding.contentLayout.setVisibility(View.GONE);
        expanded = false;
    }

    public void loadFilters(int position) {
        // groupIndex and itemCount are set here, and both the strip width and the expand target
        // depend on them. Likes are read once and handed to the adapter as a snapshot.
        groupIndex = position;

        try {
            filterIconVersion = getContext().getPackageManager().getPackageInfo(getContext().getApplicationInfo().packageName, 0).versionCode * 10;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String allLikes = PreferenceUtil.get(getContext(), "FilterLike", "IsFilterLike");
        FilterListProvider filterProvider = new FilterListProvider(getContext(), position, allLikes);

        FilterRes[] filters = new FilterRes[itemCount = filterProvider.getCount()];

        for(int i = 0; i < itemCount; i++) {
            filters[i] = (FilterRes) filterProvider.getItem(i);
        }

        // Each item is 80 dp wide; with 12 filters the strip is 12 × 80 dp, the same target width
        // animateExpand uses.
        itemWidth = ScreenInfoUtil.dip2px(getContext(), 80);

        binding.listView.getLayoutParams().width = (itemWidth * itemCount);
        binding.listView.setOrientation(LinearLayout.HORIZONTAL);
        binding.listView.setSource(new FilterGroupAdapter(this, filters, position, allLikes));
    }

    public Boolean isExpanded() {
        return expanded;
    }

    /**
     * Grows the selector from the title's measured height to the given height over 500 ms while
     * sliding the title up by half the difference. For example, height 160 with a title 40 high
     * moves the title up 60 pixels, and fill-after keeps it there. Running animations of either
     * kind are cancelled first.
     */
    public void animateSlide(View itemSelector, View itemText, int height) {
        if(itemText.getAnimation() != null) {
            itemText.getAnimation().cancel();
        }
        if(sizeAnimator != null) {
            sizeAnimator.cancel();
        }

        itemSelector.setVisibility(View.VISIBLE);
        sizeAnimator = ValueAnimator.ofInt(itemText.getMeasuredHeight(), height);
        sizeAnimator.setDuration(500L);
        sizeAnimator.addUpdateListener(valueAnimator -> {
            int value = (Integer) valueAnimator.getAnimatedValue();
            itemSelector.getLayoutParams().height = value;
            itemSelector.requestLayout();
        });
        sizeAnimator.start();

        TranslateAnimation animate = new TranslateAnimation(0f, 0f, 0f, -((float)height - itemText.getHeight()) / 2f);
        itemText.setAnimation(animate);
        animate.setDuration(500);
        animate.start();
        animate.setFillAfter(true);

        itemText.setVisibility(View.VISIBLE);
        itemText.setBackground(null);
    }

    public void expand() {
        if (isExpanded()) {
            return;
        }
        animateExpand();
    }

    public void setGroupIcon(Bitmap icon) {
        binding.groupIcon.setImageBitmap(icon);
    }

    public void setGroupName(String name) {
        binding.groupName.setText(name);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setonExpandableLayoutListener(ExpandableLayoutListener listener) {
        this.listener = listener;
    }
}
