/*
 * Dispatches client message codes to AerobiaService. Code 0 only logs, 1 starts a training with
 * the Bundle's sportId, 2 stops, 3 toggles pause, 4 kills the service, 5 kills it only when no
 * training is active and 6 reloads the user. Unknown codes are logged as errors.
 */
package lv.scada.aerobia.service;

import android.os.Handler;
import android.os.Message;

import lv.scada.aerobia.log.AerobiaLog;

public class ServiceHandler extends Handler {
    private final AerobiaService service;

    public ServiceHandler(final AerobiaService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(final Message message) {
        AerobiaLog.info("AerobiaService", "Receive a message: " + message.what);
        // Every exception, including the CellMessageException a rejected command throws, is logged
        // and dropped. The sender gets no reply and the handler keeps serving later messages.
        try {
            switch (message.what) {
                case 0:
                    AerobiaLog.info("AerobiaService", "handleMessage PING_SERVICE");
                    break;
                case 1:
                    AerobiaLog.info("AerobiaService", "handleMessage START_TRAINING");
                    // A Bundle without a sportId key yields 0 from getInt.
                    final int sportId = message.getData().getInt("sportId");
                    service.startTraining(sportId);
                    break;
                case 6:
                    AerobiaLog.info("AerobiaService", "handleMesssage RELOAD_USER");
                    service.reloadUser();
                    break;
                case 2:
                    AerobiaLog.info("AerobiaService", "handleMessage STOP_TRAINING");
                    service.stopTraining();
                    break;
                case 3:
                    AerobiaLog.info("AerobiaService", "handleMessage TOGGLE_PAUSE");
                    service.togglePause();
                    break;
                case 4:
                    AerobiaLog.info("AerobiaService", "handleMessage KILL_SERVICE");
                    service.killService();
                    break;
                case 5:
                    AerobiaLog.info("AerobiaService", "handleMessage KILL_SERVICE_IF_NO_ACTIVE_TRAINING");
                    service.killServiceIfIdle();
                    break;
                default:
                    AerobiaLog.error("AerobiaService", "Unknown message: " + message.what);
                    break;
            }
        } catch (Exception e) {
            AerobiaLog.error("AerobiaService", e, "Handler exception");
        }
    }
}
