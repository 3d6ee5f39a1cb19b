/*
 * Builds the catalog of 27 color filters shown in the filter bar and serves them by position
 * through getRes and getCount. Each entry is an asset-backed item with a localized name, an icon
 * path and a CameraFilterType. The constructor appends them in display order, with Original first,
 * and saves that order in originalList. moveToFront reorders filterList by looking items up in
 * that saved order, so a lookup does not depend on earlier moves.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;

import meltavik.best.libfacestickercamera.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;

public class FilterColorManager implements ResourceManager {
	//滤镜类型
	public enum CameraFilterType{
        /**
         * Exactly one catalog entry below uses each of the 27 constants.
         */
        NO_FILTER,
        
        LS_CHOCOLATE,
        LS_SNNSHINE,
        LS_MOREN,
        
        LUT_1,
        LUT_5,
        LUT_6,
        LUT_FUZHOUT_2,
        LUT_FUZHOUT_4,
        LUT_FUZHOUT_5,
        
        MT_2,
        MT_3,
        MT_4,
        MT_5,
        MT_6,
        MT_8,
        MT_9,
        
        WT_3,
        WT_4,
        WT_6,
        WT_7,
        WT_9,
        WT_10,
        WT_12,
        WT_13,
        WT_14,
        
        WHITE_1
	}
	
	private final Context context;
	/**
	 * Public and mutable: FilterBarView passes this list object to its adapter, so reordering it
	 * changes which filter sits at each position of the bar.
	 */
	public List<LegacyColorFilterItem> filterList = new ArrayList<LegacyColorFilterItem>();

	private List<LegacyColorFilterItem> originalList = new ArrayList<LegacyColorFilterItem>();
	
	public FilterColorManager(Context context){
        this.context = context;
        filterList.clear();
        addFilter(R.string.camera_filter_name_Original, "makeup/thumb_00.png",  CameraFilterType.NO_FILTER);
        addFilter(R.string.camera_filter_name_Natural, "filter/icon/icon_01.png", CameraFilterType.WT_9);
        // Natural and White share icon_01.png and differ only in name and type.
        addFilter(R.string.camera_filter_name_White, "filter/icon/icon_01.png", CameraFilterType.WHITE_1);
        addFilter(R.string.camera_filter_name_Breeze, "filter/icon/icon_02.png", CameraFilterType.LUT_6);
        addFilter(R.string.camera_filter_name_Gorgeous, "filter/icon/icon_03.png",  CameraFilterType.LUT_FUZHOUT_2);
        addFilter(R.string.camera_filter_name_Glossy, "filter/icon/icon_04.png",  CameraFilterType.LUT_5);

        addFilter(R.string.camera_filter_name_lucid, "filter/icon/icon_05.png", CameraFilterType.WT_13);
        addFilter(R.string.camera_filter_name_Pure, "filter/icon/icon_06.png", CameraFilterType.WT_6);
        addFilter(R.string.camera_filter_name_Charm, "filter/icon/icon_07.png",  CameraFilterType.MT_5);
        addFilter(R.string.camera_filter_name_Splendid, "filter/icon/icon_08.png",  CameraFilterType.MT_6);
        addFilter(R.string.camera_filter_name_Queen, "filter/icon/icon_09.png",  CameraFilterType.MT_4);
        addFilter(R.string.camera_filter_name_Paris, "filter/icon/icon_10.png",  CameraFilterType.LUT_1);
        
        
        addFilter(R.string.camera_filter_name_Romantic, "filter/icon/icon_11.png",  CameraFilterType.MT_8);
        addFilter(R.string.camera_filter_name_Frozen, "filter/icon/icon_12.png",  CameraFilterType.LUT_FUZHOUT_4);
        addFilter(R.string.camera_filter_name_Cream, "filter/icon/icon_13.png",  CameraFilterType.LUT_FUZHOUT_5);
        addFilter(R.string.camera_filter_name_Noble, "filter/icon/icon_14.png",  CameraFilterType.LS_CHOCOLATE);
        addFilter(R.string.camera_filter_name_Luna, "filter/icon/icon_15.png",  CameraFilterType.WT_14);
        addFilter(R.string.camera_filter_name_Kiss, "filter/icon/icon_16.png",  CameraFilterType.WT_4);
        
        addFilter(R.string.camera_filter_name_Marryme, "filter/icon/icon_17.png",  CameraFilterType.LS_SNNSHINE);
        addFilter(R.string.camera_filter_name_Pink, "filter/icon/icon_18.png",  CameraFilterType.LS_MOREN);
        addFilter(R.string.camera_filter_name_Lovely, "filter/icon/icon_19.png",  CameraFilterType.MT_3);
        addFilter(R.string.camera_filter_name_Mellow, "filter/icon/icon_20.png",  CameraFilterType.WT_10);
        addFilter(R.string.camera_filter_name_Milk, "filter/icon/icon_21.png",  CameraFilterType.WT_12);
        addFilter(R.string.camera_filter_name_Cocoa, "filter/icon/icon_22.png",  CameraFilterType.MT_2);
        
        addFilter(R.string.camera_filter_name_Sophie, "filter/icon/icon_23.png",  CameraFilterType.WT_3);
        addFilter(R.string.camera_filter_name_Noir, "filter/icon/icon_24.png",  CameraFilterType.MT_9);
        addFilter(R.string.camera_filter_name_Dusk, "filter/icon/icon_25.png",  CameraFilterType.WT_7);
        // Shallow copy of the list just built: the same item objects, kept in construction order.
        originalList = (List<LegacyColorFilterItem>) ((ArrayList) filterList).clone();
    }

    private LegacyColorFilterItem addFilter(int resId, String icon, CameraFilterType type){
        LegacyColorFilterItem filter = new LegacyColorFilterItem();
        String name = context.getResources().getString(resId);
        filter.setContext(context);
        filter.setName(name);
        filter.setIconFileName(icon);
        filter.setIconType(WBRes.LocationType.ASSERT);
        filter.setIsShowText(true);
        filter.setShowText(name);
        filter.setType(type);
        filterList.add(filter);
        return filter;
    }

	@Override
	public WBRes getRes(int position) {
		return filterList.get(position);
	}

	/**
	 * Finds the first item in the saved original order whose name equals id, removes that item
	 * from filterList and reinserts it at index 0. Example: Paris sits at index 11 of
	 * originalList, and moving it to the front leaves Original at index 1. The id must match the
	 * localized string, not the resource name.
	 */
	public void moveToFront(String id){
		int positon = 0;
		for (; positon < originalList.size(); positon++){
					if (originalList.get(positon).getName().equals(id)){
						break;
					}
		}
		// If no name matches, the loop ends with positon equal to the size, 27, and this get
		// throws IndexOutOfBoundsException.
		LegacyColorFilterItem item = originalList.get(positon);
		filterList.remove(item);
		filterList.add(0, item);
	}
	
	@Override
	public int getCount() {
		return filterList.size();
	}

	/**
	 * Adds only the CameraFilterType to what FilterRes holds.
	 */
	public static class LegacyColorFilterItem extends FilterRes {
		private CameraFilterType type;
	    public CameraFilterType getType() {
	        return type;
	    }
	    public void setType(CameraFilterType type) {
	        this.type = type;
	    }
	}

}
