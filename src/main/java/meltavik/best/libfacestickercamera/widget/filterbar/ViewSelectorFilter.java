/*
 * A horizontal filter picker built on FilterViewScrollSelectorBase that lists every resource of a
 * FilterColorManager, each previewed on one shared source bitmap. The constructor reads a
 * comma-separated list of liked filter names from preferences and passes them to the manager's
 * moveToFront. It then inflates the layout, loads a demo preview from assets and builds the list
 * adapter. setFilterBarHeight and setSrcBitmap both run setDataAdapter again: the first builds a
 * fresh adapter, the second supplies a new square preview. An item click marks the row selected
 * and reports the resource, the item count and the position to filterChangedListener.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.filter.adapter.FilterListAdapter;

import org.obvivex.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;
import org.obvivex.lib.resource.widget.WBHorizontalListView;
import org.obvivex.lib.util.PreferenceUtil;

public class ViewSelectorFilter extends FilterViewScrollSelectorBase {
	public ViewSelectorFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		// context must be assigned before getLikeFilter, which reads preferences through it.
		this.context = context;
        filterColorManager  = new FilterColorManager(context);

        // Done before setDataAdapter so that likeFilterSetting and likeCount are already filled
        // when the adapter is built; with no saved setting, likeCount stays 0.
        likeFilters = getLikeFilter();
		if (likeFilters != null && likeFilters.length > 0) {
			setLikeFilter(likeFilters);
			likeCount = likeFilters.length;
		}
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.stickercamera_sel_filter, this, true);
		// Every FilterRes built in setDataAdapter gets this bitmap as its source until
		// setSrcBitmap replaces it.
		demoBitmap = AssetBitmapLoader.load(getResources(), "filter/img_filter_demo.png");

		// The list view must be found before setDataAdapter, which attaches the adapter to it.
		horizontalListView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
		setDataAdapter(filterColorManager);
	}

	private Bitmap demoBitmap;
	protected FilterListAdapter filterAdapter;
	private int filterBarHeight;
	private final String[] likeFilters;
	private String likeFilterSetting;
	private int likeCount = 0;
	private final Context context;
    FilterColorManager filterColorManager;
	/**
	 * Scales the shorter side to aspectRatio pixels, keeping proportions, then cuts out the
	 * centred aspectRatio square. Example: a 400x300 bitmap with 130 scales to 173x130, since
	 * 400*130/300 = 173 with integer division. Then dx = (173-130)/2 = 21 and dy = 0, so the
	 * 130x130 square starts at x 21. An input with a side at or below aspectRatio comes back
	 * unchanged. Null input, a non-positive size or any exception gives null.
	 */
	public static Bitmap cropCenterBitmap(Bitmap bitmap, int aspectRatio) {
		int bitWidth;
		int bitHeight;
		if (bitmap == null)
			return null;
		if (aspectRatio <= 0)
			return null;
		bitWidth = bitmap.getWidth();
		bitHeight = bitmap.getHeight();
		if (bitWidth <= aspectRatio || bitHeight <= aspectRatio) {
			return bitmap;
		}
		try {
			int w;
			int h;
			int nWidth;
			int nHeight;
			if (bitWidth > bitHeight) {
				w = bitWidth * aspectRatio / bitHeight;
				h = aspectRatio;
				nWidth = w;
				nHeight = h;
			} else {
				h = bitHeight * aspectRatio / bitWidth;
				w = aspectRatio;
				nWidth = w;
				nHeight = h;
			}
			Bitmap temp = Bitmap.createScaledBitmap(bitmap,
					nWidth, nHeight, true);
			int dx = (w - aspectRatio) / 2;
			int dy = (h - aspectRatio) / 2;
			Bitmap ret = Bitmap.createBitmap(temp, dx, dy, aspectRatio,
					aspectRatio);
			temp.recycle();
			return ret;
		} catch (Exception e) {

			return null;
		}
	}

	private String[] getLikeFilter() {
		// The setting is one string of filter names separated by commas; split keeps the names in
		// their saved order.
		likeFilterSetting = PreferenceUtil.get(context.getApplicationContext(), "setting", "filter_like");
		if (likeFilterSetting != null && likeFilterSetting.length() > 0) {
			String[] str = likeFilterSetting.split(",");
			return str;
		}

		return null;

	}

	private void setLikeFilter(String[] likeFilters) {
		for (int i = 0; i < likeFilters.length; i++) {
            // Names are passed one at a time, in saved order.
            filterColorManager.moveToFront(likeFilters[i]);
		}

	}

	public FilterListAdapter getFilterAdapter() {
		return filterAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks do nothing until setDataAdapter has built the adapter. The row is marked
		// selected before the listener is told.
		if (filterAdapter != null) {
			filterAdapter.setSelectPosition(position);
			WBRes filter = (WBRes) filterAdapter.getItem(position);
			filterChangedListener.onFilterChanged(filter, "", filterAdapter.getCount(), position);
		}
	}

	public void setPos(int pos) {
	}

	/**
	 * The adapter is built only on the first call and keeps filterBarHeight, likeFilterSetting and
	 * likeCount from then; setFilterBarHeight rebuilds it with the new height.
	 */
	@Override
	public void setDataAdapter(ResourceManager dataAdapter) {
		int len = dataAdapter.getCount();
		FilterRes[] filters = new FilterRes[len];
		for (int i = 0; i < len; i++) {
			filters[i] = (FilterRes) dataAdapter.getRes(i);
			// This runs on every call, even when the adapter is reused, which is how a bitmap from
			// setSrcBitmap reaches the existing resources.
			filters[i].setSrcBitmap(demoBitmap);
		}
		if (filterAdapter == null) {
			filterAdapter = new FilterListAdapter(getContext(), filters, filterBarHeight, likeFilterSetting, likeCount);
		}
		// The adapter and the click listener are attached again on each call.
		horizontalListView.setAdapter(filterAdapter);
		horizontalListView.setOnItemClickListener(this);
	}

	public void setFilterBarHeight(int filterBarHeight) {
		this.filterBarHeight = filterBarHeight;
		// Clearing the adapter is what makes setDataAdapter build a new one with this height.
		filterAdapter = null;
		setDataAdapter(filterColorManager);
	}

	public void setLikeSelected(int position) {
		if (filterAdapter != null) {
			filterAdapter.setLikeSelectPosition(position);
		}
	}

	public void setSrcBitmap(Bitmap bitmap) {
		if (demoBitmap!= null && !demoBitmap.isRecycled()) {
			demoBitmap.recycle();
			demoBitmap= null;
		}
		// The old demo bitmap is recycled first. The result is 130 by 130, or a copy of bitmap when a
		// side is at most 130, or null for null input.
		demoBitmap= cropCenterBitmap(bitmap, 130);
		// cropCenterBitmap hands back the caller's own bitmap when a side is at most 130. It is
		// copied so that the recycle at the top of the next call frees only a bitmap this view
		// owns, never the caller's.
		if (demoBitmap != null && demoBitmap == bitmap) {
			demoBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		setDataAdapter(filterColorManager);
	}
}
