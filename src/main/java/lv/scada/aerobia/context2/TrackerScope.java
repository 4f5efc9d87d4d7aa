package lv.scada.aerobia.context2;

public class TrackerScope {

    private static final ThreadLocal<TrackerStack> STACK = new StackThreadLocal();

    // Keeps the factory on the current thread's stack while the body runs.
    public static <O> O runScoped(TrackerFactory factory, ScopeBody<O> body) {
        TrackerStack trackers = STACK.get();
        trackers.push(factory);
        try {
            return body.call();
        } finally {
            // Runs even when the body throws, so each thread's pushes and pops stay balanced.
            trackers.pop();
        }
    }

}
