package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.r1_2
import kotlin.reflect.jvm.internal.impl.descriptors.s1

/**
 * Visibility of Java package-private members.
 */
object PackageVisibility : s1("package", false) {
    override fun b(): String = "public/*package*/"

    override fun d(): s1? = r1_2.g_2.c

    /**
     * Compares by identity: 0 for this object, 1 when r1_2.a.b accepts the other, otherwise -1. It
     * never returns null.
     */
    override fun a(visibility: s1): Int? = when {
        this === visibility -> 0
        r1_2.a.b(visibility) -> 1
        else -> -1
    }
}
