/*
 * Serves a fixed list of six flare presets in order. Each is named f_N, with asset folder
 * flares/flares_N/ and an icon at icon.webp inside that folder. getRes returns the FlareResource
 * at an index; an index outside 0–5 throws from the list.
 */
package com.bramerel.editor.makeup.master.libsquareinstalens.uiview.flare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;

public class FlareRepository implements ResourceManager {
    private List<FlareResource> flares;
    private Context context;

    public FlareRepository(Context context) {
        this.context = context;
        this.flares = new ArrayList<>();

        flares.add(createFlare("f_1", "flares/flares_1/"));
        flares.add(createFlare("f_2", "flares/flares_2/"));
        flares.add(createFlare("f_3", "flares/flares_3/"));
        flares.add(createFlare("f_4", "flares/flares_4/"));
        flares.add(createFlare("f_5", "flares/flares_5/"));
        flares.add(createFlare("f_6", "flares/flares_6/"));
    }

    @Override
    public WBRes getRes(int i) {
        return flares.get(i);
    }

    @Override
    public int getCount() {
        return flares.size();
    }

    /**
     * The folder ends in a slash, so file names are appended to it directly.
     */
    public FlareResource createFlare(String name, String folder) {
        FlareResource res = new FlareResource();
        res.setContext(context);
        res.setName(name);
        res.setFolder(folder);
        res.setIconFileName(folder + "icon.webp");
        res.setIconType(WBRes.LocationType.ASSERT);
        return res;
    }
}
