/*
 * Bottom list of round color swatches that hands a ColorDrawable of the tapped color to the base
 * list's selection logic. The colors array holds color resource IDs, not ARGB values. bind passes
 * them to ColorView.setColor, which resolves them, and onItemClicked resolves them with
 * ContextCompat. initData wires an item provider over that array, and setColors swaps the array
 * and rebinds the rows, so the item count is always the current array's length.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.melralin.libsquare.R;

import org.obvivex.lib.util.ScreenInfoUtil;

public class ColorRecyclerView extends BaseBottomRecyclerView<Drawable> {

    public ColorRecyclerView(Context context) {
        super(context);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each entry must be an R.color resource ID, because both bind and onItemClicked resolve
     * entries only when they use them.
     */
    int[] colors = new int[]{
           R.color.black,R.color.white, R.color.bg_fresh1,R.color.bg_fresh2,R.color.bg_fresh3,
            R.color.bg_fresh7,R.color.bg_fresh8,
            R.color.bg_fresh9,R.color.bg_fresh10, R.color.bg_fresh11
    };

    /**
     * Forwards a programmatic selection to the inner list; it is skipped while the inner list is
     * null.
     */
    @Override
    protected void onSelectedPosition(int position) {
        if (recyclerView != null) {
            recyclerView.selectPosition(position);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        recyclerView.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setSpace(0, ScreenInfoUtil.dip2px(getContext(), 15));
        recyclerView.setSource(new BaseRecyclerView.ItemHolder.ItemProvider() {
            @Override
            public int getCount() {
                // Read on every call, so replacing colors through setColors changes the count at
                // once.
                return colors.length;
            }

            @Override
            public int getLayoutId() {
                return R.layout.color_background_item;
            }

            @Override
            public BaseRecyclerView.ItemHolder createHolder(View view) {
                return new BaseRecyclerView.ItemHolder(view) {
                    ColorView colorView;

                    @Override
                    protected void initViews() {
                        colorView = (ColorView) itemView;
                        // Puts every swatch in circle mode rather than the rounded gradient
                        // rectangle mode.
                        colorView.setOval(true);
                    }

                    @Override
                    public void bind(int pos) {
                        // Passes the resource ID; ColorView resolves it to a color.
                        colorView.setColor((Integer) colors[pos]);
                    }

                    @Override
                    public void onItemClicked(int index) {
                        // A new drawable is built on each tap and carries the already resolved
                        // ARGB color, so receivers never see resource IDs.
                        ColorDrawable colorDrawable = new ColorDrawable();
                        colorDrawable.setColor(ContextCompat.getColor(getContext(), colors[index]));
                        colorDrawable.setBounds(0 ,0 ,100 ,100);

                        selectItem(colorDrawable, index);
                    }

                    @Override
                    protected void onSelected() {
                        // Because setOval(true) was applied, ColorView redraws immediately here
                        // instead of animating.
                        colorView.setSelectedAnimated(true);
                    }

                    @Override
                    public void onDeselected() {
                        colorView.setSelectedAnimated(false);
                    }
                };
            }
        });
    }

    /**
     * newColors must also hold color resource IDs. refreshAll rebinds the rows against the new
     * array.
     */
    public void setColors(int[] newColors) {
        colors = newColors;
        recyclerView.refreshAll();
    }
}
