/*
 * Handler that moves image load results from ImageFragment's callbacks to the fragment's view
 * updates. It keeps only a weak reference to the fragment, and a message is dropped when the
 * fragment has been collected or its activity is missing or finishing. LOAD_SUCCESS shows the
 * image, LOAD_ERROR shows the error text, and any other code throws.
 */
package lv.scada.aerobia.activity.map;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lv.scada.aerobia.log.AerobiaLog;

class ImageHandler extends Handler {
    static final int LOAD_ERROR = 1;
    static final int LOAD_SUCCESS = 0;
    /**
     * Weak, so messages still waiting in the queue do not keep a destroyed fragment alive.
     */
    private final WeakReference<ImageFragment> fragmentRef;

    public ImageHandler(ImageFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message message) {
        AerobiaLog.info("ImageFragment", "Handling message: " + message.what);
        ImageFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            switch (message.what) {
                case LOAD_SUCCESS:
                    fragment.showImage();
                    break;
                case LOAD_ERROR:
                    fragment.showLoadError();
                    break;
                default:
                    // Only reached for a live fragment; messages for a gone fragment are dropped
                    // before the switch.
                    throw new IllegalArgumentException("Unable to handle event : " + message.what);
            }
        }
    }
}
