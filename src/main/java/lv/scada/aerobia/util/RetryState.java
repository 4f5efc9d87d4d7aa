/*
 * Immutable pair of a result value and an enum state; RetryHelper treats a null state as the end
 * of retrying.
 */
package lv.scada.aerobia.util;

public class RetryState<T, D extends Enum<?>> {

    public RetryState(T value, D state) {
        this.value = value;
        this.state = state;
    }

    private final T value;
    private final D state;

    public T getValue() {
        return value;
    }

    public D getState() {
        return state;
    }

}
