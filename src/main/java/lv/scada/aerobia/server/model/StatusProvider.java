/*
 * Implemented by response models to expose their Status, so the ResponseInfo helpers can check any
 * of them the same way.
 */
package lv.scada.aerobia.server.model;

public interface StatusProvider {

    Status getStatus();
}
