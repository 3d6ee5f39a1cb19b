package meltavik.best.libfacestickercamera.imageutil;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory size, as the system reports it.
 */
public class DeviceMemory {

    /**
     * Total memory in bytes, or 0 when the system cannot tell.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }
}
