/*
 * A node of a small in-memory tree built from SAX events. It holds a name, attributes keyed by
 * local name, text gathered from character chunks, a parent link and a children list created on
 * demand. The tree builder creates each element with its parent at the start tag, appends text,
 * and calls attachToParent at the end tag only if the element is accepted. A rejected element and
 * its whole subtree are therefore unreachable from the parent.
 */
package lv.scada.aerobia.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

public final class XmlElement {
  /**
   * Shared immutable empties returned when there is nothing to hold; callers cannot add to them.
   */
  private static final List<XmlElement> EMPTY_CHILDREN = Collections.emptyList();
  private static final Map<String, String> EMPTY_ATTRIBUTES = Collections.emptyMap();


  private List<XmlElement> children;
  private final XmlElement parent;
  private final String name;
  private final Map<String, String> attributes;
  private final StringBuilder text;


  XmlElement(XmlElement parent, String name, Attributes attrs) {
    this.parent = parent;
    this.name = name;
    if (attrs.getLength() == 0) {
      this.attributes = EMPTY_ATTRIBUTES;
    } else {
      // Capacity equal to the attribute count with load factor 1 fits every entry without
      // rehashing.
      this.attributes = new HashMap<String, String>(attrs.getLength(), 1);
      for (int i = 0; i < attrs.getLength(); i++) {
        attributes.put(attrs.getLocalName(i), attrs.getValue(i));
      }
    }
    this.text = new StringBuilder();
  }


  /**
   * SAX may split one element's text into several chunks; they are joined in arrival order.
   */
  final void appendText(char[] chars, int start, int length) {
    text.append(chars, start, length);
  }


  /**
   * Children are attached at their end tags, so a parent's list is in document order and holds
   * only accepted children.
   */
  final void attachToParent() {
    if (parent != null) {
      if (parent.children == null) {
        parent.children = new ArrayList<XmlElement>();
      }
      parent.children.add(this);
    }
  }


  /**
   * Trims the ends on each call and keeps inner whitespace.
   */
  public String getText() {
    return text.toString().trim();
  }


  public String getAttribute(String name) {
    return attributes.get(name);
  }


  public List<XmlElement> getChildren() {
    return children == null ? EMPTY_CHILDREN : children;
  }


  public XmlElement getParent() {
    return parent;
  }


  public String getName() {
    return name;
  }


  public Map<String, String> getAttributes() {
    return attributes;
  }
}
