/*
 * WriteListener that adds reported writes to the owning DailyLogFile's bytesWritten: one per
 * onWrite call and i per onWriteBytes call.
 */
package lv.scada.aerobia.log.file;

import lv.scada.aerobia.util.WriteListener;

class SizeCounter implements WriteListener {
    final DailyLogFile owner;

    SizeCounter(final DailyLogFile flowFile) {
        this.owner = flowFile;
    }

    @Override
    public void onWrite() {
        owner.bytesWritten = this.owner.bytesWritten + 1;
    }

    @Override
    public void onWriteBytes(int i) {
        owner.bytesWritten = this.owner.bytesWritten + i;
    }
}
