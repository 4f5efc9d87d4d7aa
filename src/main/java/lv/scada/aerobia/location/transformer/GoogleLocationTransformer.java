/*
 * Same GPS subscription as the Android transformer; only the reported type differs, which
 * TransformerProvider logs.
 */
package lv.scada.aerobia.location.transformer;

import android.content.Context;

import lv.scada.aerobia.location.receiver.TransformerType;

public class GoogleLocationTransformer extends AndroidLocationTransformer {

	public GoogleLocationTransformer(Context context) {
		super(context);
	}

	@Override
	public TransformerType getType() {
		return TransformerType.GOOGLE;
	}

}
