/*
 * Single-method contract through which an ad object reports a boolean success flag.
 */
package com.bramerel.editor.makeup.master.makeuppro.ad;

public interface ListNativeAdInterface {

    boolean  getIsSuccess();
}
