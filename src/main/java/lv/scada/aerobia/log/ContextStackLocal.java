/*
 * Raw ThreadLocal whose initial value is a new empty ContextStack, built on each thread's first
 * get.
 */
package lv.scada.aerobia.log;

class ContextStackLocal extends ThreadLocal {
    protected ContextStack newContextStack() {
        return new ContextStack();
    }

    @Override
    protected Object initialValue() {
        return newContextStack();
    }
}
