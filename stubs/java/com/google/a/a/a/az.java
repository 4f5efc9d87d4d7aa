// Stand-in for the analytics library's standard exception-description builder, used by the app
// under its shipped name com.google.a.a.a.az. The description names the root cause, the first stack
// frame in one of the given packages (or the first frame when none matches) and the thread.
package com.google.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class az implements p {
    private final List<String> packages = new ArrayList<String>();

    /**
     * The context is ignored here, so only the given packages are matched; the library's parser
     * also adds the app's own package and its activities' packages, found through the context.
     */
    public az(Context context, Collection<String> additionalPackages) {
        if (additionalPackages != null) {
            packages.addAll(additionalPackages);
        }
    }

    @Override
    public String a(String threadName, Throwable t) {
        Throwable cause = t;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        StringBuilder description = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement frame = findFrame(cause.getStackTrace());
        if (frame != null) {
            description.append(" (@").append(frame.getClassName()).append(':')
                    .append(frame.getMethodName()).append(':').append(frame.getLineNumber()).append(')');
        }
        if (threadName != null) {
            description.append(" {").append(threadName).append('}');
        }
        return description.toString();
    }

    private StackTraceElement findFrame(StackTraceElement[] frames) {
        if (frames == null || frames.length == 0) {
            return null;
        }
        for (StackTraceElement frame : frames) {
            for (String name : packages) {
                if (frame.getClassName().startsWith(name)) {
                    return frame;
                }
            }
        }
        return frames[0];
    }
}
