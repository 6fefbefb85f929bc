package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

/**
 * Visibility of Java protected static members.
 */
object ProtectedStaticVisibility : Visibility("protected_static", true) {
    /**
     * Overrides only the display name and normalize, so compareTo is inherited from Visibility.
     */
    override fun getInternalDisplayName(): String = "protected/*protected static*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE
}
