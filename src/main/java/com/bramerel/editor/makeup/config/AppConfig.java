/*
 * Holds one process-wide static flag, enabled, which starts as false.
 */
package com.bramerel.editor.makeup.config;

//配置文件
public class AppConfig {
    public static boolean enabled;
}
