/*
 * Static logging front end over android.util.Log that adds a per-thread context path to every tag.
 * Callers wrap work in runInContext, which pushes a name onto the calling thread's ContextStack
 * and pops it afterwards. Each log call joins that stack with the thread name into a tag such as
 * "Sync[upload/main]". Class-based overloads derive the tag with tagOf, and varargs overloads
 * expand {n} placeholders through formatMessage. Both then reach the String-tag methods, which
 * check the level and write to logcat and, when file logging is enabled, to LogSinkHolder.
 */
package lv.scada.aerobia.log;

import android.text.TextUtils;
import android.util.Log;

import lv.scada.aerobia.log.file.LogSinkHolder;

public final class AerobiaLog {
    /**
     * One ContextStack per thread, created on first use by ContextStackLocal, so contexts pushed
     * on one thread never show up in another thread's tags.
     */
    private final static ThreadLocal<ContextStack> contextStack = new ContextStackLocal();

    /**
     * Runs the task with context added to the current thread's path and returns its result. The
     * pop sits in finally, so the stack stays balanced when the task throws. Nested calls build on
     * each other: runInContext("b", ...) inside runInContext("a", ...) logs with the path "a/b/"
     * followed by the thread name.
     */
    public static <O> O runInContext(String context, LogTask<O> task) {

        ContextStack contextStack = AerobiaLog.contextStack.get();
        contextStack.push(context);

        try {
            return task.call();
        } finally {
            contextStack.pop();
        }
    }

    /**
     * Anonymous classes have an empty simple name, so they fall back to their superclass's simple
     * name; an anonymous subclass of Foo gets the tag "Foo".
     */
    public static String tagOf(final Class<?> aClass) {

        String simpleName = aClass.getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            simpleName = aClass.getSuperclass()
                    .getSimpleName();
        }

        return simpleName;
    }

    /**
     * Replaces each {n} in pattern with args[n]; n must be decimal digits within the range of
     * args, otherwise parseInt or the array access throws. Braces cannot be escaped, and an
     * unclosed '{' drops the rest of the pattern. Example: "{1} of {0}" with ("a", "b") gives "b
     * of a".
     */
    private static String formatMessage(final String pattern, final String... args) {
        int length = pattern.length();
        for (String s : args) {
            // StringBuilder appends a null argument as "null", hence four characters in the
            // capacity estimate.
            length += (s == null) ? 4 : s.length();
        }

        final StringBuilder result = new StringBuilder(length);
        final StringBuilder argIndex = new StringBuilder(2);

        boolean argCell = false;
        for (char ch : pattern.toCharArray()) {

            if (argCell) {

                if (ch == '}') {
                    result.append(args[Integer.parseInt(argIndex.toString())]);
                    argIndex.setLength(0);
                    argCell = false;

                } else {
                    argIndex.append(ch);
                }
            } else if (ch == '{') {
                argCell = true;
            } else {
                result.append(ch);
            }
        }

        return result.toString();
    }

    public static void error(Class<?> aClass, String message) {
        error(tagOf(aClass), message);
    }

    public static void error(Class<?> aClass, String message, String... args) {
        error(tagOf(aClass), formatMessage(message, args));
    }

    public static void error(Class<?> aClass, Throwable e, String message) {
        error(tagOf(aClass), e, message);
    }

    public static void error(Class<?> aClass, Throwable e, String message, String... args) {
        error(tagOf(aClass), e, formatMessage(message, args));
    }

    public static void error(String tag, String message) {

        if (isLevelEnabled(Log.ERROR)) {

            final String path = currentThreadPath();
            // With contexts a and b active on thread main, tag Foo becomes "Foo[a/b/main]".
            tag = tag + "[" + path + "]";

            // A null message is logged to logcat as the text "null", while the file sink receives
            // the original null.
            Log.e(tag, message == null ? "null" : message);

            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.ERROR, tag, null, message);
            }
        }
    }

    public static void error(String tag, String message, String... args) {
        error(tag, formatMessage(message, args));
    }

    public static void error(String tag, Throwable e, String message) {
        if (isLevelEnabled(Log.ERROR)) {

            final String path = currentThreadPath();
            tag = tag + "[" + path + "]";

            Log.e(tag, message == null ? "null" : message, e);

            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.ERROR, tag, e, message);
            }
        }
    }

    public static void error(String tag, Throwable e, String message, String... args) {
        error(tag, e, formatMessage(message, args));
    }

    public static boolean isFileLoggingEnabled() {
        return false;
    }

    /**
     * Passes only levels at or above Log.ERROR. Since android.util.Log orders DEBUG < INFO < WARN
     * < ERROR, a check such as isLevelEnabled(Log.WARN) returns false and that output is skipped.
     */
    private static boolean isLevelEnabled(int level) {
        return level >= Log.ERROR;
    }

    public static void warn(Class<?> aClass, String message) {
        warn(tagOf(aClass), message);
    }

    public static void warn(String tag, String message) {

        if (isLevelEnabled(Log.WARN)) {

            final String path = currentThreadPath();
            tag = tag + "[" + path + "]";

            Log.w(tag, message == null ? "null" : message);

            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.WARN, tag, null, message);
            }
        }
    }

    public static void warn(String tag, String message, String... args) {
        warn(tag, formatMessage(message, args));
    }

    public static void warn(String tag, Throwable e, String message) {
        if (isLevelEnabled(Log.WARN)) {

            final String path = currentThreadPath();
            tag = tag + "[" + path + "]";

            Log.w(tag, message == null ? "null" : message, e);
            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.WARN, tag, e, message);
            }

        }
    }

    public static boolean isRemoteLogEnabled() {
        return false;
    }

    public static void info(Class<?> aClass, String message) {
        info(tagOf(aClass), message);
    }

    public static void info(String tag, String message) {

        if (isLevelEnabled(Log.INFO)) {

            final String path = currentThreadPath();
            tag = tag + "[" + path + "]";
            Log.i(tag, message == null ? "null" : message);

            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.INFO, tag, null, message);
            }
        }
    }

    public static void info(String tag, String message, String... args) {
        info(tag, formatMessage(message, args));
    }

    public static void info(String tag, Throwable e, String message) {
        if (isLevelEnabled(Log.INFO)) {

            final String path = currentThreadPath();
            tag = tag + "[" + path + "]";

            Log.i(tag, message == null ? "null" : message, e);

            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.INFO, tag, e, message);
            }
        }
    }

    public static boolean isStackTraceEnabled() {
        return false;
    }

    public static void debug(String tag, String message) {
        if (isLevelEnabled(Log.DEBUG)) {

            final String path = currentThreadPath();
            tag = tag + "[" + path + "]";
            Log.d(tag, message == null ? "null" : message);

            if (isFileLoggingEnabled()) {
                LogSinkHolder.write(Log.DEBUG, tag, null, message);
            }
        }
    }

    public static boolean isVerboseEnabled() {
        return false;
    }

    public static boolean isDebugEnabled() {
        return isLevelEnabled(Log.DEBUG);
    }

    public static boolean isInfoEnabled() {
        return isLevelEnabled(Log.INFO);
    }

    public static boolean isWarnEnabled() {
        return isLevelEnabled(Log.WARN);
    }

    /**
     * Returns the joined context stack followed by the thread name, or just the thread name when
     * no context is active: stack [a, b] on thread main gives "a/b/main", and an empty stack gives
     * "main".
     */
    private static String currentThreadPath() {
        String contextPath = contextStack.get()
                .join();

        final String threadName = Thread.currentThread()
                .getName();

        if (contextPath != null) {
            contextPath += "/" + threadName;

        } else {
            contextPath = threadName;
        }

        return contextPath;
    }

}
