package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.r1_2
import kotlin.reflect.jvm.internal.impl.descriptors.s1

/**
 * Visibility of Java members that are both protected and visible in their package.
 */
object ProtectedAndPackageVisibility : s1("protected_and_package", true) {
    override fun b(): String = "protected/*protected and package*/"

    override fun d(): s1? = r1_2.g_2.c

    /**
     * Uses equality rather than identity. r1_2.b_2.c yields null instead of a number, and that
     * check runs before the r1_2.a.b test.
     */
    override fun a(visibility: s1): Int? = when {
        this == visibility -> 0
        visibility === r1_2.b_2.c -> null
        r1_2.a.b(visibility) -> 1
        else -> -1
    }
}
