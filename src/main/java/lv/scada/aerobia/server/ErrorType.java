/*
 * Server failures a ServerRequest knows how to recover from.
 */
package lv.scada.aerobia.server;

enum ErrorType {
    unauthorized,
    temporaryUnavailable,
}
