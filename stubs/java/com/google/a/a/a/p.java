// Stand-in for the analytics library's exception-description interface, used by the app under its
// shipped name com.google.a.a.a.p.
package com.google.a.a.a;

public interface p {
    /** A short description of the throwable thrown on the named thread. */
    String a(String threadName, Throwable t);
}
