/*
 * Yandex map listener that calls onFailure on the fragment's callback for events whose message
 * code is 10 and ignores every other event.
 */
package lv.scada.aerobia.activity.map;

import ru.yandex.yandexmapkit.map.MapEvent;
import ru.yandex.yandexmapkit.map.OnMapListener;

class YandexMapListener implements OnMapListener {
    final YandexMapFragment fragment;

    YandexMapListener(YandexMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapActionEvent(MapEvent event) {
        if (event.getMsg() == 10) {
            fragment.callback.onFailure();
        }
    }
}
