/*
 * Empty final class that declares no fields or methods.
 */
package lv.scada.aerobia;

public final class Placeholder {
}
