package lv.scada.aerobia;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implements;

/**
 * Zoom buttons as Android builds them: Robolectric's own shadow skips the controller's constructor, so
 * it has no controls and osmdroid's map (setBuiltInZoomControls) fails on them. With this shadow, which
 * replaces nothing, the real constructor and methods run. Registered in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class DeviceZoomControls {
}
