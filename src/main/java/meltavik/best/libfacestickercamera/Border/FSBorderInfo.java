/*
 * Translates a chosen frame arrangement into a style number and the count of photo cells it is
 * divided into. Both values are kept in two fields that the getters read back after setBorderType
 * has run. The square and rectangle variants of each arrangement yield identical values, so the
 * fields alone cannot tell the two shapes apart. Until setBorderType is first called, both fields
 * hold Java's default of 0.
 */
package meltavik.best.libfacestickercamera.Border;

public class FSBorderInfo{

    /**
     * Holds 1 to 12 once setBorderType has run; it is package-private, so classes in this package
     * can also read or overwrite it without going through the setter.
     */
    int styleId;//框编号

    /**
     * Returns the cell count stored by the last setBorderType call, for example 6 after
     * SIX_VERTICAL_SQUARE or SIX_VERTICAL_RECTANGLE.
     */
    public int getSplitCount() {
        return splitCount;
    }

    public int getStyleId() {
        return styleId;
    }

    /**
     * 框的类型
     */
    public enum BorderType//框的种类
    {

        /**
         * The twelve square constants come first, in the same order as the twelve rectangle ones
         * below, so each constant's style number equals its ordinal modulo 12 plus 1;
         * TWO_VERTICAL_RECTANGLE, ordinal 14, gets 3. The switch matches by name, not by ordinal.
         */
        ONE_SINGLE_SQUARE,//1张单张
        TWO_HORIZONTAL_SQUARE, //2张横向
        TWO_VERTICAL_SQUARE, //2张竖向
        THREE_HORIZONTAL_SQUARE, //3张横向
        THREE_VERTICAL_SQUARE, //3张竖向
        THREE_LEFT_SQUARE, //3张左排
        THREE_TOP_SQUARE,//3张顶排
        FOUR_SQUARE, //4张1：1
        SIX_VERTICAL_SQUARE, //6张竖排
        FOUR_RIGHTTOP_SMALL_SQUARE, //4张右上小排
        THREE_LEFTTBOTTOM_SMALL_SQUARE, //3张左下小排
        TWO_BOTTOM_SMALL_SQUARE,//2张底部1小

        ONE_SINGLE_RECTANGLE,//1张单张
        TWO_HORIZONTAL_RECTANGLE, //2张横向
        TWO_VERTICAL_RECTANGLE, //2张竖向
        THREE_HORIZONTAL_RECTANGLE, //3张横向
        THREE_VERTICAL_RECTANGLE, //3张竖向
        THREE_LEFT_RECTANGLE, //3张左排
        THREE_TOP_RECTANGLE,//3张顶排
        FOUR_RECTANGLE, //4张
        SIX_VERTICAL_RECTANGLE, //6张竖排
        FOUR_RIGHTTOP_SMALL_RECTANGLE, //4张右上小排
        THREE_LEFTTBOTTOM_SMALL_RECTANGLE, //3张左下小排
        TWO_BOTTOM_SMALL_RECTANGLE,//2张底部1小

    }

    int splitCount; //框分成的格子数量

    //设置样式
    public void setBorderType(int width, int height, BorderType border) {

        // Every constant has its own case and there is no default. A null border makes the switch
        // throw NullPointerException, and a constant added later without a case would leave both
        // fields at their previous values.
        switch (border) {
            case ONE_SINGLE_SQUARE:
                styleId = 1;
                splitCount = 1;
                break;

            case TWO_HORIZONTAL_SQUARE:
                styleId = 2;
                splitCount = 2;
                break;

            case TWO_VERTICAL_SQUARE:
                styleId = 3;
                splitCount = 2;
                break;

            case THREE_HORIZONTAL_SQUARE:
                styleId = 4;
                splitCount = 3;
                break;
            case THREE_VERTICAL_SQUARE:
                styleId = 5;
                splitCount = 3;
                break;

            case THREE_LEFT_SQUARE:
                styleId = 6;
                splitCount = 3;
                break;
            case THREE_TOP_SQUARE:
                styleId = 7;
                splitCount = 3;
                break;
            case FOUR_SQUARE:
                styleId = 8;
                splitCount = 4;
                break;
            case SIX_VERTICAL_SQUARE:
                styleId = 9;
                splitCount = 6;
                break;
            case FOUR_RIGHTTOP_SMALL_SQUARE:
                styleId = 10;
                splitCount = 4;
                break;
            case THREE_LEFTTBOTTOM_SMALL_SQUARE:
                styleId = 11;
                splitCount = 3;
                break;
            case TWO_BOTTOM_SMALL_SQUARE:
                styleId = 12;
                splitCount = 2;
                break;

            // From here the rectangle cases repeat the square values one for one: styles 1 to 12
            // with the same cell counts.
            case ONE_SINGLE_RECTANGLE:
                styleId = 1;
                splitCount = 1;
                break;

            case TWO_HORIZONTAL_RECTANGLE:
                styleId = 2;
                splitCount = 2;
                break;

            case TWO_VERTICAL_RECTANGLE:
                styleId = 3;
                splitCount = 2;
                break;

            case THREE_HORIZONTAL_RECTANGLE:
                styleId = 4;
                splitCount = 3;
                break;
            case THREE_VERTICAL_RECTANGLE:
                styleId = 5;
                splitCount = 3;
                break;

            case THREE_LEFT_RECTANGLE:
                styleId = 6;
                splitCount = 3;
                break;
            case THREE_TOP_RECTANGLE:
                styleId = 7;
                splitCount = 3;
                break;
            case FOUR_RECTANGLE:
                styleId = 8;
                splitCount = 4;
                break;
            case SIX_VERTICAL_RECTANGLE:
                styleId = 9;
                splitCount = 6;
                break;
            case FOUR_RIGHTTOP_SMALL_RECTANGLE:
                styleId = 10;
                splitCount = 4;
                break;
            case THREE_LEFTTBOTTOM_SMALL_RECTANGLE:
                styleId = 11;
                splitCount = 3;
                break;
            case TWO_BOTTOM_SMALL_RECTANGLE:
                styleId = 12;
                splitCount = 2;
                break;

        }
    }


}
