package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports shakes. One listener at a time: starting again
 * replaces the previous listener.
 */
public class AccelerometerManager {

    /**
     * Acceleration, in multiples of earth gravity, above which a reading counts as a shake. A
     * device lying still reads about 1.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    /**
     * Shakes closer together than this many milliseconds are reported once.
     */
    private static final long SHAKE_INTERVAL_MS = 1000;

    private static Context sContext;
    private static SensorManager sSensorManager;
    private static Sensor sSensor;
    private static AccelerometerListener sListener;
    private static boolean sIsListening;
    private static long sLastShakeTime;

    public interface AccelerometerListener {

        void onAccelerationChanged(float x, float y, float z);

        void onShake(float force);
    }

    public static boolean isListening() {
        return sIsListening;
    }

    /**
     * True when the device has an accelerometer. The context is kept for startListening.
     */
    public static boolean isSupported(Context context) {
        sContext = context.getApplicationContext();
        SensorManager sensorManager = (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    /**
     * Registers for accelerometer readings; isSupported must have been called first. Each reading
     * goes to onAccelerationChanged, and a shake also to onShake with the force in g.
     */
    public static void startListening(AccelerometerListener listener) {
        sListener = listener;
        if (sIsListening) {
            return;
        }
        sSensorManager = (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        sSensor = sSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sIsListening = sSensorManager.registerListener(sSensorEventListener, sSensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stopListening() {
        if (sSensorManager != null) {
            sSensorManager.unregisterListener(sSensorEventListener);
        }
        sIsListening = false;
        sListener = null;
    }

    private static final SensorEventListener sSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (sListener == null) {
                return;
            }
            sListener.onAccelerationChanged(x, y, z);

            // Total acceleration in g. For example (0, 9.81, 0) gives 1, a still phone.
            float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            long now = System.currentTimeMillis();
            if (force > SHAKE_THRESHOLD_GRAVITY && now - sLastShakeTime > SHAKE_INTERVAL_MS) {
                sLastShakeTime = now;
                sListener.onShake(force);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
}
