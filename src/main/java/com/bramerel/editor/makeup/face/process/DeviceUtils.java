package com.bramerel.editor.makeup.face.process;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Sorts the device into a performance class by CPU cores and memory, so costly work can be left
 * out on weaker phones.
 */
public class DeviceUtils {
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * At most two cores, a system low-RAM flag, or less than 2 GB of memory.
     */
    public static boolean isLowEndDevice() {
        if (Runtime.getRuntime().availableProcessors() <= 2) {
            return true;
        }
        ActivityManager manager = getActivityManager();
        if (manager == null) {
            return false;
        }
        if (manager.isLowRamDevice()) {
            return true;
        }
        long totalMem = getTotalMemory(manager);
        return totalMem > 0 && totalMem < 2 * GB;
    }

    /**
     * Not low end, with less than 4 GB of memory. A device whose memory size is unknown counts as
     * neither low nor mid end.
     */
    public static boolean isMidEndDevice() {
        if (isLowEndDevice()) {
            return false;
        }
        ActivityManager manager = getActivityManager();
        if (manager == null) {
            return false;
        }
        long totalMem = getTotalMemory(manager);
        return totalMem > 0 && totalMem < 4 * GB;
    }

    private static ActivityManager getActivityManager() {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private static long getTotalMemory(ActivityManager manager) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }
}
