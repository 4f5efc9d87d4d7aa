/*
 * Builds the map fragment for the map source saved in user settings. A saved GOOGLE choice falls
 * back to YANDEX when Google Play services are unavailable, while YANDEX and OSM are used as
 * saved. The fallback only changes which fragment is created and does not write anything back to
 * the settings.
 */
package lv.scada.aerobia.util;

import android.content.Context;

import lv.scada.aerobia.activity.map.ContentFragment;
import lv.scada.aerobia.activity.map.GoogleMapView;
import lv.scada.aerobia.activity.map.OpenStreetMapFragment;
import lv.scada.aerobia.activity.map.YandexMapFragment;
import lv.scada.aerobia.settings.UserSettingsStore;
import lv.scada.aerobia.support.google.play.PlayServicesUtil;
import lv.scada.aerobia.support.map.MapProvider;

public class MapFactory {

    public static ContentFragment createMapView(Context context) {
        MapProvider requestedProvider = UserSettingsStore.load().getMapSource();
        MapProvider actualProvider;
        if (requestedProvider == MapProvider.GOOGLE) {
            if (!PlayServicesUtil.isAvailable(context)) {
                actualProvider = MapProvider.YANDEX;
            } else {
                actualProvider = MapProvider.GOOGLE;
            }
        } else {
            actualProvider = requestedProvider;
        }
        return createMapFor(actualProvider);
    }

    private static ContentFragment createMapFor(MapProvider mapProvider) {
        ContentFragment result;
        switch (mapProvider) {
            case GOOGLE: {
                result = new GoogleMapView();
                break;
            }
            case YANDEX: {
                result = new YandexMapFragment();
                break;
            }
            case OSM: {
                result = new OpenStreetMapFragment();
                break;
            }
            // None of the three current constants reaches this branch. A MapProvider constant
            // added without its own case would throw here, and the branch also gives result a
            // definite assignment.
            default: {
                throw new IllegalArgumentException("Invalid map type");
            }
        }
        return result;
    }
}
