package app.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.r1_2
import kotlin.reflect.jvm.internal.impl.descriptors.s1

/**
 * Visibility of Java protected static members.
 */
object ProtectedStaticVisibility : s1("protected_static", true) {
    /**
     * Overrides only b and d, so comparison through a is inherited from s1.
     */
    override fun b(): String = "protected/*protected static*/"

    override fun d(): s1? = r1_2.g_2.c
}
