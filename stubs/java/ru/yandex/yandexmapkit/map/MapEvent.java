// Stand-in for ru.yandex.yandexmapkit.map.MapEvent (Yandex MapKit, not served on Maven Central): an
// event the map reports to its listeners, identified by a message code.
package ru.yandex.yandexmapkit.map;

public class MapEvent {
    /** A long press on the map; the app compares the code with the literal 10. */
    public static final int MSG_LONG_PRESS = 10;

    private final int msg;

    public MapEvent(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
