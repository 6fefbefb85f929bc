/*
 * Supplies a constant value for a Java field from its property descriptor, with null meaning no
 * constant; NullConstantResolver answers null for every field.
 */
package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import structure.JavaField

interface ConstantResolver {

    object NullConstantResolver : ConstantResolver {
        override fun resolveConstant(field: JavaField, descriptor: PropertyDescriptor): ConstantValue<*>? = null
    }

    fun resolveConstant(field: JavaField, descriptor: PropertyDescriptor): ConstantValue<*>?
}
