package imaging;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into an image view, scaled the given way.
 */
public class ImageUtils2 {

    public static void setBitmapWithScale(ImageView imageView, Bitmap bitmap, ImageView.ScaleType scaleType) {
        if (imageView == null) return;
        imageView.setScaleType(scaleType);
        imageView.setImageBitmap(bitmap);
    }
}
