/*
 * Holds the single LocationReceiver, created when this class is first initialized.
 */
package lv.scada.aerobia.location.receiver;

class LocationReceiverHolder {
	static final LocationReceiver INSTANCE = new LocationReceiver();
}
