/*
 * Builds an HttpURLConnection for a URL and method without connecting yet. It sets a 3-second
 * connect timeout and leaves the read timeout unchanged. It takes input and output from the
 * method's flags, so only methods with output set allow writing a body.
 */
package lv.scada.aerobia.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import lv.scada.aerobia.log.AerobiaLog;

public class ConnectionFactory {

    public static HttpURLConnection createConnection(URL url, HttpMethod method) throws IOException {
        AerobiaLog.info("ConnectionFactory", "Going to create connection to URL " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(3000);
        connection.setRequestMethod(method.name());
        connection.setDoInput(method.getInput());
        connection.setDoOutput(method.getOutput());
        return connection;
    }
}
