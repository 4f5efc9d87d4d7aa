/*
 * Body of the AsyncLogWriter thread: it drops to background priority, releases the constructor's
 * latch and then runs the header and queue loop until the sentinel or an interrupt ends it.
 */
package lv.scada.aerobia.log.file;

import android.os.Process;

import java.util.concurrent.CountDownLatch;

class WriterLoop implements Runnable {
    final AsyncLogWriter owner;
    private final CountDownLatch startLatch;

    WriterLoop(AsyncLogWriter owner, CountDownLatch startLatch) {
        this.owner = owner;
        this.startLatch = startLatch;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        this.startLatch.countDown();
        owner.runWriterLoop();
    }
}
