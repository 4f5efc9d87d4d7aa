/*
 * Parses an XML response stream with a SAX reader and a handler made by the subclass, and keeps
 * the handler's product as the result. Each failure type is logged and rethrown as
 * ResponseException.
 */
package lv.scada.aerobia.server.response2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.model.parsers.Producer;
import lv.scada.aerobia.xml.XmlReaderFactory;
import lv.scada.aerobia.xml.XmlTreeHandler;

/**
 * The Xml response parser.
 *
 */
public abstract class XmlResponseParser<R>
        implements ResponseParser<R>, Producer<R> {

    /**
     * Holds the last successful parse, and a failed parse leaves the previous value in place.
     */
    private R result;

    @Override
    public R parse(InputStream in, Charset charset) throws ResponseException {
        try {
            XMLReader reader = XmlReaderFactory.createReader();
            // The subclass supplies the handler for each call, and it receives all SAX events.
            XmlTreeHandler<R> handler = createHandler();
            reader.setContentHandler(handler);
            // Decodes the bytes with the given charset instead of letting the parser detect the
            // encoding.
            final InputSource source = new InputSource(new InputStreamReader(in, charset));
            reader.parse(source);
            // Stored before returning, so produce() gives the same value afterwards.
            result = handler.produce();
            return produce();
        } catch (SAXException e) {
            AerobiaLog.error(getClass(), e, "Invalid XML");
            throw new ResponseException(e);
        } catch (IOException e) {
            AerobiaLog.error(getClass(), e, "Error during parsing XML");
            throw new ResponseException(e);
        } catch (ParserConfigurationException e) {
            AerobiaLog.error(getClass(), e, "Error during configure parser");
            throw new ResponseException(e);
        }
    }

    @Override
    public final R produce() {
        return result;
    }

    protected abstract XmlTreeHandler<R> createHandler();

}
