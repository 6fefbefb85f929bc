package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

/**
 * Visibility of Java members that are both protected and visible in their package.
 */
object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE

    /**
     * Uses equality rather than identity. Visibilities.Internal yields null instead of a number, and that
     * check runs before the Visibilities.isPrivate test.
     */
    override fun compareTo(visibility: Visibility): Int? = when {
        this == visibility -> 0
        visibility === Visibilities.Internal.INSTANCE -> null
        Visibilities.INSTANCE.isPrivate(visibility) -> 1
        else -> -1
    }
}
