/*
 * Builds the whole filter list once, in the constructor, and then serves it through getCount and
 * getItem. Every entry shares the one icon bitmap loaded from ICON_FILE. Group 0 parses the likes
 * string into entries. Groups 1 to 8 read GROUP_NAMES and GROUP_TYPES side by side and flag an
 * entry as liked when its triple appears in likes. Any other group number leaves only the "ORI"
 * entry.
 */
package com.bramerel.editor.makeup.lib.filter.resource;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.lib.bitmap.asset.AssetBitmapLoader;
import org.obvivex.lib.filter.gpu.GPUFilterType;
import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;

/**
 * The filters of one group of the square editor's filter bar, in the order FilterView names the
 * groups (0 like, 1 Fresh, 2 Season, 3 Classic, 4 Sweet, 5 Lomo, 6 Film, 7 Fade, 8 B&W). Every
 * group starts with "ORI" (no filter); group 0 then lists the liked filters, read from the
 * comma-joined "name,type,icon" triples. Each entry's icon is the demo picture, to be filtered
 * (FilterRes.getAsyncIconBitmap).
 */
public class FilterListProvider implements ResourceManager {

    private static final String ICON_FILE = "filter/image/mode0.png";

    /**
     * Rows are indexed by group number and must match GROUP_NAMES entry for entry. Row 0 stays
     * empty because group 0 is built from the likes string instead.
     */
    private static final GPUFilterType[][] GROUP_TYPES = {
            {},
            {GPUFilterType.FRESH_1, GPUFilterType.FRESH_2, GPUFilterType.FRESH_3},
            {GPUFilterType.SPRING, GPUFilterType.SUMMER, GPUFilterType.AUTUMN, GPUFilterType.WINTER},
            {GPUFilterType.CLASSIC_1, GPUFilterType.CLASSIC_2, GPUFilterType.CLASSIC_3},
            {GPUFilterType.SWEET_1, GPUFilterType.SWEET_2, GPUFilterType.SWEET_3},
            {GPUFilterType.LOMO_1, GPUFilterType.LOMO_2, GPUFilterType.LOMO_3},
            {GPUFilterType.FILM_1, GPUFilterType.FILM_2, GPUFilterType.FILM_3},
            {GPUFilterType.FADE_1, GPUFilterType.FADE_2, GPUFilterType.FADE_3},
            {GPUFilterType.BW_1, GPUFilterType.BW_2, GPUFilterType.BW_3},
    };

    private static final String[][] GROUP_NAMES = {
            {},
            {"Fresh 1", "Fresh 2", "Fresh 3"},
            {"Spring", "Summer", "Autumn", "Winter"},
            {"Classic 1", "Classic 2", "Classic 3"},
            {"Sweet 1", "Sweet 2", "Sweet 3"},
            {"Lomo 1", "Lomo 2", "Lomo 3"},
            {"Film 1", "Film 2", "Film 3"},
            {"Fade 1", "Fade 2", "Fade 3"},
            {"B&W 1", "B&W 2", "B&W 3"},
    };

    private final List<FilterRes> filters = new ArrayList<>();

    public FilterListProvider(Context context, int group, String likes) {
        // The bitmap is decoded once and handed to every entry, liked ones included.
        Bitmap icon = AssetBitmapLoader.load(context.getResources(), ICON_FILE);
        filters.add(create(context, "ORI", GPUFilterType.NOFILTER, ICON_FILE, icon, false));
        if (group == 0) {
            // With null or empty likes, group 0 holds only the "ORI" entry.
            if (likes == null || likes.isEmpty()) {
                return;
            }
            String[] parts = likes.split(",");
            // The test i + 2 < length visits complete triples only. A likes string of 7 parts
            // gives two entries (i = 0 and i = 3), and the leftover seventh part is ignored.
            for (int i = 0; i + 2 < parts.length; i += 3) {
                GPUFilterType type;
                try {
                    // valueOf needs the exact enum constant name, so a stored type that no longer
                    // exists throws and that triple is skipped.
                    type = GPUFilterType.valueOf(parts[i + 1]);
                } catch (IllegalArgumentException e) {
                    // a like saved by a version that had this filter
                    continue;
                }
                // A liked entry keeps the icon file name stored in its triple, but it shows the
                // shared bitmap loaded from ICON_FILE.
                filters.add(create(context, parts[i], type, parts[i + 2], icon, true));
            }
        } else if (group > 0 && group < GROUP_TYPES.length) {
            for (int i = 0; i < GROUP_TYPES[group].length; i++) {
                String name = GROUP_NAMES[group][i];
                GPUFilterType type = GROUP_TYPES[group][i];
                // The liked test is a plain substring search. It looks for the name, the type's
                // toString and ICON_FILE joined by commas, the same triple form that group 0
                // parses.
                boolean liked = likes != null
                        && likes.contains(String.format("%s,%s,%s", name, type.toString(), ICON_FILE));
                filters.add(create(context, name, type, ICON_FILE, icon, liked));
            }
        }
    }

    private static FilterRes create(Context context, String name, GPUFilterType type,
                                    String iconFile, Bitmap icon, boolean liked) {
        FilterRes res = new FilterRes();
        res.setContext(context);
        res.setName(name);
        res.setFilterType(type);
        res.setIconFileName(iconFile);
        res.setIconType(WBRes.LocationType.FILTERED);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setShowText(name);
        res.setIsShowText(true);
        res.setIconBitmap(icon);
        res.setIsShowLikeIcon(liked);
        return res;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public WBRes getItem(int index) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException from the list.
        return filters.get(index);
    }
}
