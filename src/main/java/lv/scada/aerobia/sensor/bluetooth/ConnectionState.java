/*
 * Three coarse states from ConnectionHandler.getState: connecting or waiting to retry, reading, or
 * neither.
 */
package lv.scada.aerobia.sensor.bluetooth;

public enum ConnectionState {
  CONNECT,
  READ,
  DISCONNECT
}
