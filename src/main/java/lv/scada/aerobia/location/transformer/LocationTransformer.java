/*
 * Lifecycle contract for location sources. LocationReceiver attaches, starts, stops, pauses,
 * resumes and resets them; implementations deliver waypoints back to it.
 */
package lv.scada.aerobia.location.transformer;

import lv.scada.aerobia.gpx.PointListener;
import lv.scada.aerobia.location.receiver.LocationReceiver;
import lv.scada.aerobia.location.receiver.TransformerType;

public interface LocationTransformer {
	void start();

	void stop();

	void attach(LocationReceiver receiver);

	TransformerType getType();

	void resume();

	void reset();

	void pause();

	PointListener createListener();
}
