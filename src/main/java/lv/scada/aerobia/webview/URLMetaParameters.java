/*
 * Carries up to three query-string values and a list of MenuAction types read from a URL, and
 * moves them between activities inside an Intent. The URL constructor extracts them by
 * caller-chosen parameter names. putInIntent wraps the object in a Bundle under a class-derived
 * extra key, and fromIntent unwraps it. Parceling writes three strings, then the types as an int
 * array of enum ordinals, and the Parcel constructor reads them back in that same order.
 */
package lv.scada.aerobia.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import lv.scada.aerobia.activity.base.MenuAction;

public class URLMetaParameters implements Parcelable {
    /**
     * Prefixed with the class name so it does not clash with other extras on the same Intent.
     */
    private static final String EXTRA_KEY = URLMetaParameters.class.getName() + ".data";
    private static final MenuAction[] NO_TYPES = new MenuAction[0];

    private final String paramOne;
    private final String paramTwo;
    private final String paramThree;
    private final MenuAction[] types;

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<URLMetaParameters> CREATOR = new URLMetaParametersCreator();

    public URLMetaParameters(final String url, final String paramOneKey, final String paramTwoKey,
            final String paramThreeKey, final String typesKey) {
        final Uri uri = Uri.parse(url);
        // For example, the URL "x?id=7" with paramOneKey "id" gives "7"; a null key or a parameter
        // missing from the URL gives null.
        paramOne = paramOneKey == null ? null : uri.getQueryParameter(paramOneKey);
        paramTwo = paramTwoKey == null ? null : uri.getQueryParameter(paramTwoKey);
        paramThree = paramThreeKey == null ? null : uri.getQueryParameter(paramThreeKey);
        List<String> typeValues = typesKey == null ? null : uri.getQueryParameters(typesKey);
        // A null typesKey yields the shared NO_TYPES. A key absent from the URL yields an empty
        // list and so a new empty array.
        if (typeValues == null) {
            types = NO_TYPES;
        } else {
            types = new MenuAction[typeValues.size()];
            for (int i = 0; i < typeValues.size(); i++) {
                // Each value must be the exact name of a MenuAction constant, or valueOf throws
                // IllegalArgumentException and construction fails. A repeated parameter such as
                // t=A&t=B with typesKey "t" gives one entry per value, in order.
                types[i] = MenuAction.valueOf(typeValues.get(i));
            }
        }
    }

    public static URLMetaParameters fromIntent(final Intent source) {
        final Bundle bundle = source.getBundleExtra(EXTRA_KEY);
        // Returns null when the extra is absent; the inner key "meta" must match the one used in
        // putInIntent.
        return bundle != null ? (URLMetaParameters) bundle.getParcelable("meta") : null;
    }

    public static void putInIntent(final Intent target, final URLMetaParameters source) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("meta", source);
        target.putExtra(EXTRA_KEY, bundle);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public URLMetaParameters(final Parcel source) {
        paramOne = source.readString();
        paramTwo = source.readString();
        paramThree = source.readString();
        final int[] typeValues = source.createIntArray();
        types = new MenuAction[typeValues.length];
        for (int i = 0; i < typeValues.length; i++) {
            // Ordinals are positions in MenuAction.values(), so reading is correct only while the
            // constant order matches the writer's.
            types[i] = MenuAction.values()[typeValues[i]];
        }
    }

    public String getParamOne() {
        return paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    /**
     * Returns the internal array itself, so changes made by a caller show up in this object.
     */
    public MenuAction[] getTypes() {
        return types;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(paramOne);
        dest.writeString(paramTwo);
        dest.writeString(paramThree);
        final int[] typeValues = new int[types.length];
        for (int i = 0; i < typeValues.length; i++) {
            typeValues[i] = types[i].ordinal();
        }
        dest.writeIntArray(typeValues);
    }
}
