// Stand-in for ru.yandex.yandexmapkit.map.MapLayer (Yandex MapKit, not served on Maven Central): a
// handle for one of the map's layers, known by its id.
package ru.yandex.yandexmapkit.map;

public class MapLayer {
    private final int id;

    public MapLayer(int id) {
        this.id = id;
    }
}
