/*
 * Wraps a window's display features as a value object whose equality, hash and text all come from
 * the feature list alone.
 */
package androidx.window.layout

/** The layout of a window, described by its display features. */
class WindowLayoutInfo(val displayFeatures: List<DisplayFeature>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (WindowLayoutInfo::class != other::class) return false

        other as WindowLayoutInfo

        // List equality compares features pairwise in order, so the same features in another order
        // make two layouts unequal.
        return displayFeatures == other.displayFeatures
    }

    override fun hashCode(): Int {
        return displayFeatures.hashCode()
    }

    override fun toString(): String {
        return "WindowLayoutInfo" + "{ DisplayFeatures[" +
                displayFeatures.joinToString(", ") + "] }"
    }
}
