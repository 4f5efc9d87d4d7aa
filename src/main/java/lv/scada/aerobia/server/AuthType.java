/*
 * Login methods a session can be restored with: password, Facebook or VK.
 */
package lv.scada.aerobia.server;

public enum AuthType {
  Basic, Facebook, VK;
}
