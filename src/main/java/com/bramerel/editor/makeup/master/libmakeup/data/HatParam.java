package com.bramerel.editor.makeup.master.libmakeup.data;

/**
 * Where a hat picture meets the face, in the picture's pixels: (leftX, leftY) sits on the left
 * face edge and rightX on the right one. Parsed from JSON such as
 * {"leftX":120,"leftY":380,"rightX":620}.
 */
public class HatParam {
    private int leftX;
    private int leftY;
    private int rightX;

    public int getLeftX() {
        return leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getLeftY() {
        return leftY;
    }

    public void setLeftY(int leftY) {
        this.leftY = leftY;
    }

    public int getRightX() {
        return rightX;
    }

    public void setRightX(int rightX) {
        this.rightX = rightX;
    }
}
