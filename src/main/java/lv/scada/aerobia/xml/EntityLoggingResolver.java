/*
 * Wraps a SAX entity resolver so that each entity's public and system id is logged before
 * resolution. Without a delegate it returns null, which per SAX leaves the parser to open the
 * system id itself.
 */
package lv.scada.aerobia.xml;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * SAX input entities logging
 */
class EntityLoggingResolver implements EntityResolver {
  private final EntityResolver delegate;


  public EntityLoggingResolver(EntityResolver delegate) {
    this.delegate = delegate;
  }


  @Override
  public InputSource resolveEntity(String publicId, String systemId) throws IOException,
      SAXException {
    AerobiaLog.info("XMLUtils",
        "SAX Resolve entity:\n\tpublicId = {0}\n\tsystemId = {1}", publicId, systemId);
    return delegate == null ? null : delegate.resolveEntity(publicId, systemId);
  }
}
