/*
 * Read-only accessors for a result's type and format codes, text, bounding rectangle and corner
 * points.
 */
package app.scan;

import android.graphics.Point;
import android.graphics.Rect;

public interface ScanResult2 {

    int getType();

    int getFormat();

    String getText();

    Rect getBounds();

    Point[] getCorners();
}
