/*
 * Builds an annotation descriptor for the retention name whose value arguments come from the
 * annotation's first argument, converted by ConstantValueFactory.
 */
package annotations

import app.reflect.ReflectContext
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import structure.JavaAnnotation

class LazyAnnotationDescriptor(
       annotation: JavaAnnotation,
       c: ReflectContext) : AbstractLazyAnnotationDescriptor(c, annotation,
                                                                            StandardNames.FqNames.retention) {

    /**
     * If the factory returns null for the first argument, the map is empty; otherwise it holds
     * exactly one entry under the single-value name.
     */
    override val allValueArguments: Map<Name, ConstantValue<*>> by c.storageManager().e {
        val value = ConstantValueFactory.createConstantValue(firstArgument())
        if (value != null) mapOf(AnnotationValueNames.singleValueName() to value)
        else emptyMap()
    }
}
