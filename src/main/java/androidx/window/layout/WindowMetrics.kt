package androidx.window.layout

import android.graphics.Rect
import androidx.window.core.Bounds

/** The properties of the current window. */
class WindowMetrics {
    private val bounds: Bounds

    /**
     * Constructor which takes window bounds.
     *
     * @param bounds the bounds of the window.
     */
    constructor(bounds: Bounds) {
        this.bounds = bounds
    }

    /**
     * Constructor which takes window bounds as a [Rect].
     *
     * @param bounds the bounds of the window.
     */
    constructor(bounds: Rect) {
        this.bounds = Bounds(bounds)
    }

    /** Returns the rectangle representing the bounds of the window.  */
    fun getBounds(): Rect {
        return bounds.toRect()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Exact class match, so any other class is never equal even with the same bounds.
        if (WindowMetrics::class != other::class) return false

        other as WindowMetrics

        // Only the bounds count, so metrics built from a Rect or from Bounds are equal when their
        // bounds are.
        return bounds == other.bounds
    }

    override fun hashCode(): Int {
        return bounds.hashCode()
    }

    override fun toString(): String {
        // Prints the Rect from getBounds, not the stored field.
        return "WindowMetrics" + " { bounds: " + this.getBounds() + " }"
    }
}
