/*
 * Builds a fixed list of six face-beauty tools, from reset through nose wing, and serves them by
 * position through the ResourceManager methods getRes and getCount. Each item is asset-backed and
 * carries a normal icon, a selected icon and a BeautyFilterType. The constructor appends them in a
 * set order, so each position maps to one tool.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;

import meltavik.best.libfacestickercamera.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;

public class FilterBeautyManager implements ResourceManager {
	public enum BeautyFilterType{
        RESET,
        SMOOTH,
		SLIMFACE,  //瘦脸
        ENLARGEEYE,  //大眼
		SHORTCHIN,  //小下巴
		NOSEWING  //鼻翼
	}

	private final Context context;
	public List<BeautyFilterItem> filterList = new ArrayList<BeautyFilterItem>();

	private List<BeautyFilterItem> originalList = new ArrayList<BeautyFilterItem>();

	public FilterBeautyManager(Context context){
		this.context = context;
		filterList.clear();
		 addFilter(R.string.camera_beautyfilter_name_reset, "filter/beauty/icon/icon_reset.png", "filter/beauty/icon/icon_reset_unable.png", BeautyFilterType.RESET);
		 addFilter(R.string.camera_beautyfilter_name_smooth, "filter/beauty/icon/icon_smooth.png", "filter/beauty/icon/icon_smooth_selected.png", BeautyFilterType.SMOOTH);
		addFilter(R.string.camera_beautyfilter_name_slimface, "filter/beauty/icon/icon_slimface.png", "filter/beauty/icon/icon_slimface_selected.png", BeautyFilterType.SLIMFACE);
		addFilter(R.string.camera_beautyfilter_name_enlargeeye, "filter/beauty/icon/icon_enlargeeye.png", "filter/beauty/icon/icon_enlargeeye_selected.png", BeautyFilterType.ENLARGEEYE);
		addFilter(R.string.camera_beautyfilter_name_chin, "filter/beauty/icon/icon_chin.png", "filter/beauty/icon/icon_chin_selected.png", BeautyFilterType.SHORTCHIN);
		addFilter(R.string.camera_beautyfilter_name_nosewing, "filter/beauty/icon/icon_nose.png", "filter/beauty/icon/icon_nose_selected.png", BeautyFilterType.NOSEWING);
		// Shallow copy: originalList holds the same item objects as filterList, in construction
		// order. Reordering filterList leaves it unchanged, but a change to an item shows in both
		// lists.
		originalList = (List<BeautyFilterItem>) ((ArrayList) filterList).clone();
	}

	/**
	 * The label comes from a string resource, so the name and the shown text follow the device
	 * locale. The item is appended, so call order sets its position.
	 */
	private BeautyFilterItem addFilter(int resId, String icon, String selectedicon, BeautyFilterType type){
        BeautyFilterItem filter = new BeautyFilterItem();
		String name = context.getResources().getString(resId);
        filter.setContext(context);
        filter.setName(name);
        filter.setIconFileName(icon);
		filter.setSelectedIconFileName(selectedicon);
        filter.setIconType(WBRes.LocationType.ASSERT);
        filter.setIsShowText(true);
        filter.setShowText(name);
        filter.setType(type);
        filterList.add(filter);
        return filter;
    }

	@Override
	public WBRes getRes(int position) {
		// Valid positions run from 0 to getCount() - 1, which is 0 to 5 here; any other value
		// makes ArrayList throw IndexOutOfBoundsException.
		return filterList.get(position);
	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	public static class BeautyFilterItem extends FilterRes {
		private BeautyFilterType type;

		private String selectedIconFileName;

	    public BeautyFilterType getType() {
	        return type;
	    }


		/**
		 * Decodes the selected icon from assets on every call; nothing in this class caches it.
		 */
		public Bitmap getSelectedBitmap() {
			return AssetBitmapLoader.load(getResources(), selectedIconFileName);
		}
		public void setType(BeautyFilterType type) {
	        this.type = type;
	    }

		public void setSelectedIconFileName(String selectedIconFileName) {
			this.selectedIconFileName = selectedIconFileName;
		}
	}

}
