/*
 * Builds a fresh SAX XMLReader from the platform's default factory on each call. External general
 * and parameter entities are turned off where the parser supports those features. Logging
 * decorators wrap the reader's existing error handler, and, when file logging is on, its entity
 * resolver and DTD handler.
 */
package lv.scada.aerobia.xml;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import lv.scada.aerobia.log.AerobiaLog;

public class XmlReaderFactory {

  public static XMLReader createReader() throws ParserConfigurationException, SAXException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // A default factory is not namespace-aware, so handlers may get an empty localName and must
    // use qName.
    SAXParser saxParser = factory.newSAXParser();
    XMLReader xmlReader = saxParser.getXMLReader();
    // Do not resolve external entities
    try {
      // Both settings share one try, so if the first is rejected the second is never attempted.
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (SAXException e) {
      // Parser does not support these features
    }
    // The wrapper forwards to whatever handler the reader already had, or only logs if it had
    // none.
    xmlReader.setErrorHandler(new ErrorLoggingHandler(xmlReader.getErrorHandler()));
    // Without file logging, the reader keeps its own entity resolver and DTD handler.
    if (AerobiaLog.isFileLoggingEnabled()) {
      // Log SAX entity resolving
      xmlReader.setEntityResolver(new EntityLoggingResolver(xmlReader.getEntityResolver()));
      // Log SAX DTD declarations
      xmlReader.setDTDHandler(new DtdLoggingHandler(xmlReader.getDTDHandler()));
    }
    return xmlReader;
  }
}
