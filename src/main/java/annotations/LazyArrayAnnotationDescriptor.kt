/*
 * Builds an annotation descriptor for the target name whose only value argument is an array built
 * from the annotation's first argument.
 */
package annotations

import app.reflect.ReflectContext
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import structure.JavaAnnotation
import structure.JavaArrayAnnotationArgument
import structure.JavaSingleValueArgument

class LazyArrayAnnotationDescriptor(
       annotation: JavaAnnotation,
       c: ReflectContext) : AbstractLazyAnnotationDescriptor(c, annotation,
                                     StandardNames.FqNames.target) {

    // The first argument becomes an array value, whether it is given as an array or as a single value
    override val allValueArguments: Map<Name, ConstantValue<Any?>> by c.storageManager().e {
        val value = firstArgument()
        // An array argument supplies its own elements and a single value is wrapped in a
        // one-element list, so X becomes [X]; any other argument kind gives null.
        val constantValue = when (value) {
            is JavaArrayAnnotationArgument -> ConstantValueFactory.createArrayValue((firstArgument() as JavaArrayAnnotationArgument).getElements())
            is JavaSingleValueArgument -> ConstantValueFactory.createArrayValue(listOf(firstArgument()))
            else -> null
        }

        // A null array value leaves the map empty; otherwise the array sits under the array-value
        // name.
        if (constantValue != null) mapOf(AnnotationValueNames.arrayValueName() to constantValue)
        else emptyMap()
    }
}
