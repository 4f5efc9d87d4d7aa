/*
 * Strokes a TrackOverlayItem's screen points as two anti-aliased paths, 6 pixels wide, red for
 * good accuracy and blue for poor. It walks the points in order and reads each accuracy from the
 * same index. When the class changes, the new subpath starts at the previous point, so the line
 * stays continuous across colours.
 */
package lv.scada.aerobia.support.overlay.yandex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class TrackRenderer implements IRender {
    private final Paint redPaint;
    private final Paint bluePaint;

    public TrackRenderer() {
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setColor(Color.RED);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setStrokeWidth(6);
        bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bluePaint.setColor(Color.BLUE);
        bluePaint.setStyle(Paint.Style.STROKE);
        bluePaint.setStrokeWidth(6);
    }

    @Override
    public void draw(Canvas canvas, OverlayItem overlayItem) {
        // The cast is unchecked, so any other OverlayItem type throws ClassCastException.
        TrackOverlayItem item = (TrackOverlayItem) overlayItem;
        Path redPath = new Path();
        Path bluePath = new Path();
        if (!item.screenPoints.isEmpty()) {
            ScreenPoint prevPoint = null;
            // Starting at 0 counts as the good class, so a poor first point also takes the
            // new-segment branch; prevPoint is still null then, so the code only moves to it.
            float prevAccuracy = 0;
            // Points with accuracy up to 50 go to the red path, the rest to the blue one;
            // a new segment starts whenever the accuracy class changes.
            boolean first = true;
            for (int i = 0; i < item.screenPoints.size(); i++) {
                float accuracy = item.accuracies.get(i);
                boolean isGood = (accuracy <= 50);
                first = prevAccuracy <= 50 && !isGood || prevAccuracy > 50 && isGood ? true : first;
                ScreenPoint point = item.screenPoints.get(i);
                Path path = isGood ? redPath : bluePath;
                // The boundary segment takes the colour of the new point. For accuracies 10, 80,
                // 20: red moves to p0; blue moves to p0 and lines to p1; red then moves to p1 and
                // lines to p2.
                if (first) {
                    if (prevPoint != null) {
                        path.moveTo(prevPoint.getX(), prevPoint.getY());
                        path.lineTo(point.getX(), point.getY());
                    } else {
                        path.moveTo(point.getX(), point.getY());
                    }
                    first = false;
                } else {
                    path.lineTo(point.getX(), point.getY());
                }
                prevPoint = point;
                prevAccuracy = accuracy;
            }
            // Blue is drawn after red, so blue lies on top wherever the two paths overlap.
            canvas.drawPath(redPath, redPaint);
            canvas.drawPath(bluePath, bluePaint);
        }
    }
}
