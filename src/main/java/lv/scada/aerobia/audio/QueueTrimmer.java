/*
 * Drops the oldest queued requests while the sound queue holds more than its capacity, and logs
 * each drop. A stop sentinel dequeued this way becomes StopSignalException, so the worker loop
 * still ends.
 */
package lv.scada.aerobia.audio;

import lv.scada.aerobia.log.AerobiaLog;

class QueueTrimmer implements Trimmer {
	private static final String TAG = "SoundQueueThread";

	final SoundQueue queue;

	QueueTrimmer(SoundQueue queue) {
		this.queue = queue;
	}

	@Override
	public void trim() throws StopSignalException {
		int size;
		while ((size = queue.queue.size()) > queue.capacity) {
			PlayRequest cmd = queue.queue.poll();
			if (cmd == SoundQueue.STOP_SENTINEL) {
				throw new StopSignalException();
			}

			if (cmd != null && AerobiaLog.isWarnEnabled()) {
				AerobiaLog.warn(TAG, "Deleted sound: tag - " + cmd.getTag()
						+ "; sequence - " + cmd.getResourceIds() + " because queue size is " + size);
			}
		}
	}
}
