package app.ui.outline;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

/**
 * How a view is clipped to its shape: through the framework outline when it can, otherwise by
 * clipping the canvas to the shape path while drawing.
 */
abstract class OutlineStrategy {

    /** Forces the canvas clip even when an outline would do. */
    boolean forceClip = false;

    /** Lets a shape rounded on one side only be clipped by a widened round-rect outline. */
    boolean clipEnabled = false;

    /** The shape of the view; null until one is set. */
    ShapeAppearanceModel shapeAppearance;

    /** The area the shape covers, in the view's coordinates. */
    RectF bounds = new RectF();

    /** The shape's outline for the current bounds. */
    final Path path = new Path();

    /** The strategy for this platform: a path outline from Android 13, a round-rect one before. */
    static OutlineStrategy create(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new PathOutlineStrategy(view);
        }
        return new RoundRectOutlineStrategy(view);
    }

    boolean isForceClip() {
        return forceClip;
    }

    void setForceClip(View view, boolean forceClip) {
        if (forceClip != this.forceClip) {
            this.forceClip = forceClip;
            updateOutline(view);
        }
    }

    void setClipEnabled(View view, boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
        updateOutline(view);
    }

    /** New bounds for the shape. */
    void onBoundsChanged(View view, RectF bounds) {
        this.bounds = bounds;
        updatePath();
        updateOutline(view);
    }

    /** A new shape. */
    void onShapeChanged(View view, ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        updatePath();
        updateOutline(view);
    }

    /**
     * Runs the drawing; when the canvas clip is in use (and the path is not empty) it runs inside
     * a clip to the shape path.
     */
    void clip(Canvas canvas, DrawOperation operation) {
        if (needsFallbackClip() && !path.isEmpty()) {
            canvas.save();
            canvas.clipPath(path);
            operation.run(canvas);
            canvas.restore();
        } else {
            operation.run(canvas);
        }
    }

    private void updatePath() {
        if (!bounds.isEmpty() && shapeAppearance != null) {
            ShapeAppearancePathProvider.getInstance().calculatePath(shapeAppearance, 1f, bounds, path);
        }
    }

    /** Chooses between the outline and the canvas clip for the current state, and redraws. */
    abstract void updateOutline(View view);

    /** Whether the canvas has to be clipped while drawing. */
    abstract boolean needsFallbackClip();

    interface DrawOperation {
        void run(Canvas canvas);
    }
}
