/*
 * Shadows the context's bindService: for an intent naming AerobiaService it builds the real
 * service, keeps it in a static field, registers its onBind binder for that component, and queues
 * create plus startCommand on the main looper before Robolectric's own bindService connects.
 */
package lv.scada.aerobia;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import lv.scada.aerobia.service.AerobiaService;

/**
 * Binds the app's own service as Android does: binding creates and starts it, and the connection gets
 * its real binder (Robolectric alone hands a bound connection a null binder). Registered in
 * robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class DeviceServices extends ShadowContextImpl {

    private static AerobiaService service;

    /** The running tracking service, or null before the app has bound it. */
    public static AerobiaService service() {
        return service;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        // Only explicit intents to AerobiaService are intercepted; every other bind goes to
        // Robolectric unchanged.
        if (intent.getComponent() != null
                && AerobiaService.class.getName().equals(intent.getComponent().getClassName())) {
            final ServiceController<AerobiaService> controller = Robolectric.buildService(AerobiaService.class, intent);
            service = controller.get();
            // The binder must be registered before super.bindService runs, since that call hands
            // the connection the binder set for this component.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    intent.getComponent(), service.onBind(intent));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Runs only when the main looper is idled, so onCreate and onStartCommand come
                    // after the bind call returns; 0 is the flags and 1 the start id.
                    controller.create().startCommand(0, 1);
                }
            });
        }
        return super.bindService(intent, connection, flags);
    }
}
