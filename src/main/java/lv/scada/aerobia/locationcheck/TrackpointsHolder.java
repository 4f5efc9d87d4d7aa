/*
 * Pairs a batch of server trackpoints with an offset, the count of the training's locations before
 * the batch, which TrainingObserver sends as the start index. The no-argument form is an empty
 * batch at offset 0.
 */
package lv.scada.aerobia.locationcheck;

import java.util.ArrayList;
import java.util.List;

import lv.scada.aerobia.server.model.Trackpoint;

public class TrackpointsHolder {
	private final List<Trackpoint> items;
	private final int offset;

	protected TrackpointsHolder() {
		this(new ArrayList<Trackpoint>(), 0);
	}

	protected TrackpointsHolder(List<Trackpoint> items, int offset) {
		this.items = items;
		this.offset = offset;
	}

	public List<Trackpoint> getItems() {
		return items;
	}

	public int getOffset() {
		return offset;
	}
}
