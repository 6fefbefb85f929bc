package imaging;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The cover bitmap for the pages' blurred backgrounds.
 */
public class BitmapUtils {

    /**
     * Blurs the cover by scaling it down to an eighth and back up with filtering (null stays null).
     */
    public static Bitmap blur(Bitmap bitmap, Context context) {
        if (bitmap == null) return null;
        int width = Math.max(1, bitmap.getWidth() / 8);
        int height = Math.max(1, bitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
