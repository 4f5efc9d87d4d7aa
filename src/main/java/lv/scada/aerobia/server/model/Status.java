/*
 * A common view of a response status, implemented by ResponseInfo: an optional numeric code, a
 * description and an ok flag.
 */
package lv.scada.aerobia.server.model;

public interface Status {

    Integer getStatusCode();

    String getDescription();

    boolean isOk();

}
