/*
 * All four fields are final and set once in the constructor, and the getters hand them back
 * unchanged, so a queued record keeps exactly the values it had when it was made.
 */
package lv.scada.aerobia.log.file;

/**
 * One log record queued for the file writer: level (android.util.Log constants), tag, error and message.
 */
class LogEntry {
    private final int level;
    private final String tag;
    private final Throwable throwable;
    private final String message;

    LogEntry(int level, String tag, Throwable throwable, String message) {
        this.level = level;
        this.tag = tag;
        this.throwable = throwable;
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getMessage() {
        return message;
    }
}
