/*
 * Stores four edge offsets as ints, although its setters take floats.
 */
package lv.scada.aerobia.model;

public class Insets {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getLeft() {
        return left;
    }

    public void setLeft(float left) {
        // The cast truncates toward zero, so 2.9f stores 2 and -2.9f stores -2.
        this.left = (int) left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = (int) top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = (int) right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = (int) bottom;
    }
}
