package lv.scada.aerobia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

public class VibratorHelper {

    private final boolean canVibrate;
    private final Vibrator vibrator;

    /**
     * Creates a wrapper for the {@link android.os.Vibrator} service.
     *
     * @param ctx A context.
     */
    public VibratorHelper(Context ctx) {
        vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        // Checked once at construction; later calls reuse the result.
        canVibrate = checkVibrator(vibrator);
    }

    /**
     * TargetApi only silences lint; the SDK check below guards the call.
     */
    @TargetApi(11)
    private static boolean checkVibrator(Vibrator vib) {
        // Before Honeycomb there is no way to ask, so assume a vibrator is present
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return vib.hasVibrator();
        }
        return true;
    }

    public void cancelVibration() {
        // Runs whether or not a vibrator was found.
        vibrator.cancel();
    }

    public void vibrate(long duration) {
        if (canVibrate) {
            vibrator.vibrate(duration);
        }
    }
}
