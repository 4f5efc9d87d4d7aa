/*
 * Empty interface declaring no methods, usable only as a type tag.
 */
package lv.scada.aerobia.concurrent;

public interface Marker {
}
