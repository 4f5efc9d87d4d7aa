/*
 * Names a response provider type that adds no methods of its own.
 */
package lv.scada.aerobia.server.response2;

public interface ResponseHolder extends ResponseProvider {

}
