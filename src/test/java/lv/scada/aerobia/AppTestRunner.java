/*
 * Extends RobolectricTestRunner in two places: the constructor makes sure the shared StubServer is
 * running before any test, and the per-method class-loader configuration keeps two packages out of
 * the sandbox and forces a new sandbox per test.
 */
package lv.scada.aerobia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import stubs.server.StubServer;

/**
 * Robolectric's runner, with the app pointed at the stand-in server (one for the JVM, shared with the
 * tests), each test in a process of its own (the app keeps state in static fields), and org.apache.http taken from httpclient 4.5.14 (the app's HTTP library) rather than from
 * the smaller copies that android-all still holds.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // A server that fails to start becomes an InitializationError, so the class fails as a
            // whole rather than each test failing on its own.
            StubServer.shared();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages left unacquired load from the JVM's own class loader, so all sandboxes share
        // one copy of the StubServer classes and their state, and the app uses the org.apache.http
        // classes on the test classpath.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("stubs.server")
                // a name no class has, so that each test gets a sandbox of its own: a fresh process
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }
}
