/*
 * Tracks the device's rotation from the accelerometer and publishes it as a quarter-turn code in a
 * static field. The constructor registers the listener at once, and each sensor event recomputes
 * the tilt angle and updates that shared code.
 */
package com.bramerel.editor.makeup.face.process;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DeviceOrientationListener implements SensorEventListener {

    /**
     * Shared by all instances: 0 for angles near 0° or 360°, 2 near 90°, 3 near 180° and 1 near
     * 270°.
     */
    public static int orientation = 0;
    //retriever device orientation
    public DeviceOrientationListener(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }

        float[] values = event.values;
        float tx = -values[0];
        float ty = -values[1];
        float tz = -values[2];

        // Stays 0 when the device lies nearly flat, that is when tz² exceeds four times tx² + ty².
        // Because 0 matches no range below, the previous orientation is kept, as it also is for
        // angles exactly on 45° boundaries.
        int nOrientation = 0;
        // only when the device is not lying close to flat
        if ((tx * tx + ty * ty) * 4 >= tz * tz) {
            // 57.29578 converts radians to degrees. Example: values (9.8, 0, 0) give tx = -9.8 and
            // ty = 0, so atan2(0, -9.8) = 180° and 90 − 180 = −90, which wraps to 270 and sets
            // orientation to 1.
            nOrientation = 90 - Math.round((float) Math.atan2(-ty, tx) * 57.295780f);
            while (nOrientation >= 360) {
                nOrientation -= 360;
            }
            while (nOrientation < 0) {
                nOrientation += 360;
            }
        }

        if (nOrientation > 0 && nOrientation < 45) {
            orientation = 0;
        } else if (nOrientation > 45 && nOrientation < 135) {
            orientation = 2;
        } else if (nOrientation > 135 && nOrientation < 225) {
            orientation = 3;
        } else if (nOrientation > 225 && nOrientation < 315) {
            orientation = 1;
        } else if (nOrientation > 315 && nOrientation < 360) {
            orientation = 0;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
