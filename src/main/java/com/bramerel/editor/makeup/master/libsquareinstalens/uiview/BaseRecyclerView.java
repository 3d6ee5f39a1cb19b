/*
 * RecyclerView that tracks one selected row and builds its rows from an ItemProvider. A tap on a
 * row deselects the previous holder, records the new position and holder, marks the row selected
 * and passes the position to the holder's onItemClicked. Binding re-applies the selection: the row
 * at the selected position is marked and becomes the selected holder, and every other row is
 * unmarked. A provider with a fixed count can spread rows across the screen width, and
 * SpaceDecoration pads rows, with extra room at both ends.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.obvivex.lib.util.ScreenInfoUtil;

public class BaseRecyclerView extends RecyclerView {
    /**
     * Holder last marked selected, either by a tap or by binding the selected position.
     */
    private ItemHolder selectedHolder;
    /**
     * -1 means nothing is selected, so no bound row matches.
     */
    private int selectedPosition = -1;
    private final int screenWidth;

    public BaseRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = ScreenInfoUtil.getScreenWidth(context);
    }

    public void setSource(ItemHolder.ItemProvider provider) {
        this.setAdapter(new ItemAdapter(provider));
        if (getLayoutManager() == null) {
            // This manager swallows any exception thrown while laying out children, so such a
            // failure ends that layout pass instead of propagating.
            this.setLayoutManager(new LinearLayoutManager(getContext()){
                public void onLayoutChildren(RecyclerView.Recycler recycler,
                                             RecyclerView.State state){
                    try{
                        super.onLayoutChildren(recycler,state);
                    } catch (Exception e){
                        // layout errors are ignored
                    }
                }
            });
        }
    }

    protected boolean isSelectedPosition(int position) {
        return selectedPosition == position;
    }

    public void refreshAll() {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshItem(int index) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }

    public void selectPosition(int position) {
        // Unmarks the old row at once. The new row is marked when notifyItemChanged rebinds it and
        // binding finds the matching position.
        if (selectedHolder != null) {
            selectedHolder.onDeselected();
        }
        selectedPosition = position;
        refreshItem(position);
    }

    public int getSelectedPos(){
        return selectedPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void setOrientation(int orientation) {
        // When no manager is set, creates the same exception-swallowing LinearLayoutManager. A
        // manager of any other kind set earlier fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getContext()){
                public void onLayoutChildren(RecyclerView.Recycler recycler,
                               RecyclerView.State state){
                    try{
                        super.onLayoutChildren(recycler,state);
                    } catch (Exception e){
                        // layout errors are ignored
                    }
                }
            };
            setLayoutManager(layoutManager);
        }
        layoutManager.setOrientation(orientation);
    }

    public void setSize(int width, int height) {
        // Reuses existing layout params when present, so params belonging to the parent keep their
        // type; otherwise plain ViewGroup params are created.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        } else {
            layoutParams = new ViewGroup.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        }
    }

    public void setSpace(final int top, final int spaceBetween) {
        // spaceBetween 20 gives each row 10 on each side, so neighbours sit 20 apart. The two end
        // rows get 10 more on their outer side, 20 in all.
        addItemDecoration(new SpaceDecoration(top, spaceBetween / 2, spaceBetween / 2));
    }

    public void setSpace(final int top, final int horizontal, final int spaceBetween) {
        // horizontal 30 and spaceBetween 20 give rows 10 per side and an edge extra of 20, so each
        // end row sits 30 from the list edge, matching horizontal.
        addItemDecoration(new SpaceDecoration(top, horizontal - spaceBetween / 2, spaceBetween / 2));
    }

    public static abstract class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
            // Selection state lives in the parent list, so the holder reaches it through
            // getParent; a row whose parent is not a BaseRecyclerView ignores taps.
            itemView.setOnClickListener(v -> {
                ViewParent parent = itemView.getParent();
                if (parent instanceof BaseRecyclerView) {
                    BaseRecyclerView recyclerView = ((BaseRecyclerView) parent);
                    if (recyclerView.selectedHolder != null) {
                        recyclerView.selectedHolder.onDeselected();
                    }
                    // getBindingAdapterPosition can return NO_POSITION (-1) while an adapter
                    // update is pending, and that value then becomes the selected position.
                    recyclerView.selectedPosition = getBindingAdapterPosition();
                    recyclerView.selectedHolder = this;
                    onSelected();
                    onItemClicked(getBindingAdapterPosition());
                }
            });
            // Runs inside this constructor, before a subclass's field initializers. Views assigned
            // here survive only in fields declared without initializers, as in AdjustView.
            initViews();
        }

        protected abstract void initViews();

        protected abstract void bind(int position);

        protected abstract void onItemClicked(int position);

        protected abstract void onSelected();

        protected abstract void onDeselected();

        public static abstract class ItemProvider {
            public abstract int getCount();

            public abstract int getLayoutId();

            public abstract ItemHolder createHolder(View itemView);

            /**
             * 0 turns off width spreading in binding. A positive value is the per-row share, in
             * pixels, that must be exceeded before each row is widened to the screen width divided
             * by the count.
             */
            public int getFixedCount() {
                return 0;
            }
        }

    }

    private class ItemAdapter extends Adapter<ItemHolder> {
        private final ItemHolder.ItemProvider provider;

        public ItemAdapter(ItemHolder.ItemProvider provider) {
            this.provider = provider;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return provider.createHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(provider.getLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // A 1080-pixel screen with 6 rows gives 180. With a fixed count of 100 each row
            // becomes 180 wide; with 200 the row keeps its inflated width.
            if (provider.getFixedCount() > 0 && screenWidth / getItemCount() > provider.getFixedCount()) {
                holder.itemView.getLayoutParams().width = screenWidth / getItemCount();
            }
            if (isSelectedPosition(position)) {
                // Unmarks the previous selected holder before this one takes its place.
                if (selectedHolder != null) {
                    selectedHolder.onDeselected();
                }
                holder.onSelected();
                selectedHolder = holder;
            } else {
                holder.onDeselected();
            }
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return provider.getCount();
        }
    }

    private static class SpaceDecoration extends ItemDecoration {
        private final int verticalSpacing;
        private final int edgeSpacing;
        private final int horizontalSpacing;

        SpaceDecoration(final int verticalSpacing, final int edgeSpacing, final int horizontalSpacing) {
            this.verticalSpacing = verticalSpacing;
            this.edgeSpacing = edgeSpacing;
            this.horizontalSpacing = horizontalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every row gets the vertical spacing above and below and the horizontal spacing on
            // both sides; the first and last rows add the edge spacing on their outer side.
            outRect.top = outRect.bottom = verticalSpacing;
            outRect.left = outRect.right = horizontalSpacing;
            final int position = parent.getChildAdapterPosition(view);
            // A list with one row treats it as both first and last, so that row gets the edge
            // spacing on both sides.
            if (position == 0) {
                outRect.left += edgeSpacing;
            }
            if (position == state.getItemCount() - 1) {
                outRect.right += edgeSpacing;
            }
        }
    }
}
