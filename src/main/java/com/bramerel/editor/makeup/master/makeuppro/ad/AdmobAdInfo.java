/*
 * Mutable record of an ad's int type, Date and clicked flag, starting at 0, null and false. The
 * fields are package-private, so same-package code may bypass the accessors.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

import java.util.Date;

public class AdmobAdInfo {

    int type;

    Date mDate = null;

    boolean isClick = false;

    public boolean getIsclick() {
        return isClick;
    }

    public int getType() {
        return type;
    }

    public Date getmDate() {
        return mDate;
    }

    public void setIsclick(boolean isClick) {
        this.isClick = isClick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmDate(Date date) {
        this.mDate = date;
    }


}
