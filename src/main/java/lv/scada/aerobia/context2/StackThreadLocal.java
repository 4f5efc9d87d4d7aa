/*
 * Thread-local whose initial value is a new TrackerStack, so each thread gets its own stack.
 */
package lv.scada.aerobia.context2;

class StackThreadLocal extends ThreadLocal {

    protected TrackerStack createStack() {
        return new TrackerStack();
    }

    @Override
    protected Object initialValue() {
        return createStack();
    }

}
