/*
 * Builds a map from sampled bitmap pixel colors to the points where they appear, then answers
 * which point best matches a given color. loadColorMap samples a grid from a bitmap once per
 * process, and saveColor adds single entries; both hand the whole map to CacheUtil under the key
 * colorMap. getPoint tries an exact color first and otherwise the nearest color by RGB Manhattan
 * distance.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BitmapColorUtil {

    private static BitmapColorUtil instance;
    /**
     * Keys are packed color ints; for a color sampled more than once, the value is the point from
     * the last put.
     */
    private HashMap<Integer /**int color RGB**/, Point> colorMap;
    String tag = "BitmapColorUtil";
    /**
     * Static and never reset, so the bitmap is sampled at most once per process whatever bitmap
     * later callers pass.
     */
    private static AtomicBoolean rendered = new AtomicBoolean(false);

    private BitmapColorUtil() {
        colorMap = new HashMap<>();
    }

    /**
     * Alpha is ignored, and the result ranges from 0 to 765. Example: 0xFF0000 against 0xFE0102
     * gives 1 + 1 + 2 = 4.
     */
    private int colorDistance(int color, int other) {
        int r1 = Color.red(color), g1 = Color.green(color), b1 = Color.blue(color);
        int r2 = Color.red(other), g2 = Color.green(other), b2 = Color.blue(other);
        {//Manhattan distance
            return Math.abs(r2 - r1) + Math.abs(g2 - g1) + Math.abs(b2 - b1);
        }
    }

    public static BitmapColorUtil getInstance() {
        if (instance == null) {
            synchronized (BitmapColorUtil.class) {
                if (instance == null) {
                    instance = new BitmapColorUtil();
                }
            }
        }
        return instance;
    }

    //get near color
    private Integer nearestColor(Integer color) {
        // The starting minimum 0x00FFFFFF is far above the largest possible distance of 765, so
        // the first key always becomes the candidate; an empty map returns null.
        int distance, min = 0x00FFFFFF;
        Integer nearest = null;
        for (int other : colorMap.keySet()) {
            distance = colorDistance(color, other);
            // The strict < keeps the first key met on a tie, which depends on HashMap iteration
            // order.
            if (distance < min) {
                min = distance;
                nearest = other;
            }

        }
        return nearest;
    }

    public Point getPoint(Integer color) {
        if (colorMap == null) {
            return null;
        }

        // An exact match skips the nearest-color scan, which walks every key.
        Point factor = colorMap.get(color);
        if (factor != null) {
            Log.d(tag, color + " is in map and factor = " + factor);
            return factor;
        }
        // With an empty map, nearestColor returns null, and HashMap.get(null) then gives null as
        // the result.
        color = nearestColor(color);
        factor = colorMap.get(color);

        return factor;
    }

    public void loadColorMap(Context context, Bitmap bitmap) {
        // getAndSet lets only the first caller sample; the flag is set before sampling starts.
        if (rendered.getAndSet(true)) {
            Log.d(tag, "render bitmap loaded already!");
            return;
        }

        if (colorMap == null)
            colorMap = new HashMap<>();

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int x = 0;
        int y = 0;

        // One pixel every 20 in each direction, starting at 0. Example: a 100 by 60 bitmap gives x
        // = 0, 20, 40, 60, 80 and y = 0, 20, 40, which is 15 samples.
        int interval = 20;

        while (x < width) {
            y = 0;
            while (y < height) {
                // Columns are the outer loop, so for a repeated color the point kept is the one
                // lowest in the rightmost column sampled.
                colorMap.put(bitmap.getPixel(x, y), new Point(x, y));
                y = y + interval;
            }
            x = x + interval;
        }

        CacheUtil.getDefault(context).put2("colorMap", colorMap);

        Log.d(tag, "insertColor done");
    }


    /**
     * This method is not gated by the rendered flag; it adds or overwrites one color and writes
     * the whole map again.
     */
    public void saveColor(Context context, int color, int x, int y) {
        if (colorMap == null)
            colorMap = new HashMap<>();

        colorMap.put(color, new Point(x, y));

        CacheUtil.getDefault(context).put2("colorMap", colorMap);
    }


}
