// Stand-in for ru.yandex.yandexmapkit.overlay.IRender (Yandex MapKit, not served on Maven Central):
// draws one overlay item in place of the item's own drawable.
package ru.yandex.yandexmapkit.overlay;

import android.graphics.Canvas;

public interface IRender {
    void draw(Canvas canvas, OverlayItem item);
}
