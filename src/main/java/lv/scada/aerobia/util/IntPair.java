/*
 * Holds two mutable int values, reached through plain getters and setters.
 */
package lv.scada.aerobia.util;

/**
 * A mutable pair of two integers.
 */
public class IntPair {

    private int first;
    private int second;

    /**
     * The no-argument constructor starts both values at 1, not 0.
     */
    public IntPair() {
        this.first = 1;
        this.second = 1;
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

}
