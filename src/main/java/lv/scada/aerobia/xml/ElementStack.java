package lv.scada.aerobia.xml;

/**
 * Helper class to track XML element hierarchy. A subset of {@link java.util.Stack} methods for
 * {@link XmlElement} type.
 * 
 */
class ElementStack {
  /**
   * Index of the top element, or -1 when the stack is empty.
   */
  private int top;
  private XmlElement[] elements;


  @SuppressWarnings("magicnum")
  public ElementStack() {
    top = -1;
    // Starts with room for 8 elements (1 << 3).
    elements = new XmlElement[1 << 3];
  }


  private void grow() {
    int oldLen = elements.length;
    int newLen = oldLen << 1;
    // Doubling 2^30 overflows to a negative int, so the array can never grow past 2^30 slots.
    if (newLen < 0) {
      throw new IllegalStateException("Sorry, stack too big");
    }
    XmlElement[] n = new XmlElement[newLen];
    System.arraycopy(elements, 0, n, 0, oldLen);
    elements = n;
  }


  public XmlElement pop() {
    XmlElement e = null;
    if (top != -1) {
      e = elements[top];
      // Clearing the slot stops the stack from keeping popped elements reachable. Popping an empty
      // stack returns null.
      elements[top--] = null;
    }
    return e;
  }


  public void push(XmlElement element) {
    // Grows as soon as the last slot is filled, so the next ++top is always in bounds. In an
    // 8-slot array, the eighth push fills index 7 and grows it to 16.
    elements[++top] = element;
    if (top == elements.length - 1) {
      grow();
    }
  }


  public XmlElement peek() {
    return top == -1 ? null : elements[top];
  }


  public boolean isEmpty() {
    return top == -1;
  }
}
