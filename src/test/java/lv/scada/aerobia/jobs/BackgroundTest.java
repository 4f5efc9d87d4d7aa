package lv.scada.aerobia.jobs;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.AppTestRunner;
import lv.scada.aerobia.Screens;

@RunWith(AppTestRunner.class)
public class BackgroundTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("CPU " + android.os.Process.getElapsedCpuTime() + " handler " + Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        java.lang.reflect.Field f = h.getClass().getDeclaredField("defaultHandler"); f.setAccessible(true);
        System.out.println("PREV " + f.get(h));
        System.out.println("TIME " + System.currentTimeMillis() + " " + SystemClock.uptimeMillis());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.HOURS);
        System.out.println("TIME " + System.currentTimeMillis() + " " + SystemClock.uptimeMillis());
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("NOTIF " + Shadows.shadowOf(nm).getAllNotifications());
        Screens.signIn();
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        System.out.println("CACHE " + Arrays.toString(cache.list()));
    }
}
