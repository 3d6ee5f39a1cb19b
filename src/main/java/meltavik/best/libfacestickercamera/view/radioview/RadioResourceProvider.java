package meltavik.best.libfacestickercamera.view.radioview;

import android.content.Context;

import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderManager;
import meltavik.best.libfacestickercamera.Border.Resource.FSFrameBorderRes;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBImageRes;
import org.obvivex.lib.resource.WBRes;

/**
 * The camera's picture shapes in menu order: the three aspect ratios radio_16_9, radio_4_3 and
 * radio_1_1 at positions 0 to 2, then the square collage frames, so position 3 + n is frame n of
 * FSFrameBorderManager(SQUARE).
 */
public class RadioResourceProvider {

    private final Context context;

    public RadioResourceProvider(Context context) {
        this.context = context;
    }

    /**
     * Builds a new list on every call; every item has its context set, so its icon can be decoded.
     */
    public List<WBImageRes> getResList() {
        List<WBImageRes> list = new ArrayList<>();
        list.add(createRatio("radio_16_9", "16:9"));
        list.add(createRatio("radio_4_3", "4:3"));
        list.add(createRatio("radio_1_1", "1:1"));
        List<FSFrameBorderRes> frames = new FSFrameBorderManager(FSFrameBorderManager.FrameShape.SQUARE).getFrameBorders();
        if (frames != null) {
            for (FSFrameBorderRes frame : frames) {
                frame.setContext(context);
                list.add(frame);
            }
        }
        return list;
    }

    private WBImageRes createRatio(String name, String text) {
        WBImageRes res = new WBImageRes();
        res.setContext(context);
        res.setName(name);
        res.setShowText(text);
        res.setIconFileName("sticker_frame/radio/" + name + ".png");
        res.setIconType(WBRes.LocationType.ASSERT);
        return res;
    }
}
