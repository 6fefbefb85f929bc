package androidx.window.layout

import android.graphics.Rect
import androidx.window.core.b_2

/** The properties of the current window. */
class WindowMetrics {
    private val bounds: b_2

    /**
     * Constructor which takes window bounds.
     *
     * @param bounds the bounds of the window.
     */
    constructor(bounds: b_2) {
        this.bounds = bounds
    }

    /**
     * Constructor which takes window bounds as a [Rect].
     *
     * @param bounds the bounds of the window.
     */
    constructor(bounds: Rect) {
        this.bounds = b_2(bounds)
    }

    /** Returns the rectangle representing the bounds of the window.  */
    fun getBounds(): Rect {
        return bounds.f()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        // Exact class match, so any other class is never equal even with the same bounds.
        if (WindowMetrics::class != other::class) return false

        other as WindowMetrics

        // Only the bounds count, so metrics built from a Rect or from b_2 are equal when their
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
