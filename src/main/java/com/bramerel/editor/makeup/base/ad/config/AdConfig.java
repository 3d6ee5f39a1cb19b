package com.bramerel.editor.makeup.base.ad.config;

/**
 * App-wide ad switch. Nothing turns ads off yet, so it stays false.
 */
public class AdConfig {
    public static boolean adsDisabled = false;
}
