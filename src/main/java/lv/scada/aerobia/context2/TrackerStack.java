/*
 * Growable array stack of TrackerFactory frames. StackThreadLocal gives each thread one instance,
 * and TrackerScope pushes a factory before its body runs and pops it afterwards.
 */
package lv.scada.aerobia.context2;

class TrackerStack {

    private TrackerFactory[] frames;

    private int top;

    public TrackerStack() {
        // top indexes the last pushed frame, so -1 means empty.
        top = -1;
        frames = new TrackerFactory[8];
    }

    // Doubles the capacity of the stack.
    private void grow() {
        int length = frames.length;
        int factor = length << 1;
        // Doubling goes negative once length reaches 2^30, so growth stops there.
        if (factor < 0) {
            throw new IllegalStateException("Sorry, stack too big");
        }
        TrackerFactory[] grown = new TrackerFactory[factor];
        System.arraycopy(frames, 0, grown, 0, length);
        frames = grown;
    }

    public TrackerFactory pop() {
        TrackerFactory factory = null;
        // Popping an empty stack returns null, and a popped slot is cleared.
        if (top != -1) {
            factory = frames[top];
            frames[top--] = null;
        }
        return factory;
    }

    public void push(TrackerFactory factory) {
        frames[++top] = factory;
        // Grows as soon as the last slot fills, so the next push has room. With 8 slots, the 8th
        // push doubles the array to 16.
        if (top == frames.length - 1) {
            grow();
        }
    }
}
