// Stand-in for ru.yandex.yandexmapkit.map.OnMapListener (Yandex MapKit, not served on Maven
// Central): receives the map's events.
package ru.yandex.yandexmapkit.map;

public interface OnMapListener {
    void onMapActionEvent(MapEvent event);
}
