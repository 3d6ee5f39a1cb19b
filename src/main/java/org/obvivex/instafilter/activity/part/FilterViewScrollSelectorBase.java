package org.obvivex.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;

/**
 * Base of a horizontal filter picker: a subclass fills horizontalListView from a resource list in
 * setDataAdapter and reports the picked filter to filterChangedListener from its item clicks.
 */
public abstract class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    protected WBHorizontalListView horizontalListView;
    protected OnFilterChangedListener filterChangedListener;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the resources of dataAdapter in horizontalListView, in list order.
     */
    public abstract void setDataAdapter(ResourceManager dataAdapter);

    public interface OnFilterChangedListener {
        /**
         * @param filter   the picked filter
         * @param message  extra text about the pick, empty when there is none
         * @param count    the number of filters in the list
         * @param position the picked filter's position
         */
        void onFilterChanged(WBRes filter, String message, int count, int position);
    }
}
