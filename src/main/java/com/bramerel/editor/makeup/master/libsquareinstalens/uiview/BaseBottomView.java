/*
 * Base for the bottom tool panels. It inflates a frame with a title row, close and ok buttons and
 * a content area that subclasses fill, then posts initData and selectLater to run after
 * construction. It keeps two selections: a pending one (selectedItem, selectedPosition) set as the
 * user picks, and a committed one (item, position). commitSelection copies pending to committed,
 * and refreshSelection re-selects the committed position. Events go to the single Listener when
 * one is set: onSelectionChanged for each pick, onItemConfirmed when an item is triggered or
 * reported, and onConfirmed or onCancelled from confirm and cancel.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melralin.libsquare.R;
import com.melralin.libsquare.viewbinding.ToolTitleBinding;

public abstract class BaseBottomView<T> extends FrameLayout {
    ToolTitleBinding binding;
    protected Listener<T> listener;
    /**
     * Committed item and position. confirm reports this item, and refreshSelection returns to this
     * position.
     */
    private T item;
    private int position;
    /**
     * Pending item and position, replaced by every applySelection.
     */
    private T selectedItem;
    private int selectedPosition;
    private boolean expanded;
    private boolean collapsed;
    /**
     * Set by setItem and cleared by the next commitSelection, which then reports the item once.
     */
    private boolean itemPending;



    public BaseBottomView(Context context) {
        super(context);
        init(context);
    }

    public BaseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public BaseBottomView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // An empty click listener makes the panel clickable, so taps on its blank areas are
        // consumed instead of reaching views behind it.
        setOnClickListener(v -> {
        });
        binding = ToolTitleBinding.bind(inflate(context, R.layout.view_bottom_base, this));
        binding.closeButton.setOnClickListener(v -> confirm());
        binding.okButton.setOnClickListener(v -> cancel());
        // These hooks run inside the base constructor, before a subclass's own field initializers.
        // Fields they assign keep their values only if declared without initializers.
        initExtraLayout(context, binding.topContentLayout);
        initContent(context, binding.toolTitleLayout, binding.contentLayout);
        // Both flags are still false during construction, so the title row starts hidden; a panel
        // listener (setListener) shows it.
        if (expanded) {
            binding.toolTitleLayout.setVisibility(VISIBLE);
        } else if (collapsed) {
            binding.toolTitleLayout.setVisibility(GONE);
        } else {
            binding.toolTitleLayout.setVisibility(GONE);
        }
        // Deferred so the data and selection steps run after construction has finished, when the
        // subclass fields are set.
        post(this::initData);
        post(this::selectLater);
    }

    protected void notifyItem(T newItem) {
        if (listener != null) {
            listener.onItemConfirmed(newItem);
        }
    }

    public void confirm() {
        // Re-selects the committed position first, so a subclass can drop uncommitted changes,
        // then reports the committed item.
        refreshSelection();
        notifyItem(item);
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    public void cancel() {
        // Promotes the pending selection before the listener hears onCancelled.
        commitSelection();
        if (listener != null) {
            listener.onCancelled();
        }
    }

    protected void commitSelection() {
        // Reports the pending item being committed, but only when setItem has flagged one.
        T oldValue = selectedItem;
        item = selectedItem;
        position = selectedPosition;
        if (itemPending){
            itemPending = false;
            notifyItem(oldValue);
        }
    }

    protected void initExtraLayout(Context context, FrameLayout topContentLayout) {
    }

    /**
     * Fills the panel with its data. Runs once, posted from the constructor.
     */
    protected void initData() {
    }

    protected void initContent(Context context, FrameLayout titleLayout, FrameLayout contentLayout) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public T getItem() {
        return item;
    }

    public int getPosition() {
        return position;
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected void selectLater() {
        // Posted again, so onSelectedPosition runs one queue turn after selectLater itself, with
        // the committed position, which is 0 unless setPosition ran.
        post(() -> onSelectedPosition(position));
    }

    protected abstract void onSelectedPosition(int position);

    protected void selectItem(T item, int position) {
        // Unlike a bare applySelection, this also sends onItemConfirmed with the new item.
        applySelection(item, position, true);
    }

    protected void applySelection(T item, int position, boolean triggerItem){
        selectedItem = item;
        selectedPosition = position;
        if (listener != null) {
            listener.onSelectionChanged(item);
        }
        if (triggerItem) {
            notifyItem(selectedItem);
        }
    }

    protected void refreshSelection(){
        onSelectedPosition(position);
    }

    public void setItem(T item){
        // Changes only the committed item; the committed position and the pending pair stay as
        // they were.
        this.itemPending = true;
        this.item = item;
    }

    /**
     * A panel listener (BottomViewListener) makes the ok/close row show, so the panel's choice can
     * be committed or reverted; a plain Listener, as a nested list gets, leaves it hidden.
     */
    public void setListener(Listener<T> listener) {
        this.listener = listener;
        binding.toolTitleLayout.setVisibility(listener instanceof BottomViewListener ? VISIBLE : GONE);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedItem(T selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setTitle(String title) {
        binding.titleText.setText(title);
    }

    public interface Listener<M> {
        void onItemConfirmed(M item);

        void onConfirmed();

        void onCancelled();

        void onSelectionChanged(M item);
    }

    /**
     * A panel's listener: only the confirmed item matters to it.
     */
    public interface BottomViewListener<M> extends Listener<M> {
        @Override
        default void onConfirmed() {
        }

        @Override
        default void onCancelled() {
        }

        @Override
        default void onSelectionChanged(M item) {
        }
    }
}
