/*
 * Builds a fixed list of frame border resources for one frame shape and serves it through the
 * ResourceManager count and item methods. The constructor stores the shape first and then fills
 * the shared list through populateFrames, which branches on that shape. SQUARE and RECTANGLE each
 * give twelve entries, and FULLSCREEN matches neither branch, so it leaves the list empty. Every
 * entry comes from createFrameBorder and gets a name, one asset path used for both icon and image,
 * the MULTIPLY blend mode, a border layout type and an aspect ratio.
 */
package meltavik.best.libfacestickercamera.Border.Resource;

import meltavik.best.libfacestickercamera.Border.FSBorderInfo;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.resource.WBRes;
import org.obvivex.lib.resource.manager.ResourceManager;

public class FSFrameBorderManager implements ResourceManager {
    /**
     * Holds the list that getItem, getCount and getFrameBorders all read; it has package access
     * and is filled only by populateFrames.
     */
    List<FSFrameBorderRes> frameBorders = new ArrayList<>();
    /**
     * This RECTANGLE default is always overwritten by the constructor argument before the list is
     * filled.
     */
    private FrameShape frameShape = FrameShape.RECTANGLE;

    public FSFrameBorderManager(FrameShape shape) {
        // The shape must be set before populateFrames runs, because that method reads frameShape
        // to pick a branch; in the other order the default RECTANGLE would decide the list.
        this.frameShape = shape;
        populateFrames(this.frameBorders);
    }

    private void populateFrames(List<FSFrameBorderRes> list) {
        // Clearing first means a second call replaces the entries instead of adding twelve more.
        list.clear();
        // Square branch: the names run frame_s_01 to frame_s_12, the assets sit under
        // sticker_frame/frame/s/, and each entry is paired with a *_SQUARE border type and its own
        // aspect ratio as the last argument.
        if (frameShape == FrameShape.SQUARE) {
            list.add(createFrameBorder("frame_s_01", "sky", "sticker_frame/frame/s/frame_01.png", "sticker_frame/frame/s/frame_01.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.ONE_SINGLE_SQUARE, 1.0f));
            list.add(createFrameBorder("frame_s_02", "sky", "sticker_frame/frame/s/frame_02.png", "sticker_frame/frame/s/frame_02.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.TWO_HORIZONTAL_SQUARE, 2.0f));
            list.add(createFrameBorder("frame_s_03", "sky", "sticker_frame/frame/s/frame_03.png", "sticker_frame/frame/s/frame_03.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.TWO_VERTICAL_SQUARE, 0.5f));
            list.add(createFrameBorder("frame_s_04", "sky", "sticker_frame/frame/s/frame_04.png", "sticker_frame/frame/s/frame_04.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_HORIZONTAL_SQUARE, 3f));
            list.add(createFrameBorder("frame_s_05", "sky", "sticker_frame/frame/s/frame_05.png", "sticker_frame/frame/s/frame_05.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_VERTICAL_SQUARE, 1f/3));
            list.add(createFrameBorder("frame_s_06", "sky", "sticker_frame/frame/s/frame_06.png", "sticker_frame/frame/s/frame_06.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_LEFT_SQUARE, 2f));
            list.add(createFrameBorder("frame_s_07", "sky", "sticker_frame/frame/s/frame_07.png", "sticker_frame/frame/s/frame_07.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_TOP_SQUARE, 0.5f));
            list.add(createFrameBorder("frame_s_08", "sky", "sticker_frame/frame/s/frame_08.png", "sticker_frame/frame/s/frame_08.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.FOUR_SQUARE, 1f));
            list.add(createFrameBorder("frame_s_09", "sky", "sticker_frame/frame/s/frame_09.png", "sticker_frame/frame/s/frame_09.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.SIX_VERTICAL_SQUARE, 2f/3));
            list.add(createFrameBorder("frame_s_10", "sky", "sticker_frame/frame/s/frame_10.png", "sticker_frame/frame/s/frame_10.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.FOUR_RIGHTTOP_SMALL_SQUARE, 3f/4));
            list.add(createFrameBorder("frame_s_11", "sky", "sticker_frame/frame/s/frame_11.png", "sticker_frame/frame/s/frame_11.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_LEFTTBOTTOM_SMALL_SQUARE, 4f/3));
            list.add(createFrameBorder("frame_s_12", "sky", "sticker_frame/frame/s/frame_12.png", "sticker_frame/frame/s/frame_12.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.TWO_BOTTOM_SMALL_SQUARE, 2f/3));
        } else if (frameShape == FrameShape.RECTANGLE) {
            // Rectangle branch: it follows the same pattern as the square one, with names
            // frame_r_01 to frame_r_12, assets under sticker_frame/frame/r/ and *_RECTANGLE border
            // types.
            list.add(createFrameBorder("frame_r_01", "sky", "sticker_frame/frame/r/frame_01.png", "sticker_frame/frame/r/frame_01.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE, 4f/3));
            list.add(createFrameBorder("frame_r_02", "sky", "sticker_frame/frame/r/frame_02.png", "sticker_frame/frame/r/frame_02.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.TWO_HORIZONTAL_RECTANGLE, 8f/3));
            list.add(createFrameBorder("frame_r_03", "sky", "sticker_frame/frame/r/frame_03.png", "sticker_frame/frame/r/frame_03.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.TWO_VERTICAL_RECTANGLE, 2f/3));
            list.add(createFrameBorder("frame_r_04", "sky", "sticker_frame/frame/r/frame_04.png", "sticker_frame/frame/r/frame_04.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_HORIZONTAL_RECTANGLE, 4f));
            list.add(createFrameBorder("frame_r_05", "sky", "sticker_frame/frame/r/frame_05.png", "sticker_frame/frame/r/frame_05.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_VERTICAL_RECTANGLE, 0.44444448f));
            list.add(createFrameBorder("frame_r_06", "sky", "sticker_frame/frame/r/frame_06.png", "sticker_frame/frame/r/frame_06.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_LEFT_RECTANGLE, 8f/3));
            list.add(createFrameBorder("frame_r_07", "sky", "sticker_frame/frame/r/frame_07.png", "sticker_frame/frame/r/frame_07.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_TOP_RECTANGLE, 2f/3));
            list.add(createFrameBorder("frame_r_08", "sky", "sticker_frame/frame/r/frame_08.png", "sticker_frame/frame/r/frame_08.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.FOUR_RECTANGLE, 4f/3));
            list.add(createFrameBorder("frame_r_09", "sky", "sticker_frame/frame/r/frame_09.png", "sticker_frame/frame/r/frame_09.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.SIX_VERTICAL_RECTANGLE, 0.88888896f));
            list.add(createFrameBorder("frame_r_10", "sky", "sticker_frame/frame/r/frame_10.png", "sticker_frame/frame/r/frame_10.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.FOUR_RIGHTTOP_SMALL_RECTANGLE, 1f));
            list.add(createFrameBorder("frame_r_11", "sky", "sticker_frame/frame/r/frame_11.png", "sticker_frame/frame/r/frame_11.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.THREE_LEFTTBOTTOM_SMALL_RECTANGLE, 1.7777779f));
            list.add(createFrameBorder("frame_r_12", "sky", "sticker_frame/frame/r/frame_12.png", "sticker_frame/frame/r/frame_12.png", WBRes.LocationType.ASSERT, FSFrameBorderRes.LightMode.MULTIPLY, 220, 0, 255, FSBorderInfo.BorderType.TWO_BOTTOM_SMALL_RECTANGLE, 0.88888896f));
        }
    }

    public List<FSFrameBorderRes> getFrameBorders() {
        // Returns null rather than an empty list when nothing was loaded, as with FULLSCREEN, so
        // callers must null-check before iterating.
        if (this.frameBorders != null && this.frameBorders.size() > 0) {
            return this.frameBorders;
        }
        return null;
    }

    @Override
    public FSFrameBorderRes getItem(int index) {
        // ArrayList.get throws IndexOutOfBoundsException when index is below 0 or not below
        // getCount(), including every index for FULLSCREEN.
        return this.frameBorders.get(index);
    }

    @Override
    public int getCount() {
        // Returns 12 for SQUARE or RECTANGLE and 0 for FULLSCREEN.
        return frameBorders.size();
    }

    /**
     * Copies its arguments onto a new FSFrameBorderRes: str becomes the name and i goes to
     * setOpacity. locType sets only the image location type, while the icon type is set to ASSERT.
     * The method is protected, so subclasses can change how entries are built while still being
     * called from populateFrames.
     */
    protected FSFrameBorderRes createFrameBorder(String str, String category, String iconFileName, String drawableFileName, WBRes.LocationType locType, FSFrameBorderRes.LightMode lightMode, int i, int minValue, int maxValue, FSBorderInfo.BorderType borderType, float aspectRatio) {
        FSFrameBorderRes res = new FSFrameBorderRes();
        res.setName(str);
        res.setIconFileName(iconFileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setOpacity(i);
        res.setMinValue(minValue);
        res.setMaxValue(maxValue);
        res.setImageFileName(drawableFileName);
        res.setImageType(locType);
        res.setBlendMode(lightMode);
        res.setCategory(category);
        res.setBorderType(borderType);
        res.setAspectRatio(aspectRatio);
        return res;
    }

    /**
     * Selects which set populateFrames builds; FULLSCREEN has no branch there and gives an empty
     * list.
     */
    public enum FrameShape {
        SQUARE,
        RECTANGLE,
        FULLSCREEN
    }
}
