/*
 * Growable array stack of context names, one per thread, used by AerobiaLog. top holds the index
 * of the last entry and is -1 when empty, and join renders the entries from bottom to top,
 * separated by '/', or null when there are none.
 */
package lv.scada.aerobia.log;

class ContextStack {
    private int top;

    private String[] entries;

    @SuppressWarnings("unchecked")
    public ContextStack() {
        super();
        top = -1;
        entries = new String[8];
    }

    @SuppressWarnings("unchecked")
    private void grow() {

        int current = this.entries.length;
        int next = current << 1;

        // Doubling past Integer.MAX_VALUE wraps to a negative size, which is reported here instead
        // of being passed to the array allocation.
        if (next < 0) {
            throw new IllegalStateException("Sorry, stack too big");
        }

        String[] newEntries = new String[next];
        System.arraycopy(entries, 0, newEntries, 0, current);
        entries = newEntries;
    }

    public String pop() {

        if (top != -1) {
            final Object object = entries[top];
            entries[top--] = null;
            return (String) object;
        }

        return null;
    }

    /**
     * Grows right after filling the last slot, so the next push always has room: the eighth push
     * sets top to 7 in an 8-slot array and doubles it to 16.
     */
    public void push(final String element) {

        // move top pointer
        entries[++top] = element;

        // grow stack size if need
        if (top == entries.length - 1) {
            grow();
        }
    }

    public String join() {

        final StringBuilder result = new StringBuilder();

        for (int index = 0; index <= top; index++) {

            if (result.length() > 0) {
                result.append('/');
            }

            result.append(entries[index]);
        }

        return (result.length() == 0) ? null : result.toString();
    }
}
