/*
 * Parcelable.Creator that rebuilds URLMetaParameters through its Parcel constructor and allocates
 * the typed arrays used when unparceling.
 */
package lv.scada.aerobia.webview;

import android.os.Parcel;
import android.os.Parcelable;

class URLMetaParametersCreator implements Parcelable.Creator<URLMetaParameters> {

	@Override
	public URLMetaParameters createFromParcel(Parcel p) {
		return new URLMetaParameters(p);
	}

	@Override
	public URLMetaParameters[] newArray(int size) {
		return new URLMetaParameters[size];
	}
}
