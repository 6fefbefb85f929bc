package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.u0_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.g_2
import structure.JavaField

interface ConstantResolver {

    /**
     * Resolver that never resolves anything; every field gets a null constant.
     */
    object NullConstantResolver : ConstantResolver {
        override fun resolveConstant(field: JavaField, descriptor: u0_2): g_2<*>? = null
    }

    fun resolveConstant(field: JavaField, descriptor: u0_2): g_2<*>?
}
