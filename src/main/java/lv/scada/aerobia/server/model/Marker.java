package lv.scada.aerobia.server.model;

/**
 * Declares an empty interface with no methods to implement.
 */
public interface Marker {
}
