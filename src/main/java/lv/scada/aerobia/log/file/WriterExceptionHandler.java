package lv.scada.aerobia.log.file;

/**
 * After an uncaught error the writer thread ends, so enqueue drops all later entries.
 */
class WriterExceptionHandler implements Thread.UncaughtExceptionHandler {
    final AsyncLogWriter owner;

    WriterExceptionHandler(AsyncLogWriter owner) {
        this.owner = owner;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // errors on the writer thread are ignored
    }
}
