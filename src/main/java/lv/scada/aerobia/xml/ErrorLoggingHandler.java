/*
 * Logs every SAX error, fatal error and warning under "XMLUtils" at error level, then passes it to
 * the wrapped handler when there is one. With no delegate nothing is rethrown, so errors and
 * warnings alone do not stop a parse.
 */
package lv.scada.aerobia.xml;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * SAX error logging
 */
class ErrorLoggingHandler implements ErrorHandler {
  private final ErrorHandler delegate;


  public ErrorLoggingHandler(ErrorHandler delegate) {
    this.delegate = delegate;
  }


  @Override
  public void error(SAXParseException e) throws SAXException {
    AerobiaLog.error("XMLUtils", e, "SAX Error");
    if (delegate != null) {
      delegate.error(e);
    }
  }


  @Override
  public void fatalError(SAXParseException e) throws SAXException {
    AerobiaLog.error("XMLUtils", e, "SAX Fatal Error");
    if (delegate != null) {
      delegate.fatalError(e);
    }
  }


  @Override
  public void warning(SAXParseException e) throws SAXException {
    // Warnings are logged at error level too.
    AerobiaLog.error("XMLUtils", e, "SAX Warning");
    if (delegate != null) {
      delegate.warning(e);
    }
  }
}
