/*
 * Decorates SAX DTD callbacks by logging each notation and unparsed-entity declaration under
 * "XMLUtils", then forwarding it to the wrapped handler when there is one. The numbered {0}-style
 * placeholders are filled from the arguments in order. XmlReaderFactory installs it around the
 * reader's previous DTD handler only when file logging is on.
 */
package lv.scada.aerobia.xml;

import org.xml.sax.DTDHandler;
import org.xml.sax.SAXException;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * SAX DTD logging
 */
class DtdLoggingHandler implements DTDHandler {
  private final DTDHandler delegate;


  public DtdLoggingHandler(DTDHandler delegate) {
    this.delegate = delegate;
  }


  @Override
  public void notationDecl(String name, String publicId, String systemId) throws SAXException {
    AerobiaLog.info("XMLUtils",
        "SAX DTD notation declare:\n\tname     = {0}\n\tpublicId = {1}\n\tsystemId = {2}", name,
        publicId, systemId);
    // With no delegate, declarations are only logged.
    if (delegate != null) {
      delegate.notationDecl(name, publicId, systemId);
    }
  }


  @Override
  public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName)
      throws SAXException {
    AerobiaLog.info("XMLUtils",
        "SAX DTD unparsed entity declare:\n\tname         = {0}\n\tpublicId     = {1}\n\tsystemId     = {2}\n\tnotationName = {3}",
        name, publicId, systemId, notationName);
    if (delegate != null) {
      delegate.unparsedEntityDecl(name, publicId, systemId, notationName);
    }
  }
}
