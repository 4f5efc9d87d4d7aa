/*
 * CancelToken whose isCancelled always returns false; it backs CancelToken.NONE.
 */
package lv.scada.aerobia.audio;

class NeverCancel implements CancelToken {

	@Override
	public boolean isCancelled() {
		return false;
	}

}
