package lv.scada.aerobia.xml;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import lv.scada.aerobia.server.model.parsers.Producer;

/**
 * Builds an {@link XmlElement} tree from SAX events.
 * 
 */
public abstract class XmlTreeHandler<R> extends DefaultHandler implements Producer<R> {
  /**
   * Holds the open elements; the top is the innermost element still waiting for its end tag.
   */
  private final ElementStack stack = new ElementStack();


  /**
   * Called when an element closes, after all its children have closed; returning false keeps it
   * out of its parent's children.
   */
  protected abstract boolean accept(XmlElement element);


  @Override
  public final void characters(char[] ch, int start, int length) {
    stack.peek().appendText(ch, start, length);
  }


  @Override
  public final void endElement(String uri, String localName, String qName) {
    XmlElement element = stack.pop();
    if (accept(element)) {
      element.attachToParent();
    }
  }


  @Override
  public final void ignorableWhitespace(char[] ch, int start, int length) {}


  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes) {
    // The first element gets a null parent, so it is never attached anywhere.
    // A reader that is not namespace-aware reports an empty localName; the name is then in qName.
    XmlElement element = new XmlElement(stack.isEmpty() ? null : stack.peek(),
        localName.length() > 0 ? localName : qName, attributes);
    stack.push(element);
  }
}
