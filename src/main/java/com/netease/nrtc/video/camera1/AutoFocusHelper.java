package com.netease.nrtc.video.camera1;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while it is registered: once the device has moved and comes to rest
 * again, it asks its trigger to focus anew.
 */
final class AutoFocusHelper implements SensorEventListener {

    interface AutoFocusTrigger {
        void triggerAutoFocus();
    }

    /**
     * Change of the three axes together, in m/s^2, above which the device counts as moving.
     */
    private static final float MOVE_THRESHOLD = 1.5f;

    boolean registered;
    final SensorManager sensorManager;
    final Sensor sensor;
    AutoFocusTrigger trigger;
    private float[] last;
    private boolean moving;

    AutoFocusHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    void reset() {
        // With no last reading, the next event only sets a baseline, so a reading from before
        // cannot count as movement.
        last = null;
        moving = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (last != null) {
            // Sum of the per-axis changes: going from (0, 0, 9.8) to (1, 0.8, 9.8) gives 1.8,
            // which is above the threshold.
            float change = Math.abs(values[0] - last[0]) + Math.abs(values[1] - last[1])
                    + Math.abs(values[2] - last[2]);
            if (change > MOVE_THRESHOLD) {
                moving = true;
            } else if (moving) {
                moving = false;
                if (trigger != null) {
                    trigger.triggerAutoFocus();
                }
            }
        }
        // Copied because the event's array may be reused for later readings.
        last = values.clone();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
