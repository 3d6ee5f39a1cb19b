/*
 * Holds the 27-entry color filter catalog as a shared instance and turns a chosen CameraFilterType
 * into a GPU draw filter built from assets. A caller gets the catalog from getInstance, reads an
 * item's type through getFilterList or getRes, and passes that type to FilterFactory.createFilter.
 * That method builds a curve filter for the LS types and a LutFilter, OverlayFilter or WhiteFilter
 * for the others, each with its mix set to 0.8. FilterFactory also builds two face sticker filters
 * around a default background bitmap. The catalog matches FilterColorManager's, except that
 * Original uses filter/icon/icon_00.png.
 */
package meltavik.best.libfacestickercamera.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.filter.normal.GPUImageRedEyeStickerFilterNew;
import meltavik.best.libfacestickercamera.filter.normal.StickerFaceFilter;

import com.bramerel.editor.makeup.master.libbeautycommon.filter.AcvFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.GPUDrawFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.LutFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.OverlayFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.DefaultPassThroughFilter;
import com.bramerel.editor.makeup.master.libbeautycommon.filter.WhiteFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;

public class FilterColorManagerNew implements ResourceManager {
	// single instance
	private static FilterColorManagerNew sharedInstance = null;

	//滤镜类型
	public enum CameraFilterType{
        /**
         * These constants match FilterColorManager.CameraFilterType one for one, but they form a
         * separate type, so a value of one cannot be passed where the other is expected.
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
	 * getFilterList returns this same list object, so any change made through it is seen by every
	 * user of the shared instance.
	 */
	public List<ColorFilterItem> filterList = new ArrayList<ColorFilterItem>();

	private List<ColorFilterItem> originalList = new ArrayList<ColorFilterItem>();

	/**
	 * The first call builds the instance from the application context, so the instance does not
	 * hold the caller's own context. Later calls return that instance and ignore their argument.
	 * The inner null check stops two threads that both passed the outer check from each creating
	 * an instance.
	 */
	public static FilterColorManagerNew getInstance(Context context) {
		if (sharedInstance == null) {
			synchronized (FilterColorManagerNew.class) {
				if (sharedInstance == null)
					sharedInstance = new FilterColorManagerNew(context.getApplicationContext());
			}
		}

		return sharedInstance;
	}

	/**
	 * Because this constructor is public, callers can also make instances apart from the shared
	 * one, each with its own lists.
	 */
	public FilterColorManagerNew(Context context){
        this.context = context;
        filterList.clear();
        // Original comes first and maps to NO_FILTER, which FilterFactory turns into a
        // DefaultPassThroughFilter.
        addFilter(R.string.camera_filter_name_Original, "filter/icon/icon_00.png",  CameraFilterType.NO_FILTER);
        addFilter(R.string.camera_filter_name_Natural, "filter/icon/icon_01.png", CameraFilterType.WT_9);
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
        // Shallow copy: the same item objects as filterList, kept in construction order.
        originalList = (List<ColorFilterItem>) ((ArrayList) filterList).clone();
    }

    /**
     * The label comes from a string resource, so the name and the shown text follow the locale.
     * Appending means call order sets the position.
     */
    private ColorFilterItem addFilter(int resId, String icon, CameraFilterType type){
        ColorFilterItem filter = new ColorFilterItem();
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
		// Valid positions run from 0 to 26; any other value makes ArrayList throw
		// IndexOutOfBoundsException.
		return filterList.get(position);
	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	public static class ColorFilterItem extends FilterRes {
		private CameraFilterType type;
	    public CameraFilterType getType() {
	        return type;
	    }
	    public void setType(CameraFilterType type) {
	        this.type = type;
	    }
	}

	public List<ColorFilterItem> getFilterList() {
		return filterList;
	}

    /**
     * Static builders with no state of their own. Each call makes a new filter and loads its
     * bitmap or curve from assets again, so the caller owns the result and no two filters share
     * one.
     */
    public static class FilterFactory {

        /**
         * type must be non-null, because a switch on a null enum throws NullPointerException.
         * Every current constant has a case, so the default branch only catches constants added
         * later without one, and those get a pass-through filter, as NO_FILTER does.
         */
        public static GPUDrawFilter createFilter(Context context, CameraFilterType type) {
            GPUDrawFilter mImageFilter = null;
            // The LS types read .acv curve files. LUT_1 and the LUT_FUZHOUT types use LutFilter,
            // while LUT_5, LUT_6 and all MT and WT types use OverlayFilter, and WHITE_1 uses
            // WhiteFilter. Example: Breeze has type LUT_6, so it gets an OverlayFilter over
            // lut_6.png with mix 0.8.
            switch (type) {
                case NO_FILTER:
                    mImageFilter = new DefaultPassThroughFilter();
                    break;
                case LS_CHOCOLATE:
                    mImageFilter = createAcvFilter(context, "filter/camera_filter/4chocolate.acv");
                    break;
                case LS_SNNSHINE:
                    mImageFilter = createAcvFilter(context, "filter/camera_filter/17snnshine.acv");
                    break;
                case LS_MOREN:
                    mImageFilter = createAcvFilter(context, "filter/camera_filter/21moren.acv");
                    break;
                case LUT_1:
                    mImageFilter = createLutFilter(context, "filter/camera_filter/lut_1.png");
                    break;
                case LUT_5:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/lut_5.png");
                    break;
                case LUT_6:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/lut_6.png");
                    break;
                case LUT_FUZHOUT_2:
                    mImageFilter = createLutFilter(context, "filter/camera_filter/lut_fuzhout_2.png");
                    break;
                case LUT_FUZHOUT_4:
                    mImageFilter = createLutFilter(context, "filter/camera_filter/lut_fuzhout_4.png");
                    break;
                case LUT_FUZHOUT_5:
                    mImageFilter = createLutFilter(context, "filter/camera_filter/lut_fuzhout_5.png");
                    break;
                case MT_2:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_2.png");
                    break;
                case MT_3:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_3.png");
                    break;
                case MT_4:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_4.png");
                    break;
                case MT_5:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_5.png");
                    break;
                case MT_6:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_6.png");
                    break;
                case MT_8:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_8.png");
                    break;
                case MT_9:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/mt_9.png");
                    break;
                case WT_3:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_3.png");
                    break;
                case WT_4:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_4.png");
                    break;
                case WT_6:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_6.png");
                    break;
                case WT_7:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_7.png");
                    break;
                case WT_9:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_9.png");
                    break;
                case WT_10:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_10.png");
                    break;
                case WT_12:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_12.png");
                    break;
                case WT_13:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_13.png");
                    break;
                case WT_14:
                    mImageFilter = createOverlayFilter(context, "filter/camera_filter/wt_14.png");
                    break;
                case WHITE_1:
                    mImageFilter = createWhiteFilter(context, "filter/camera_filter/white.png");
                    break;
                default:
                    mImageFilter = new DefaultPassThroughFilter();
                    break;
            }
            return mImageFilter;
        }


        /**
         * Decodes the default background from the application context's resources each time and
         * sets it as the filter's bitmap. It uses the same asset as createDefaultStickerFilter;
         * the two differ only in filter class.
         */
        public static GPUImageRedEyeStickerFilterNew createRedEyeStickerFilter(Context context) {
            // init the filter
            Bitmap bitmap = AssetBitmapLoader.load(context.getApplicationContext().getResources(), "sticker_camera/defaultbg.png");
            GPUImageRedEyeStickerFilterNew redEyeStickerFilter = new GPUImageRedEyeStickerFilterNew();
            redEyeStickerFilter.setBitmap(bitmap);

            return redEyeStickerFilter;
        }

        /**
         * Builds the plain sticker filter with the same freshly decoded default background.
         */
        public static StickerFaceFilter createDefaultStickerFilter(Context context) {
            // init the filter
            Bitmap bitmap = AssetBitmapLoader.load(context.getApplicationContext().getResources(), "sticker_camera/defaultbg.png");
            StickerFaceFilter stickerFilter = new StickerFaceFilter();
            stickerFilter.setBitmap(bitmap);
            return stickerFilter;
        }

        /**
         * The three bitmap builders share one shape: decode the asset, attach it as the filter's
         * bitmap and set the mix to 0.8. They differ only in filter class, and each path is
         * relative to the assets folder.
         */
        private static GPUDrawFilter createLutFilter(Context context, String assetpath) {
            LutFilter filter = new LutFilter();
            filter.setBitmap(AssetBitmapLoader.load(context.getResources(),assetpath));
            // Changing this mix affects only the types routed to LutFilter: LUT_1 and the three
            // LUT_FUZHOUT types.
            filter.setMix(0.8f);
            return filter;
        }

        private static GPUDrawFilter createOverlayFilter(Context context, String assetpath) {
            OverlayFilter filter = new OverlayFilter();
            filter.setBitmap(AssetBitmapLoader.load(context.getResources(),assetpath));
            filter.setMix(0.8f);
            return filter;
        }

        private static GPUDrawFilter createWhiteFilter(Context context, String assetpath) {
            WhiteFilter filter = new WhiteFilter();
            filter.setBitmap(AssetBitmapLoader.load(context.getResources(), assetpath));
            filter.setMix(0.8f);
            return filter;
        }

        /**
         * Reads the asset as a curve stream through AssetManager.open instead of decoding a
         * bitmap. Because of the IOException fallback, an LS type may yield a
         * DefaultPassThroughFilter, so callers get only the GPUDrawFilter type and should not
         * count on an AcvFilter.
         */
        private static GPUDrawFilter createAcvFilter(Context context, String assetpath){
            AcvFilter filter = new AcvFilter();
            try {
                // On IOException the caller gets a pass-through filter, the same result as the
                // default case, and no mix is set.
                filter.loadCurve(context.getResources().getAssets().open(assetpath));
                filter.setMix(0.8f);
            } catch (IOException e) {
                return new DefaultPassThroughFilter();
            }
            return filter;
        }

    }
}
