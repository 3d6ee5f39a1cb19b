/*
 * Holds one mutable static string, the app name "makeup", readable anywhere.
 */
package com.bramerel.editor.makeup.master.bribevo.activity;

public class AppConstants {
    public static String appName ="makeup";
}
