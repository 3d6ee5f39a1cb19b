/*
 * Holds one int array of point indices; the setter stores the caller's array rather than a copy.
 */
package com.bramerel.editor.makeup.master.libbeautycommon.data;

public class FacePointsIndexParam {

    private int pointindexarray[];

    public int[] getPointindexarray() {
        return pointindexarray;
    }

    public void setPointindexarray(int[] pointindexarray) {
        this.pointindexarray = pointindexarray;
    }
}
