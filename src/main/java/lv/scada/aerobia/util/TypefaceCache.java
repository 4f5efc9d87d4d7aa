/*
 * Loads fonts from assets at fonts/<name>.ttf once per name and returns the same Typeface for
 * later requests made to this cache instance.
 */
package lv.scada.aerobia.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

	private final Context context;
	private final Map<String, Typeface> typefaces;

	public TypefaceCache(Context context) {
		this.context = context;
		typefaces = new HashMap<String, Typeface>();
	}

	public Typeface load(String name) {
		Typeface face = typefaces.get(name);
		if (face == null) {
			face = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
			typefaces.put(name, face);
		}
		return face;
	}
}
