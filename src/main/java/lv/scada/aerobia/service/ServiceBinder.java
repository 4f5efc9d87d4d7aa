/*
 * Binder returned by onBind. getService hands clients the service's ServiceHandler, not the
 * service itself.
 */
package lv.scada.aerobia.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final AerobiaService service;

    public ServiceBinder(final AerobiaService service) {
        this.service = service;
    }

    public ServiceHandler getService() {
        return service.messageHandler;
    }
}
