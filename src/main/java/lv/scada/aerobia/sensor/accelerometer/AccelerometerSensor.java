/*
 * Watches the device's default accelerometer and logs "Movement detection" when a smoothed rise in
 * total acceleration passes a threshold. One lazily created instance is built from the application
 * context and registers itself as soon as it is constructed. start() and stop() register and
 * unregister that instance. Each registration resets the smoothing state to a device at rest. Each
 * sensor event then computes the acceleration vector's length and folds its change since the
 * previous event into a decaying motion level.
 */
package lv.scada.aerobia.sensor.accelerometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.log.AerobiaLog;

public class AccelerometerSensor implements SensorEventListener {
  /**
   * Volatile so the double-checked locking in getInstance never hands out a half-constructed
   * instance to another thread.
   */
  private static volatile AccelerometerSensor instance;

  private float lastValues[];
  private float motionLevel;
  private float magnitude;
  private float previousMagnitude;

  private final SensorManager sensorManager;
  private final Sensor accelerometer;


  private AccelerometerSensor(Context context) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    register();
  }


  public static void start() {
    AerobiaLog.warn(AccelerometerSensor.class.getSimpleName(),
        "AccelerometerSensor going to be activated");
    AccelerometerSensor as = AccelerometerSensor.getInstance();
    as.register();
    AerobiaLog.warn(AccelerometerSensor.class.getSimpleName(),
        "AccelerometerSensor has been activated");
  }


  public static void stop() {
    AccelerometerSensor as = AccelerometerSensor.getInstance();
    as.unregister();
    AerobiaLog.warn(AccelerometerSensor.class.getSimpleName(),
        "AccelerometerSensor has been deactivated");
  }


  /**
   * Only the first caller that finds no instance takes the lock, and the null check is repeated
   * inside it. Returns null while AerobiaApplication.getContext() is null, and a later call tries
   * again.
   */
  private static AccelerometerSensor getInstance() {
    if (instance == null) {
      synchronized (AccelerometerSensor.class) {
        if (instance == null) {
          Context context = AerobiaApplication.getContext();
          if (context != null) {
            instance = new AccelerometerSensor(context);
          }
        }
      }
    }
    return instance;
  }


  private void register() {
    motionLevel = 0.0f;
    // Both magnitudes start at standard gravity, about 9.81, which matches a device lying still,
    // so the first event adds a difference near zero rather than a jump from zero.
    magnitude = SensorManager.GRAVITY_EARTH;
    previousMagnitude = SensorManager.GRAVITY_EARTH;
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
  }


  private void unregister() {
    sensorManager.unregisterListener(this);
  }


  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}


  @Override
  public void onSensorChanged(SensorEvent se) {
    float concernedMotionLevel = 1.3f;
    if (se.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      // Copying keeps lastValues separate from the event's own array.
      lastValues = se.values.clone();
      final float x = lastValues[0];
      final float y = lastValues[1];
      final float z = lastValues[2];
      previousMagnitude = magnitude;
      magnitude = (float) Math.sqrt(x * x + y * y + z * z);
      // Each event keeps 90% of the old level and adds the latest change, so falls lower it and
      // only rises push it up. From 0, a jump from 9.81 to 11.5 gives 1.69, which logs. If the
      // magnitude then stays at 11.5, the level decays to 1.52, then 1.37, then 1.23, and logging
      // stops.
      motionLevel = 0.9f * motionLevel + (magnitude - previousMagnitude);
      if (motionLevel > concernedMotionLevel) {
        AerobiaLog.info(AccelerometerSensor.class.getSimpleName(), "Movement detection");
      }
    }
  }
}
