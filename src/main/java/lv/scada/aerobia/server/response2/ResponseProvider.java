/*
 * Lets an object hand out its Response2.
 */
package lv.scada.aerobia.server.response2;

public interface ResponseProvider {

    Response2 getResponse();

}
