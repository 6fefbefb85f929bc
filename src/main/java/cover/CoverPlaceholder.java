package cover;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Puts a placeholder image (a drawable or color resource) on a cover view when there is no cover
 * to show.
 */
public final class CoverPlaceholder {

    private CoverPlaceholder() {
    }

    /**
     * Shows resId on the view through Glide, which also drops any cover load still pending for that
     * view. Without a usable context (null, or an activity that is finishing or gone) the resource
     * is set directly. A null view does nothing.
     */
    public static void show(ImageView view, Context context, int resId) {
        if (view == null) {
            return;
        }
        if (context == null || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            view.setImageResource(resId);
            return;
        }
        Glide.with(context).load(resId).into(view);
    }
}
