/*
 * Equality and hash both come from the wrapped KClass, and a key prints as the JVM class name,
 * e.g. typekey.AlbumType.
 */
package typekey

import kotlin.reflect.KClass

/**
 * 按 [KClass] 区分的类型键；相等性由所包装的类决定。
 */
class TypeKey(
    private val klass: KClass<out TypedMarker>
) {

    override fun equals(other: Any?): Boolean {
        return other is TypeKey && klass == other.klass
    }

    override fun hashCode(): Int = klass.hashCode()

    override fun toString(): String =
        klass.java.name
}
